package badge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * The unread count on the app's launcher icon, sent as the BADGE_COUNT_UPDATE broadcast that
 * launchers with icon badges (Samsung, LG, ...) listen to. 0 removes the badge.
 */
public class BadgeHelper {

    public static void updateBadge(Context context, int count) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent == null) return;
        ComponentName component = launchIntent.getComponent();
        if (component == null) return;

        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", Math.max(count, 0));
        intent.putExtra("badge_count_package_name", component.getPackageName());
        intent.putExtra("badge_count_class_name", component.getClassName());
        context.sendBroadcast(intent);
    }

    public static void setBadgeCount(Context context, int count) {
        updateBadge(context, count);
    }
}
