/*
 * Seven user grades, each with its thumbnail, color, label, VIP icon, discount rate and next
 * grade. fromLevel yields only GRADE1 through GRADE5, so GRADE_FEMALE and GRADE_PUBLISHER must be
 * set elsewhere. Each lookup is a switch on this, and GRADE_FEMALE has no color, label or VIP
 * icon, so it falls to the default case. getDiscountRate also reads the session user's locale, so
 * a user must be logged in.
 */
package kr.co.weltalio.amasia.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.ahing.korean.R;

import session.AppSession;

public enum UserGrade {
    GRADE1,
    GRADE2,
    GRADE3,
    GRADE4,
    GRADE5,
    GRADE_FEMALE,
    GRADE_PUBLISHER;

    /**
     * Levels 1 to 5 map to their grade; any other value, such as 0, 6 or a negative number, falls
     * back to GRADE1.
     */
    public static UserGrade fromLevel(int level) {
        switch (level) {
            case 1:
                return GRADE1;

            case 2:
                return GRADE2;

            case 3:
                return GRADE3;

            case 4:
                return GRADE4;

            case 5:
                return GRADE5;

            default:
                return GRADE1;
        }
    }

    /**
     * All seven constants have a drawable, so none of them reaches the null default.
     */
    public Drawable getThumbnail(Context context) {
        int id;
        switch (this) {
            case GRADE1:
                id = R.drawable.img_main_thum_grade_1;
                break;
            case GRADE2:
                id = R.drawable.img_main_thum_grade_2;
                break;
            case GRADE3:
                id = R.drawable.img_main_thum_grade_3;
                break;
            case GRADE4:
                id = R.drawable.img_main_thum_grade_4;
                break;
            case GRADE5:
                id = R.drawable.img_main_thum_grade_5;
                break;
            case GRADE_PUBLISHER:
                id = R.drawable.grade_publisher;
                break;
            case GRADE_FEMALE:
                id = R.drawable.img_main_thum_grade_female;
                break;
            default:
                return null;
        }

        Drawable thumbnail = ContextCompat.getDrawable(context, id);

        return thumbnail;
    }

    /**
     * Color.parseColor returns a packed ARGB int, and six-digit codes get full alpha, so "#61cc75"
     * becomes 0xFF61CC75. GRADE_FEMALE takes the eight-digit default "#00000000", which is fully
     * transparent.
     */
    public int getColor() {
        String colorString;
        switch (this) {
            case GRADE1:
                colorString = "#61cc75";
                break;
            case GRADE2:
                colorString = "#ef9564";
                break;
            case GRADE3:
                colorString = "#88cdf5";
                break;
            case GRADE4:
                colorString = "#dfcf1f";
                break;
            case GRADE5:
                colorString = "#7740e3";
                break;
            case GRADE_PUBLISHER:
                colorString = "#eea8bd";
                break;
            default:
                colorString = "#00000000";
        }

        return Color.parseColor(colorString);
    }

    /**
     * Rates are fractions that shrink as the grade rises. With the new tier, GRADE1 and GRADE2
     * share 0.15 and GRADE5 gets 0.1; with the old tier they run from 0.35 down to 0.3.
     * GRADE_FEMALE and GRADE_PUBLISHER get 0.15 under both.
     */
    public double getDiscountRate() {
        // The locale is read on every call, so a change to it applies to the next call.
        boolean newTier = AppSession.getInstance().user.getLocale().isNewTier();
        if (newTier) {
            switch (this) {
                case GRADE1:
                case GRADE2:
                    return 0.15;

                case GRADE3:
                    return 0.14;

                case GRADE4:
                    return 0.12;

                case GRADE5:
                    return 0.1;

                default:
                    return 0.15;
            }
        }
        else {
            switch (this) {
                case GRADE1:
                    return 0.35;

                case GRADE2:
                    return 0.34;

                case GRADE3:
                    return 0.33;

                case GRADE4:
                    return 0.32;

                case GRADE5:
                    return 0.3;

                default:
                    return 0.15;
            }
        }
    }

    /**
     * GRADE_FEMALE gets an empty string instead of a resource.
     */
    public String getLabel(Context context) {
        int id;
        switch (this) {
            case GRADE1:
                id = R.string.grade1;
                break;
            case GRADE2:
                id = R.string.grade2;
                break;
            case GRADE3:
                id = R.string.grade3;
                break;
            case GRADE4:
                id = R.string.grade4;
                break;
            case GRADE5:
                id = R.string.grade5;
                break;
            case GRADE_PUBLISHER:
                id = R.string.publish;
                break;
            default:
                return "";
        }

        String label = context.getString(id);

        return label;
    }

    /**
     * GRADE_FEMALE gives null, so callers must handle a missing icon.
     */
    public Drawable getVipIcon(Context context) {
        int id;
        switch (this) {
            case GRADE1:
                id = R.drawable.icon_main_vip_1;
                break;
            case GRADE2:
                id = R.drawable.icon_main_vip_2;
                break;
            case GRADE3:
                id = R.drawable.icon_main_vip_3;
                break;
            case GRADE4:
                id = R.drawable.icon_main_vip_4;
                break;
            case GRADE5:
                id = R.drawable.icon_main_vip_5;
                break;
            case GRADE_PUBLISHER:
                id = R.drawable.look_award;
                break;
            default:
                return null;
        }

        Drawable vipIcon = ContextCompat.getDrawable(context, id);

        return vipIcon;
    }

    /**
     * Steps up one grade and stops at GRADE5; GRADE_FEMALE and GRADE_PUBLISHER return themselves,
     * so next never moves either of them.
     */
    public UserGrade next() {
        switch (this) {
            case GRADE1:
                return GRADE2;

            case GRADE2:
                return GRADE3;

            case GRADE3:
                return GRADE4;

            case GRADE4:
                return GRADE5;

            case GRADE5:
            default:
                return this;

        }
    }
}
