/*
 * Defines the member-list categories and maps each one to a normal icon, a selected icon, a full
 * title, a tab title and a string key. There are named entries such as HOT, LOGIN and the AGE
 * bands, plus nine LOC, eight LANG_B and thirty-seven C constants; only the C constants can be
 * parsed from text, through fromCode. The drawable and string methods resolve resources from the
 * Context passed in through ContextCompat and Context.getString. getKey returns literals for most
 * categories. For LOGIN, NEAREST, DATE_KOR and the C constants it calls private helpers that
 * compare AppFlavor values with "ahing", so those keys depend on the build flavor. No state is
 * stored on the constants, and each call works out its result again.
 */
package kr.co.weltalio.amasia.main.memberlist;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import app.constants.AppFlavor;

import com.ahing.korean.R;

/**
 * Every method below switches on the constant. A new constant with no case there falls to that
 * method's default branch: HOT's icons, LOGIN's full title, HOT's tab title, or the getHobbyKey
 * value from getKey.
 */
public enum MemberListCategory {
    HOT,
    LOGIN,
    PROVINCE,
    NEAREST,
    AGE20,
    AGE30,
    AGE40,
    NEW,
    FOREGIN,
    PUBLISHER,
    LANG_B00,
    LANG_B01,
    LANG_B02,
    LANG_B03,
    LANG_B04,
    LANG_B05,
    LANG_B06,
    LANG_B07,
    DATE_KOR,
    DATE_FOREGIN,
    NEAREST_ALL,
    LOC1,
    LOC2,
    LOC3,
    LOC4,
    LOC5,
    LOC6,
    LOC7,
    LOC8,
    LOC9,
    DATE,
    C00,
    C01,
    C02,
    C03,
    C04,
    C05,
    C06,
    C07,
    C08,
    C09,
    C10,
    C11,
    C12,
    C13,
    C14,
    C15,
    C16,
    C17,
    C18,
    C19,
    C20,
    C21,
    C22,
    C23,
    C24,
    C25,
    C26,
    C27,
    C28,
    C29,
    C30,
    C31,
    C32,
    C33,
    C34,
    C35,
    C36
    ;

    // Unknown codes fall back to C00
    public static MemberListCategory fromCode(String code) {
        // The code is upper-cased first, so "c07" and "C07" both give C07, and a null code throws
        // NullPointerException before the switch is reached. Only the C codes are recognised.
        // Names of other constants, such as "HOT" or "LOC1", also reach the default and come back
        // as C00, so fromCode cannot round-trip them.
        switch (code.toUpperCase()) {
            case "C00":
                return C00;
            case "C01":
                return C01;
            case "C02":
                return C02;
            case "C03":
                return C03;
            case "C04":
                return C04;
            case "C05":
                return C05;
            case "C06":
                return C06;
            case "C07":
                return C07;
            case "C08":
                return C08;
            case "C09":
                return C09;
            case "C10":
                return C10;
            case "C11":
                return C11;
            case "C12":
                return C12;
            case "C13":
                return C13;
            case "C14":
                return C14;
            case "C15":
                return C15;
            case "C16":
                return C16;
            case "C17":
                return C17;
            case "C18":
                return C18;
            case "C19":
                return C19;
            case "C20":
                return C20;
            case "C21":
                return C21;
            case "C22":
                return C22;
            case "C23":
                return C23;
            case "C24":
                return C24;
            case "C25":
                return C25;
            case "C26":
                return C26;
            case "C27":
                return C27;
            case "C28":
                return C28;
            case "C29":
                return C29;
            case "C30":
                return C30;
            case "C31":
                return C31;
            case "C32":
                return C32;
            case "C33":
                return C33;
            case "C34":
                return C34;
            case "C35":
                return C35;
            case "C36":
                return C36;
            // The fallback is itself a real category, so a caller cannot tell an unknown code from
            // "C00". For example, "C37" and "C00" both yield C00, and so both show C00's icon and
            // titles.
            default:
                return C00;
        }
    }

