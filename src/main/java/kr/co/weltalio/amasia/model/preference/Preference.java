package kr.co.weltalio.amasia.model.preference;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.StringRes;

import com.ahing.korean.R;

import java.util.List;

import kr.co.weltalio.amasia.util.Gender;

import org.json.JSONArray;

/**
 * One selectable preference. The constant name is the code the server stores (rawValue), and its
 * first letter names the PreferenceGroup it belongs to: "C07" is an item of group C. Being an
 * enum, equal codes are the same object, so lists of preferences can be compared with
 * contains/remove.
 */
public enum Preference implements IPreference {
    // meeting purpose
    A00(R.string.A00),
    A01(R.string.A01),
    A02(R.string.A02),
    A03(R.string.A03),
    A04(R.string.A04),

    // languages spoken
    B00(R.string.B00),
    B01(R.string.B01),
    B02(R.string.B02),
    B03(R.string.B03),
    B04(R.string.B04),
    B05(R.string.B05),
    B06(R.string.B06),
    B07(R.string.B07),

    // hobbies and interests
    C00(R.string.C00),
    C01(R.string.C01),
    C02(R.string.C02),
    C03(R.string.C03),
    C04(R.string.C04),
    C05(R.string.C05),
    C06(R.string.C06),
    C07(R.string.C07),
    C08(R.string.C08),
    C09(R.string.C09),
    C10(R.string.C10),
    C11(R.string.C11),
    C12(R.string.C12),
    C13(R.string.C13),
    C14(R.string.C14),
    C15(R.string.C15),
    C16(R.string.C16),
    C17(R.string.C17),
    C18(R.string.C18),
    C19(R.string.C19),
    C20(R.string.C20),
    C21(R.string.C21),
    C22(R.string.C22),
    C23(R.string.C23),
    C24(R.string.C24),
    C25(R.string.C25),
    C26(R.string.C26),
    C27(R.string.C27),
    C28(R.string.C28),
    C29(R.string.C29),
    C30(R.string.C30),
    C31(R.string.C31),
    C32(R.string.C32),
    C33(R.string.C33),
    C34(R.string.C34),
    C35(R.string.C35),
    C36(R.string.C36),

    // personality
    F00(R.string.F00),
    F01(R.string.F01),
    F02(R.string.F02),
    F03(R.string.F03),
    F04(R.string.F04),
    F05(R.string.F05),

    // job
    G00(R.string.G00),
    G01(R.string.G01),
    G02(R.string.G02),
    G03(R.string.G03),
    G04(R.string.G04),
    G05(R.string.G05),
    G06(R.string.G06),
    G07(R.string.G07),

    // religion
    H00(R.string.H00),
    H01(R.string.H01),
    H02(R.string.H02),
    H03(R.string.H03),
    H04(R.string.H04);

    @StringRes
    private final int nameRes;

    Preference(@StringRes int nameRes) {
        this.nameRes = nameRes;
    }

    /**
     * The group that lists this preference for the given gender, or null if none does.
     */
    public PreferenceGroup getGroup(Gender gender) {
        for (PreferenceGroup group : PreferenceGroup.values()) {
            if (group.getPreferences(gender).contains(this)) {
                return group;
            }
        }
        return null;
    }

    @Override
    public Drawable getDrawable(Context context) {
        return PreferenceGroup.valueOf(name().substring(0, 1)).getDrawable(context);
    }

    @Override
    public String getUIName(Context context) {
        return context.getString(nameRes);
    }

    @Override
    public boolean isGroup() {
        return false;
    }

    @Override
    public String rawValue() {
        return name();
    }

    /**
     * The codes of the given preferences as JSON array text, e.g. ["A01","B00","C07"], in list
     * order. This is the form sent as "preferences" to the server.
     */
    public static String toStringArray(List<IPreference> preferences) {
        JSONArray array = new JSONArray();
        for (IPreference preference : preferences) {
            array.put(preference.rawValue());
        }
        return array.toString();
    }
}
