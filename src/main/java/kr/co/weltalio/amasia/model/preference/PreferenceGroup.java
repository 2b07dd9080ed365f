package kr.co.weltalio.amasia.model.preference;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.ahing.korean.R;

import java.util.ArrayList;
import java.util.List;

import kr.co.weltalio.amasia.util.Gender;

/**
 * A group of preferences, shown as a header row above its items. maxCount is how many items of
 * the group one user may pick. The groups and their items are the same for both genders.
 */
public enum PreferenceGroup implements IPreference {
    A(R.string.pref_group_a, R.drawable.icon_marriage, 3),   // meeting purpose
    B(R.string.pref_group_b, R.drawable.icon_global, 3),     // languages spoken
    C(R.string.pref_group_c, R.drawable.icon_culture, 5),    // hobbies and interests
    F(R.string.pref_group_f, R.drawable.icon_pref_personality, 3),
    G(R.string.pref_group_g, R.drawable.icon_pref_job, 1),
    H(R.string.pref_group_h, R.drawable.icon_pref_religion, 1);

    @StringRes
    private final int nameRes;
    @DrawableRes
    private final int iconRes;
    private final int maxCount;

    PreferenceGroup(@StringRes int nameRes, @DrawableRes int iconRes, int maxCount) {
        this.nameRes = nameRes;
        this.iconRes = iconRes;
        this.maxCount = maxCount;
    }

    /**
     * Every group followed by its items, in enum order: the rows of the preference grid.
     */
    public static List<IPreference> getAll(Gender gender) {
        List<IPreference> all = new ArrayList<>();
        for (PreferenceGroup group : values()) {
            all.add(group);
            all.addAll(group.getPreferences(gender));
        }
        return all;
    }

    public int getMaxCount() {
        return maxCount;
    }

    /**
     * The items whose code starts with this group's letter, in code order.
     */
    public List<Preference> getPreferences(Gender gender) {
        List<Preference> preferences = new ArrayList<>();
        for (Preference preference : Preference.values()) {
            if (preference.name().startsWith(name())) {
                preferences.add(preference);
            }
        }
        return preferences;
    }

    @Override
    public Drawable getDrawable(Context context) {
        return ContextCompat.getDrawable(context, iconRes);
    }

    @Override
    public String getUIName(Context context) {
        return context.getString(nameRes);
    }

    @Override
    public boolean isGroup() {
        return true;
    }

    @Override
    public String rawValue() {
        return name();
    }
}