    /**
     * Gives DATE_KOR's key: "foreign_a4" when AppFlavor.DATEGLOBE's value equals "ahing",
     * otherwise "date_kor_a4". Calling equals on the literal makes a null flavor value count as a
     * mismatch instead of throwing. DATE_FOREGIN does not use this helper and keeps "date_for_a4"
     * in every flavor.
     */
    private String getDateKey() {
        if ("ahing".equals(AppFlavor.DATEGLOBE.getValue())) {
            return "foreign_a4";
        } else {
            return "date_kor_a4";
        }
    }

    /**
     * Gives the key shared by every C constant through getKey's default branch. Both checks
     * produce "hobby", so the result is "hobby" when either HOBBY_TALK or DATEGLOBE matches
     * "ahing", and "hot" when neither does. HOT's own key is "pick", so the "hot" returned here is
     * not HOT's key.
     */
    private String getHobbyKey() {
        if ("ahing".equals(AppFlavor.HOBBY_TALK.getValue())) {
            return "hobby";
        } else if ("ahing".equals(AppFlavor.DATEGLOBE.getValue())) {
            return "hobby";
        }

        return "hot";
    }

    /**
     * LOGIN's key is "login_a3" only when AppFlavor.YEOBO matches "ahing", and "login" in every
     * other case.
     */
    private String getLoginKey() {
        if ("ahing".equals(AppFlavor.YEOBO.getValue())) {
            return "login_a3";
        }

        return "login";
    }

    /**
     * NEAREST's key is chosen by checking in order. AHING or KMATE is tested first, so if both
     * AHING and YEOBO report "ahing" the result is "coordinates_a4", not "coordinates_a3".
     * NEAREST_ALL skips this helper and always uses "coordinates_all".
     */
    private String getCoordinatesKey() {
        if ("ahing".equals(AppFlavor.AHING.getValue()) || "ahing".equals(AppFlavor.KMATE.getValue())) {
            return "coordinates_a4";
        } else if ("ahing".equals(AppFlavor.YEOBO.getValue())) {
            return "coordinates_a3";
        }

        return "coordinates";
    }

