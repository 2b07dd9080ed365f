/*
 * Each constant bundles the request type string, a name string, an icon drawable and an ordered
 * list of sub-types that become its tabs. The list is built from the varargs at construction, so
 * constants that pass no sub-types get an empty list. Callers read method, and the method of the
 * chosen sub-type, to build the member list request, and use the name, icon and page size to draw
 * the category.
 */
package kr.co.weltalio.amasia.main.membergrid.recommend;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.ahing.korean.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The member recommendation categories of the member grid. method is the "type" the member list
 * request sends; the sub-types are the tabs of the category, whose code goes as "data". HOT,
 * ONLINE and NEW have no tabs.
 */
public enum RecommendType {
    /**
     * HOT, ONLINE and NEW pass no sub-types, so getSubTypes returns an empty list for them.
     */
    HOT("hot", R.string.recommend_type_hot, R.drawable.icon_hot),
    ONLINE("online", R.string.recommend_type_online, R.drawable.icon_chat),
    NEW("new", R.string.recommend_type_new, R.drawable.icon_add_person),
    /**
     * Country tabs, whose labels come from CountryInfo rather than from a string resource.
     */
    OVERSEAS("overseas", R.string.recommend_type_overseas, R.drawable.icon_global,
            RecommendSubType.JP, RecommendSubType.CN, RecommendSubType.TW, RecommendSubType.US,
            RecommendSubType.PH, RecommendSubType.VN),
    PURPOSE("purpose", R.string.recommend_type_purpose, R.drawable.icon_marriage,
            RecommendSubType.A00, RecommendSubType.A01, RecommendSubType.A02, RecommendSubType.A03,
            RecommendSubType.A04),
    /**
     * Seventeen region tabs, J00 to J16, in code order.
     */
    AREA("area", R.string.recommend_type_area, R.drawable.icon_area,
            RecommendSubType.J00, RecommendSubType.J01, RecommendSubType.J02, RecommendSubType.J03,
            RecommendSubType.J04, RecommendSubType.J05, RecommendSubType.J06, RecommendSubType.J07,
            RecommendSubType.J08, RecommendSubType.J09, RecommendSubType.J10, RecommendSubType.J11,
            RecommendSubType.J12, RecommendSubType.J13, RecommendSubType.J14, RecommendSubType.J15,
            RecommendSubType.J16),
    // Nearest bands first; M00 (beyond 300 km) is listed farthest first.
    DISTANCE("distance", R.string.recommend_type_distance, R.drawable.icon_near_friend,
            RecommendSubType.M01, RecommendSubType.M02, RecommendSubType.M03, RecommendSubType.M04,
            RecommendSubType.M05, RecommendSubType.M00),
    /**
     * Four age band tabs, K00 to K03.
     */
    AGE("age", R.string.recommend_type_age, R.drawable.icon_20_s,
            RecommendSubType.K00, RecommendSubType.K01, RecommendSubType.K02, RecommendSubType.K03),
    /**
     * Thirty-seven interest tabs, C00 to C36, in code order.
     */
    INTEREST("interest", R.string.recommend_type_interest, R.drawable.icon_culture,
            RecommendSubType.C00, RecommendSubType.C01, RecommendSubType.C02, RecommendSubType.C03,
            RecommendSubType.C04, RecommendSubType.C05, RecommendSubType.C06, RecommendSubType.C07,
            RecommendSubType.C08, RecommendSubType.C09, RecommendSubType.C10, RecommendSubType.C11,
            RecommendSubType.C12, RecommendSubType.C13, RecommendSubType.C14, RecommendSubType.C15,
            RecommendSubType.C16, RecommendSubType.C17, RecommendSubType.C18, RecommendSubType.C19,
            RecommendSubType.C20, RecommendSubType.C21, RecommendSubType.C22, RecommendSubType.C23,
            RecommendSubType.C24, RecommendSubType.C25, RecommendSubType.C26, RecommendSubType.C27,
            RecommendSubType.C28, RecommendSubType.C29, RecommendSubType.C30, RecommendSubType.C31,
            RecommendSubType.C32, RecommendSubType.C33, RecommendSubType.C34, RecommendSubType.C35,
            RecommendSubType.C36),
    PERSONALITY("personality", R.string.recommend_type_personality, R.drawable.icon_pref_personality,
            RecommendSubType.F00, RecommendSubType.F01, RecommendSubType.F02, RecommendSubType.F03,
            RecommendSubType.F04, RecommendSubType.F05),
    /**
     * Style codes are lowercase words rather than a letter and two digits like the other
     * preference codes.
     */
    STYLE("style", R.string.recommend_type_style, R.drawable.icon_amasia_star,
            RecommendSubType.SEXY, RecommendSubType.CUTE, RecommendSubType.YOUNG, RecommendSubType.FOREIGNER,
            RecommendSubType.OUTWARD, RecommendSubType.INWARD, RecommendSubType.HUMOROUS,
            RecommendSubType.SERIOUS, RecommendSubType.CHARMING, RecommendSubType.KID, RecommendSubType.SISTER),
    LANGUAGE("language", R.string.recommend_type_language, R.drawable.icon_korean,
            RecommendSubType.B00, RecommendSubType.B01, RecommendSubType.B02, RecommendSubType.B03,
            RecommendSubType.B04, RecommendSubType.B05, RecommendSubType.B06, RecommendSubType.B07),
    JOB("job", R.string.recommend_type_job, R.drawable.icon_pref_job,
            RecommendSubType.G00, RecommendSubType.G01, RecommendSubType.G02, RecommendSubType.G03,
            RecommendSubType.G04, RecommendSubType.G05, RecommendSubType.G06, RecommendSubType.G07),
    RELIGION("religion", R.string.recommend_type_religion, R.drawable.icon_pref_religion,
            RecommendSubType.H00, RecommendSubType.H01, RecommendSubType.H02, RecommendSubType.H03,
            RecommendSubType.H04);

