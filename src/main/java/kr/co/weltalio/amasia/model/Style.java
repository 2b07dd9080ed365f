package kr.co.weltalio.amasia.model;

import androidx.annotation.StringRes;

import com.ahing.korean.R;
import com.weltalio.GlobalApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The profile style tags a user may pick (at most five). A user's styles are stored as a JSON
 * array of the raw codes, e.g. ["cute","humorous"]. Both lists below are in the same order, so a
 * tag position indexes either one.
 */
public enum Style {
    SEXY("sexy", R.string.profile_style_sexy),
    CUTE("cute", R.string.profile_style_cute),
    YOUNG("young", R.string.profile_style_young),
    FOREIGNER("foreigner", R.string.profile_style_foreigner),
    OUTWARD("outward", R.string.profile_style_outward),
    INWARD("inward", R.string.profile_style_inward),
    HUMOROUS("humorous", R.string.profile_style_humorous),
    SERIOUS("serious", R.string.profile_style_serious),
    CHARMING("charming", R.string.profile_style_charming),
    KID("kid", R.string.profile_style_kid),
    SISTER("sister", R.string.profile_style_sister);

    private final String rawValue;
    @StringRes
    private final int nameRes;

    Style(String rawValue, @StringRes int nameRes) {
        this.rawValue = rawValue;
        this.nameRes = nameRes;
    }

    /**
     * The codes sent to and stored by the server.
     */
    public static List<String> getRawValueList() {
        List<String> list = new ArrayList<>();
        for (Style style : values()) {
            list.add(style.rawValue);
        }
        return list;
    }

    /**
     * The display names, read from the application's resources.
     */
    public static List<String> getStringList() {
        List<String> list = new ArrayList<>();
        for (Style style : values()) {
            list.add(GlobalApplication.requireInstance().getString(style.nameRes));
        }
        return list;
    }
}
