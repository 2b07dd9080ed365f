package kr.co.weltalio.amasia.model.preference;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One row of the preference grid: either a group header (PreferenceGroup) or a selectable item
 * (Preference). PreferenceGroup.getAll lists both kinds in display order.
 */
public interface IPreference {

    /**
     * The group's icon. An item returns the icon of the group its code belongs to.
     */
    Drawable getDrawable(Context context);

    String getUIName(Context context);

    boolean isGroup();

    /**
     * The code the server stores, e.g. "C07" for an item or "C" for a group.
     */
    String rawValue();
}
