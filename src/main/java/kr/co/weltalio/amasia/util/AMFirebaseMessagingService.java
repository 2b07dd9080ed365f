/*
 * Turns incoming Firebase data messages into system notifications. Admin messages always go to
 * showAdminNotification. Other messages reach showChatNotification only when the app is in the
 * background or MainActivity is not current. Both builders first check the notification switch in
 * PrefsManager, choose SplashActivity or MainActivity as the tap target from app state, and apply
 * the stored sound and vibration mode. Chat messages also record the sender id and raise the
 * stored badge count.
 */
package kr.co.weltalio.amasia.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ahing.korean.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.weltalio.GlobalApplication;

import java.util.Map;

import kr.co.weltalio.amasia.account.SplashActivity;
import kr.co.weltalio.amasia.main.MainActivity;

import session.AppSession;

import badge.BadgeHelper;

public class AMFirebaseMessagingService extends FirebaseMessagingService {

    private boolean isAppInForeground() {
        return GlobalApplication.isForeground();
    }

    /**
     * Compares the activity name reported by GlobalApplication with MainActivity; only that screen
     * being current suppresses chat notifications.
     */
    private boolean isMainActivityTop() {
        return GlobalApplication.getCurrentActivityName().equals("MainActivity");
    }

    private void showAdminNotification(RemoteMessage message) {
        // PrefsManager is a singleton that is given a context here before any preference is read.
        PrefsManager.getInstance().setContext(this);
        boolean notificationOn = PrefsManager.getInstance().getBoolean2("PREF_NOTI_ON_");
        if (!notificationOn) {
            return;
        }

        Map<String, String> extras = message.getData();
        String title = extras.get("title");
        String msg = extras.get("message");

        NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(this, "channel")
                .setSmallIcon(R.mipmap.statusbar_noti_icon)
                .setColor(ContextCompat.getColor(this, R.color.maincolor))
                .setContentTitle(title)
                .setContentText(msg)
                .setAutoCancel(true)
                .setLights(ContextCompat.getColor(this, R.color.maincolor), 3000, 3000);

        Intent notiIntent = null;
        // A suspended flag sends the tap to SplashActivity, reusing an existing instance and
        // clearing activities above it, even while the app is running.
        if(Boolean.parseBoolean(extras.get("isSuspended"))) {
            notiIntent = new Intent(this, SplashActivity.class);
            notiIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else if (GlobalApplication.getCurrentActivity() == null) {
            notiIntent = new Intent(this, SplashActivity.class);
        } else {
            notiIntent = new Intent(this, MainActivity.class);
            notiIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        // Request code 0 with FLAG_UPDATE_CURRENT means notifications opening the same activity
        // share one PendingIntent, whose extras the newest replaces; FLAG_ONE_SHOT lets it fire
        // once.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, notiIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        nBuilder.setContentIntent(pIntent);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        long[] vib = { 500, 500 };

        // Mode 0 plays sound and vibrates, 1 plays sound with an empty vibration pattern, 2
        // vibrates silently; any other value keeps the builder's defaults.
        int mode = PrefsManager.getInstance().getInt2("PREF_NOTI_MODE");
        if(mode == 0) {
            nBuilder.setSound(alarmSound);
            nBuilder.setVibrate(vib);
        } else if(mode == 1) {
            nBuilder.setSound(alarmSound);
            nBuilder.setVibrate(new long[] {});
        } else if(mode == 2) {
            nBuilder.setSound(null);
            nBuilder.setVibrate(vib);
        }

        long time = System.currentTimeMillis();
        String bString = String.valueOf(time);
        // Uses the last six digits of the current millisecond time as the id, so a time ending in
        // 987654 gives 987654; ids stay within 0 to 999999, and separate admin notifications
        // seldom replace each other.
        int shortTime = Integer.parseInt(bString.substring(bString.length() - 6, bString.length()));
        NotificationManager nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nManager.notify(shortTime, nBuilder.build());
    }

    private void showChatNotification(RemoteMessage message) {
        PrefsManager.getInstance().setContext(this);
        boolean notificationOn = PrefsManager.getInstance().getBoolean2("PREF_NOTI_ON_");
        if (!notificationOn) {
            return;
        }

        Map<String, String> extras = message.getData();

        // A message with no data produces no notification, no stored sender and no badge change.
        if(extras == null || extras.size() == 0)
            return;
        String senderNickname = extras.get("senderNickname");
        String senderId = extras.get("senderId");
        String body = extras.get("message");

        String title = getString(R.string.app_name);

        String notiMsg = senderNickname + " : " + body;

        // Content mode 1 shows a format string filled with only the nickname, 2 shows a fixed
        // string with no message data, and any other value keeps nickname : body.
        int notiContentMode = PrefsManager.getInstance().getInt2("PREF_NOTI_CONTENT");
        if(notiContentMode == 1)
            notiMsg = String.format(getString(R.string.noti_messge_from_sender),senderNickname);
        else if(notiContentMode == 2)
            notiMsg = getString(R.string.noti_messge_from_hidden);

        Intent notiIntent = null;
        if (GlobalApplication.getCurrentActivity() == null) {
            notiIntent = new Intent(this, SplashActivity.class);
        } else {
            notiIntent = new Intent(this, MainActivity.class);
            notiIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        // Because of FLAG_UPDATE_CURRENT, these extras overwrite those of an earlier unopened chat
        // notification aimed at the same activity.
        notiIntent.putExtra("type", "chat");
        notiIntent.putExtra("senderId", senderId);
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, notiIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(this, "channel")
                .setSmallIcon(R.mipmap.statusbar_noti_icon)
                .setColor(ContextCompat.getColor(this, R.color.maincolor))
                .setContentTitle(title)
                .setContentText(notiMsg)
                .setAutoCancel(true)
                .setLights(ContextCompat.getColor(this, R.color.maincolor), 3000, 3000)
                .setContentIntent(pIntent);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        long[] vib = { 500, 500 };

        int mode = PrefsManager.getInstance().getInt2("PREF_NOTI_MODE");
        if(mode == 0) {
            nBuilder.setSound(alarmSound);
            nBuilder.setVibrate(vib);
        } else if(mode == 1) {
            nBuilder.setSound(alarmSound);
            nBuilder.setVibrate(new long[] {});
        } else if(mode == 2) {
            nBuilder.setSound(null);
            nBuilder.setVibrate(vib);
        }

        NotificationManager nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Every chat notification uses id 0, so each new one replaces the previous chat
        // notification instead of stacking.
        nManager.notify(0, nBuilder.build());

        //보낸 사람 아이디 저장
        PrefsManager.getInstance().putString("PREF_NOTI_LAST_SENDER_ID",senderId);

        //뱃지 카운트 증가
        BadgeHelper.setBadgeCount(this, PrefsManager.getInstance().getInt2("PREF_NOTI_APP_BADGE")+1);
        // Saves the same incremented count the badge just received, so a stored 3 becomes a badge
        // of 4 and a stored 4.
        PrefsManager.getInstance().putInt("PREF_NOTI_APP_BADGE", PrefsManager.getInstance().getInt2("PREF_NOTI_APP_BADGE")+1);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Boolean.parseBoolean treats a missing key, or any text other than true in any case, as
        // false, so such messages take the chat path.
        if (Boolean.parseBoolean(remoteMessage.getData().get("isAdmin"))) {
            showAdminNotification(remoteMessage);
        } else {
            if (!isAppInForeground() || !isMainActivityTop())
                showChatNotification(remoteMessage);
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        // Stores the refreshed push token on the session, so AppSession.regId holds the latest
        // token.
        AppSession.getInstance().regId = token;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.d("firebase", "task removed");
    }

}