    /**
     * Resolves the unselected icon through ContextCompat.getDrawable on each call. Its cases line
     * up one for one with getSelectedIcon, whose resources carry the same names plus "_on", so
     * regrouping a constant here needs the same change there. NEAREST and NEAREST_ALL share an
     * icon.
     */
    public Drawable getIcon(Context context) {
        switch (this) {
            case HOT:
                return ContextCompat.getDrawable(context, R.drawable.icon_hot);
            case LOGIN:
                return ContextCompat.getDrawable(context, R.drawable.icon_chat);
            case PROVINCE:
                return ContextCompat.getDrawable(context, R.drawable.icon_myarea);
            case NEAREST:
                return ContextCompat.getDrawable(context, R.drawable.icon_near_friend);
            case NEAREST_ALL:
                return ContextCompat.getDrawable(context, R.drawable.icon_near_friend);
            case AGE20:
                return ContextCompat.getDrawable(context, R.drawable.icon_20_s);
            case AGE30:
                return ContextCompat.getDrawable(context, R.drawable.icon_30_s);
            case AGE40:
                return ContextCompat.getDrawable(context, R.drawable.icon_40_s);
            case NEW:
                return ContextCompat.getDrawable(context, R.drawable.icon_add_person);
            case FOREGIN:
                return ContextCompat.getDrawable(context, R.drawable.icon_global);
            case PUBLISHER:
                return ContextCompat.getDrawable(context, R.drawable.icon_amasia_star);
            case DATE_KOR:
                return ContextCompat.getDrawable(context, R.drawable.icon_k_date);
            case DATE_FOREGIN:
                return ContextCompat.getDrawable(context, R.drawable.icon_g_date);
            // All nine LOC constants share one area icon, so the icon alone does not tell them
            // apart. getTitle and getTabTitle do give each LOC constant its own string.
            case LOC1:
            case LOC2:
            case LOC3:
            case LOC4:
            case LOC5:
            case LOC6:
            case LOC7:
            case LOC8:
            case LOC9:
                return ContextCompat.getDrawable(context, R.drawable.icon_area);
            case DATE:
                return ContextCompat.getDrawable(context, R.drawable.icon_marriage);
            case LANG_B00:
                return ContextCompat.getDrawable(context, R.drawable.icon_korean);
            case LANG_B01:
                return ContextCompat.getDrawable(context, R.drawable.icon_english);
            case LANG_B02:
                return ContextCompat.getDrawable(context, R.drawable.icon_japanese);
            case LANG_B03:
                return ContextCompat.getDrawable(context, R.drawable.icon_chinense);
            case LANG_B04:
                return ContextCompat.getDrawable(context, R.drawable.icon_spanish);
            case LANG_B05:
                return ContextCompat.getDrawable(context, R.drawable.icon_russian);
            case LANG_B06:
                return ContextCompat.getDrawable(context, R.drawable.icon_french);
            case LANG_B07:
                return ContextCompat.getDrawable(context, R.drawable.icon_arabic);
            // C00 alone gets the trip icon. Because fromCode falls back to C00, an unknown code
            // also shows this icon.
            case C00:
                return ContextCompat.getDrawable(context, R.drawable.icon_trip);
            // The other C codes are grouped by icon, not by number, into six shared icons. For
            // example, C18 shares the culture icon with C01–C05, and C32 and C33 share the cook
            // icon with C07.
            case C01:
            case C02:
            case C03:
            case C04:
            case C05:
            case C18:
                return ContextCompat.getDrawable(context, R.drawable.icon_culture);
            case C06:
            case C08:
            case C09:
                return ContextCompat.getDrawable(context, R.drawable.icon_picture);
            case C07:
            case C32:
            case C33:
                return ContextCompat.getDrawable(context, R.drawable.icon_cook);
            case C10:
            case C11:
            case C12:
            case C13:
            case C14:
            case C15:
            case C22:
            case C23:
            case C24:
            case C25:
            case C26:
            case C27:
            case C28:
            case C29:
            case C30:
            case C31:
            case C34:
            case C35:
            case C36:
                return ContextCompat.getDrawable(context, R.drawable.icon_exercise);
            case C16:
            case C17:
            case C21:
                return ContextCompat.getDrawable(context, R.drawable.icon_hiking);
            case C19:
            case C20:
                return ContextCompat.getDrawable(context, R.drawable.icon_game);
            // Every current constant has a case above, so this branch is reached only by a
            // constant added without one.
            default:
                return ContextCompat.getDrawable(context, R.drawable.icon_hot);
        }
    }