    /**
     * Members a recommendation list shows before its "extend" row, and per extension.
     */
    public static final int DEFAULT_PAGE_SIZE = 20;

    /**
     * Sent as the request's type, one lowercase word per category.
     */
    private final String method;
    @StringRes
    private final int nameRes;
    @DrawableRes
    private final int iconRes;
    /**
     * The order here is the tab order, taken exactly as the constant lists its sub-types.
     */
    private final List<RecommendSubType> subTypes;

    RecommendType(String method, @StringRes int nameRes, @DrawableRes int iconRes, RecommendSubType... subTypes) {
        this.method = method;
        this.nameRes = nameRes;
        this.iconRes = iconRes;
        // Copied into an ArrayList; getSubTypes hands out this same list, so a caller that
        // modifies it changes that category's tabs for every later reader.
        this.subTypes = new ArrayList<>(Arrays.asList(subTypes));
    }

    public String getMethod() {
        return method;
    }

    public List<RecommendSubType> getSubTypes() {
        return subTypes;
    }

    /**
     * getDisplayName and getTitle read the same string resource, so renaming a category changes
     * both.
     */
    public CharSequence getDisplayName(Context context) {
        return context.getString(nameRes);
    }

    /**
     * The title of the category's list screen.
     */
    public String getTitle(Context context) {
        return context.getString(nameRes);
    }

    /**
     * ContextCompat.getDrawable resolves the icon against the given context's theme and returns a
     * new drawable each call.
     */
    public Drawable getIconDrawable(Context context) {
        return ContextCompat.getDrawable(context, iconRes);
    }

    /**
     * How many members the category's list shows at first, and adds per extension.
     */
    public int getStartPosition(Context context) {
        // Returns DEFAULT_PAGE_SIZE for every category, the same value MemberListAdapter starts
        // with as its pageSize.
        return DEFAULT_PAGE_SIZE;
    }
}