    /**
     * Selected-state counterpart of getIcon, with the same grouping. Each resource is getIcon's
     * resource with an "_on" suffix; for example, C19 gives icon_game_on here and icon_game there.
     */
    public Drawable getSelectedIcon(Context context) {
        switch (this) {
            case HOT:
                return ContextCompat.getDrawable(context, R.drawable.icon_hot_on);
            case LOGIN:
                return ContextCompat.getDrawable(context, R.drawable.icon_chat_on);
            case PROVINCE:
                return ContextCompat.getDrawable(context, R.drawable.icon_myarea_on);
            case NEAREST:
                return ContextCompat.getDrawable(context, R.drawable.icon_near_friend_on);
            case NEAREST_ALL:
                return ContextCompat.getDrawable(context, R.drawable.icon_near_friend_on);
            case AGE20:
                return ContextCompat.getDrawable(context, R.drawable.icon_20_s_on);
            case AGE30:
                return ContextCompat.getDrawable(context, R.drawable.icon_30_s_on);
            case AGE40:
                return ContextCompat.getDrawable(context, R.drawable.icon_40_s_on);
            case NEW:
                return ContextCompat.getDrawable(context, R.drawable.icon_add_person_on);
            case FOREGIN:
                return ContextCompat.getDrawable(context, R.drawable.icon_global_on);
            case PUBLISHER:
                return ContextCompat.getDrawable(context, R.drawable.icon_amasia_star_on);
            case DATE_KOR:
                return ContextCompat.getDrawable(context, R.drawable.icon_k_date_on);
            case DATE_FOREGIN:
                return ContextCompat.getDrawable(context, R.drawable.icon_g_date_on);
            case LOC1:
            case LOC2:
            case LOC3:
            case LOC4:
            case LOC5:
            case LOC6:
            case LOC7:
            case LOC8:
            case LOC9:
                return ContextCompat.getDrawable(context, R.drawable.icon_area_on);
            case DATE:
                return ContextCompat.getDrawable(context, R.drawable.icon_marriage_on);
            case LANG_B00:
                return ContextCompat.getDrawable(context, R.drawable.icon_korean_on);
            case LANG_B01:
                return ContextCompat.getDrawable(context, R.drawable.icon_english_on);
            case LANG_B02:
                return ContextCompat.getDrawable(context, R.drawable.icon_japanese_on);
            case LANG_B03:
                return ContextCompat.getDrawable(context, R.drawable.icon_chinense_on);
            case LANG_B04:
                return ContextCompat.getDrawable(context, R.drawable.icon_spanish_on);
            case LANG_B05:
                return ContextCompat.getDrawable(context, R.drawable.icon_russian_on);
            case LANG_B06:
                return ContextCompat.getDrawable(context, R.drawable.icon_french_on);
            case LANG_B07:
                return ContextCompat.getDrawable(context, R.drawable.icon_arabic_on);
            case C00:
                return ContextCompat.getDrawable(context, R.drawable.icon_trip_on);
            case C01:
            case C02:
            case C03:
            case C04:
            case C05:
            case C18:
                return ContextCompat.getDrawable(context, R.drawable.icon_culture_on);
            case C06:
            case C08:
            case C09:
                return ContextCompat.getDrawable(context, R.drawable.icon_picture_on);
            case C07:
            case C32:
            case C33:
                return ContextCompat.getDrawable(context, R.drawable.icon_cook_on);
            case C10:
            case C11:
            case C12:
            case C13:
            case C14:
            case C15:
            case C22:
            case C23:
            case C24:
            case C25:
            case C26:
            case C27:
            case C28:
            case C29:
            case C30:
            case C31:
            case C34:
            case C35:
            case C36:
                return ContextCompat.getDrawable(context, R.drawable.icon_exercise_on);
            case C16:
            case C17:
            case C21:
                return ContextCompat.getDrawable(context, R.drawable.icon_hiking_on);
            case C19:
            case C20:
                return ContextCompat.getDrawable(context, R.drawable.icon_game_on);
            // As in getIcon, this branch is reached only by a constant that has no case.
            default:
                return ContextCompat.getDrawable(context, R.drawable.icon_hot_on);
        }
    }

    /**
     * Full title for a category. Only C00 has its own case, which gives the hobby title. C01–C36
     * fall to the default, so C12, for example, gets member_list_title0, the same string LOGIN
     * uses. AGE20 and AGE30 use title6 and title5, not titles in declaration order.
     */
    public String getTitle(Context context) {
        switch (this) {
            case HOT:
                return context.getString(R.string.member_list_title_hot);
            case LOGIN:
                return context.getString(R.string.member_list_title0);
            case PROVINCE:
                return context.getString(R.string.member_list_title1);
            case NEAREST:
                return context.getString(R.string.member_list_title2);
            case NEAREST_ALL:
                return context.getString(R.string.member_list_title2);
            case AGE20:
                return context.getString(R.string.member_list_title6);
            case AGE30:
                return context.getString(R.string.member_list_title5);
            case AGE40:
                return context.getString(R.string.member_list_title7);
            case NEW:
                return context.getString(R.string.member_list_title8);
            case FOREGIN:
                return context.getString(R.string.member_list_title9);
            case PUBLISHER:
                return context.getString(R.string.member_list_title_publisher);
            case DATE_KOR:
                return context.getString(R.string.member_list_title_date_kor);
            case DATE_FOREGIN:
                return context.getString(R.string.member_list_title_date_for);
            case LOC1:
                return context.getString(R.string.amasia3_main_titles_loc1);
            case LOC2:
                return context.getString(R.string.amasia3_main_titles_loc2);
            case LOC3:
                return context.getString(R.string.amasia3_main_titles_loc3);
            case LOC4:
                return context.getString(R.string.amasia3_main_titles_loc4);
            case LOC5:
                return context.getString(R.string.amasia3_main_titles_loc5);
            case LOC6:
                return context.getString(R.string.amasia3_main_titles_loc6);
            case LOC7:
                return context.getString(R.string.amasia3_main_titles_loc7);
            case LOC8:
                return context.getString(R.string.amasia3_main_titles_loc8);
            case LOC9:
                return context.getString(R.string.amasia3_main_titles_loc9);
            case DATE:
                return context.getString(R.string.amasia3_main_titles_date);
            case LANG_B00:
                return context.getString(R.string.member_list_title_publisher_lb00);
            case LANG_B01:
                return context.getString(R.string.member_list_title_publisher_lb01);
            case LANG_B02:
                return context.getString(R.string.member_list_title_publisher_lb02);
            case LANG_B03:
                return context.getString(R.string.member_list_title_publisher_lb03);
            case LANG_B04:
                return context.getString(R.string.member_list_title_publisher_lb04);
            case LANG_B05:
                return context.getString(R.string.member_list_title_publisher_lb05);
            case LANG_B06:
                return context.getString(R.string.member_list_title_publisher_lb06);
            case LANG_B07:
                return context.getString(R.string.member_list_title_publisher_lb07);
            case C00:
                return context.getString(R.string.member_list_title_hobby);
            // Catches C01–C36 as well as any constant added without a case.
            default:
                return context.getString(R.string.member_list_title0);
        }
    }

    /**
     * Key string for a category. Keys are not unique: LOC1–LOC9 all give "loc", the eight LANG_B
     * constants all give "lang_a4", and every C constant gives the same getHobbyKey value. A key
     * alone therefore cannot tell those constants apart.
     */
    public String getKey() {
        switch (this) {
            case HOT:
                return "pick";
            case LOGIN:
                return getLoginKey();
            case PROVINCE:
                return "province";
            case NEAREST:
                return getCoordinatesKey();
            case NEAREST_ALL:
                return "coordinates_all";
            case AGE20:
                return "20s";
            case AGE30:
                return "30s";
            case AGE40:
                return "40s";
            case NEW:
                return "new";
            case FOREGIN:
                return "foregin";
            case PUBLISHER:
                return "publisher";
            case DATE_KOR:
                return getDateKey();
            case DATE_FOREGIN:
                return "date_for_a4";
            case LOC1:
            case LOC2:
            case LOC3:
            case LOC4:
            case LOC5:
            case LOC6:
            case LOC7:
            case LOC8:
            case LOC9:
                return "loc";
            case DATE:
                return "date";
            case LANG_B00:
            case LANG_B01:
            case LANG_B02:
            case LANG_B03:
            case LANG_B04:
            case LANG_B05:
            case LANG_B06:
            case LANG_B07:
                return "lang_a4";
            // Reached by C00–C36, none of which are listed. A non-C constant added without a case
            // would also get the hobby key.
            default:
                return getHobbyKey();
        }
    }

    /**
     * Short tab label. This is the only method here that gives every C constant its own string,
     * and those resources carry the constant's own name, from R.string.C00 to R.string.C36. Every
     * constant has a case, so the default serves only constants added without one.
     */
    public String getTabTitle(Context context) {
        switch (this) {
            case HOT:
                return context.getString(R.string.member_tab_hot);
            case LOGIN:
                return context.getString(R.string.member_tab_logintime);
            case PROVINCE:
                return context.getString(R.string.member_tab_province);
            case NEAREST:
                return context.getString(R.string.member_tab_nearest);
            case NEAREST_ALL:
                return context.getString(R.string.member_tab_nearest);
            case AGE20:
                return context.getString(R.string.member_tab_20);
            case AGE30:
                return context.getString(R.string.member_tab_30);
            case AGE40:
                return context.getString(R.string.member_tab_40);
            case NEW:
                return context.getString(R.string.member_tab_new);
            case FOREGIN:
                return context.getString(R.string.member_tab_foregin);
            case PUBLISHER:
                return context.getString(R.string.member_tab_publisher);
            case DATE_KOR:
                return context.getString(R.string.member_tab_date_kor);
            case DATE_FOREGIN:
                return context.getString(R.string.member_tab_date_for);
            case LOC1:
                return context.getString(R.string.amasia3_main_tab_loc1);
            case LOC2:
                return context.getString(R.string.amasia3_main_tab_loc2);
            case LOC3:
                return context.getString(R.string.amasia3_main_tab_loc3);
            case LOC4:
                return context.getString(R.string.amasia3_main_tab_loc4);
            case LOC5:
                return context.getString(R.string.amasia3_main_tab_loc5);
            case LOC6:
                return context.getString(R.string.amasia3_main_tab_loc6);
            case LOC7:
                return context.getString(R.string.amasia3_main_tab_loc7);
            case LOC8:
                return context.getString(R.string.amasia3_main_tab_loc8);
            case LOC9:
                return context.getString(R.string.amasia3_main_tab_loc9);
            case DATE:
                return context.getString(R.string.amasia3_main_tab_date);
            case LANG_B00:
                return context.getString(R.string.member_tab_lb00);
            case LANG_B01:
                return context.getString(R.string.member_tab_lb01);
            case LANG_B02:
                return context.getString(R.string.member_tab_lb02);
            case LANG_B03:
                return context.getString(R.string.member_tab_lb03);
            case LANG_B04:
                return context.getString(R.string.member_tab_lb04);
            case LANG_B05:
                return context.getString(R.string.member_tab_lb05);
            case LANG_B06:
                return context.getString(R.string.member_tab_lb06);
            case LANG_B07:
                return context.getString(R.string.member_tab_lb07);
            case C00:
                return context.getString(R.string.C00);
            case C01:
                return context.getString(R.string.C01);
            case C02:
                return context.getString(R.string.C02);
            case C03:
                return context.getString(R.string.C03);
            case C04:
                return context.getString(R.string.C04);
            case C05:
                return context.getString(R.string.C05);
            case C06:
                return context.getString(R.string.C06);
            case C07:
                return context.getString(R.string.C07);
            case C08:
                return context.getString(R.string.C08);
            case C09:
                return context.getString(R.string.C09);
            case C10:
                return context.getString(R.string.C10);
            case C11:
                return context.getString(R.string.C11);
            case C12:
                return context.getString(R.string.C12);
            case C13:
                return context.getString(R.string.C13);
            case C14:
                return context.getString(R.string.C14);
            case C15:
                return context.getString(R.string.C15);
            case C16:
                return context.getString(R.string.C16);
            case C17:
                return context.getString(R.string.C17);
            case C18:
                return context.getString(R.string.C18);
            case C19:
                return context.getString(R.string.C19);
            case C20:
                return context.getString(R.string.C20);
            case C21:
                return context.getString(R.string.C21);
            case C22:
                return context.getString(R.string.C22);
            case C23:
                return context.getString(R.string.C23);
            case C24:
                return context.getString(R.string.C24);
            case C25:
                return context.getString(R.string.C25);
            case C26:
                return context.getString(R.string.C26);
            case C27:
                return context.getString(R.string.C27);
            case C28:
                return context.getString(R.string.C28);
            case C29:
                return context.getString(R.string.C29);
            case C30:
                return context.getString(R.string.C30);
            case C31:
                return context.getString(R.string.C31);
            case C32:
                return context.getString(R.string.C32);
            case C33:
                return context.getString(R.string.C33);
            case C34:
                return context.getString(R.string.C34);
            case C35:
                return context.getString(R.string.C35);
            case C36:
                return context.getString(R.string.C36);
            default:
                return context.getString(R.string.member_tab_hot);
        }
    }
}
