/*
 * Returns the ordered guide image resource IDs for the current build flavor, with one list for
 * women and one for men. Each method starts from the and_guide_* default set and replaces it with
 * a flavor-specific array chosen by BuildConfig.FLAVOR; unlisted flavors keep the default. Lengths
 * vary by flavor (one, four, six or eight images), so anything that displays them must not assume
 * a fixed count. getWomanGuideDrawablesAhing and getWomanGuideDrawables agree for every flavor
 * except AHING: the former returns one image and the latter six.
 */
package app.constants

import com.ahing.korean.BuildConfig
import com.ahing.korean.R

object GuideDrawables {

    /**
     * Uses separate if statements rather than a when, so a later match overwrites an earlier one.
     * With distinct flavor keys, only one of them can match.
     */
    fun getWomanGuideDrawablesAhing(): IntArray {

        // Default for DATEGLOBE and unlisted flavors: six and_guide_woman images in order 1 to 6.
        var guideWomanDrawables = intArrayOf(
            R.drawable.and_guide_woman1,
            R.drawable.and_guide_woman2,
            R.drawable.and_guide_woman3,
            R.drawable.and_guide_woman4,
            R.drawable.and_guide_woman5,
            R.drawable.and_guide_woman6
        )
            // Assigns the same six images as the default, so DATEGLOBE gets what an unlisted
            // flavor gets. The two would differ only if one of the two lists were edited.
            if (BuildConfig.FLAVOR == AppFlavor.DATEGLOBE.flavorKey) {
                guideWomanDrawables = intArrayOf(
                    R.drawable.and_guide_woman1,
                    R.drawable.and_guide_woman2,
                    R.drawable.and_guide_woman3,
                    R.drawable.and_guide_woman4,
                    R.drawable.and_guide_woman5,
                    R.drawable.and_guide_woman6
                )
            }

            // Both AMASIA store variants get the first four amasia images.
            if (BuildConfig.FLAVOR == AppFlavor.AMASIA.flavorKey
                || BuildConfig.FLAVOR == AppFlavor.AMASIA_ONESTORE.flavorKey) {
                guideWomanDrawables = intArrayOf(
                    R.drawable.guide_woman_amasia1,
                    R.drawable.guide_woman_amasia2,
                    R.drawable.guide_woman_amasia3,
                    R.drawable.guide_woman_amasia4
                )
            }
            // DAYTALK, HOBBY_TALK and YEOBO each get all six amasia images, written out below as
            // three separate identical arrays.
            if (BuildConfig.FLAVOR == AppFlavor.DAYTALK.flavorKey) {
                guideWomanDrawables = intArrayOf(
                    R.drawable.guide_woman_amasia1,
                    R.drawable.guide_woman_amasia2,
                    R.drawable.guide_woman_amasia3,
                    R.drawable.guide_woman_amasia4,
                    R.drawable.guide_woman_amasia5,
                    R.drawable.guide_woman_amasia6
                )
            }
            // In this method AHING alone gets a single image, so the result has size 1. This is
            // the one flavor where it differs from getWomanGuideDrawables.
            if (BuildConfig.FLAVOR == AppFlavor.AHING.flavorKey) {
                guideWomanDrawables = intArrayOf(
                    R.drawable.and_guide_woman_ahing
                )
            }
            if (BuildConfig.FLAVOR == AppFlavor.HOBBY_TALK.flavorKey) {
                guideWomanDrawables = intArrayOf(
                    R.drawable.guide_woman_amasia1,
                    R.drawable.guide_woman_amasia2,
                    R.drawable.guide_woman_amasia3,
                    R.drawable.guide_woman_amasia4,
                    R.drawable.guide_woman_amasia5,
                    R.drawable.guide_woman_amasia6
                )
            }
            if (BuildConfig.FLAVOR == AppFlavor.YEOBO.flavorKey) {
                guideWomanDrawables = intArrayOf(
                    R.drawable.guide_woman_amasia1,
                    R.drawable.guide_woman_amasia2,
                    R.drawable.guide_woman_amasia3,
                    R.drawable.guide_woman_amasia4,
                    R.drawable.guide_woman_amasia5,
                    R.drawable.guide_woman_amasia6)
            }
            // KMATE gets the same four-image set as the AMASIA variants.
            if (BuildConfig.FLAVOR == AppFlavor.KMATE.flavorKey) {
                guideWomanDrawables = intArrayOf(
                    R.drawable.guide_woman_amasia1,
                    R.drawable.guide_woman_amasia2,
                    R.drawable.guide_woman_amasia3,
                    R.drawable.guide_woman_amasia4
                )
            }



        return guideWomanDrawables
    }

    /**
     * 여성용가이드이미지
     */
    fun getWomanGuideDrawables(): IntArray {

        // Same six-image default as getWomanGuideDrawablesAhing, kept for DATEGLOBE and unlisted
        // flavors.
        var guideWomanDrawables = intArrayOf(
            R.drawable.and_guide_woman1,
            R.drawable.and_guide_woman2,
            R.drawable.and_guide_woman3,
            R.drawable.and_guide_woman4,
            R.drawable.and_guide_woman5,
            R.drawable.and_guide_woman6
        )
        // A when stops at the first true branch. Here AHING lands in the shared six-image group
        // rather than getting its single dedicated image.
        when {
            BuildConfig.FLAVOR == AppFlavor.DATEGLOBE.flavorKey -> {
                guideWomanDrawables = intArrayOf(
                    R.drawable.and_guide_woman1,
                    R.drawable.and_guide_woman2,
                    R.drawable.and_guide_woman3,
                    R.drawable.and_guide_woman4,
                    R.drawable.and_guide_woman5,
                    R.drawable.and_guide_woman6
                )
            }
            BuildConfig.FLAVOR == AppFlavor.AMASIA.flavorKey || BuildConfig.FLAVOR == AppFlavor.AMASIA_ONESTORE.flavorKey -> {
                guideWomanDrawables = intArrayOf(
                    R.drawable.guide_woman_amasia1,
                    R.drawable.guide_woman_amasia2,
                    R.drawable.guide_woman_amasia3,
                    R.drawable.guide_woman_amasia4
                )
            }
            // Four flavors share the six-image set. For example, AHING yields guide_woman_amasia1
            // to 6, not and_guide_woman_ahing.
            BuildConfig.FLAVOR == AppFlavor.DAYTALK.flavorKey
                    || BuildConfig.FLAVOR == AppFlavor.AHING.flavorKey
                    || BuildConfig.FLAVOR == AppFlavor.HOBBY_TALK.flavorKey
                    || BuildConfig.FLAVOR == AppFlavor.YEOBO.flavorKey -> {
                guideWomanDrawables = intArrayOf(
                    R.drawable.guide_woman_amasia1,
                    R.drawable.guide_woman_amasia2,
                    R.drawable.guide_woman_amasia3,
                    R.drawable.guide_woman_amasia4,
                    R.drawable.guide_woman_amasia5,
                    R.drawable.guide_woman_amasia6
                )
            }
            // KMATE matches the AMASIA variants with four images.
            BuildConfig.FLAVOR == AppFlavor.KMATE.flavorKey -> {
                guideWomanDrawables = intArrayOf(
                    R.drawable.guide_woman_amasia1,
                    R.drawable.guide_woman_amasia2,
                    R.drawable.guide_woman_amasia3,
                    R.drawable.guide_woman_amasia4
                )
            }
        }

        return guideWomanDrawables
    }

    /**
     * 남성용이미지
     */
    fun getManGuideDrawables(): IntArray {

        // The men's default has eight images, two more than the women's default; DATEGLOBE and
        // unlisted flavors keep it.
        var guideManDrawables = intArrayOf(
            R.drawable.and_guide_man1,
            R.drawable.and_guide_man2,
            R.drawable.and_guide_man3,
            R.drawable.and_guide_man4,
            R.drawable.and_guide_man5,
            R.drawable.and_guide_man6,
            R.drawable.and_guide_man7,
            R.drawable.and_guide_man8
        )
        when {
            // Identical to the default array, so DATEGLOBE and unlisted flavors get the same eight
            // images.
            BuildConfig.FLAVOR == AppFlavor.DATEGLOBE.flavorKey  -> {
                guideManDrawables = intArrayOf(
                    R.drawable.and_guide_man1,
                    R.drawable.and_guide_man2,
                    R.drawable.and_guide_man3,
                    R.drawable.and_guide_man4,
                    R.drawable.and_guide_man5,
                    R.drawable.and_guide_man6,
                    R.drawable.and_guide_man7,
                    R.drawable.and_guide_man8
                )
            }
            // The AMASIA variants get four men's images, the same count as their women's set.
            BuildConfig.FLAVOR == AppFlavor.AMASIA.flavorKey || BuildConfig.FLAVOR == AppFlavor.AMASIA_ONESTORE.flavorKey -> {
                guideManDrawables = intArrayOf(
                    R.drawable.and_guide_man_amasia1,
                    R.drawable.and_guide_man_amasia2,
                    R.drawable.and_guide_man_amasia3,
                    R.drawable.and_guide_man_amasia4
                )
            }
            // DAYTALK and HOBBY_TALK get all eight amasia men's images.
            BuildConfig.FLAVOR == AppFlavor.DAYTALK.flavorKey
                    || BuildConfig.FLAVOR == AppFlavor.HOBBY_TALK.flavorKey -> {
                guideManDrawables = intArrayOf(
                    R.drawable.and_guide_man_amasia1,
                    R.drawable.and_guide_man_amasia2,
                    R.drawable.and_guide_man_amasia3,
                    R.drawable.and_guide_man_amasia4,
                    R.drawable.and_guide_man_amasia5,
                    R.drawable.and_guide_man_amasia6,
                    R.drawable.and_guide_man_amasia7,
                    R.drawable.and_guide_man_amasia8
                )
            }
            // Unlike the women's when in getWomanGuideDrawables, this branch gives AHING its
            // single dedicated image rather than the shared set.
            BuildConfig.FLAVOR == AppFlavor.AHING.flavorKey  -> {
                guideManDrawables = intArrayOf(
                    R.drawable.and_guide_man_ahing
                )
            }
            // YEOBO gets the same eight images as DAYTALK, written in a separate branch.
            BuildConfig.FLAVOR == AppFlavor.YEOBO.flavorKey  -> {
                guideManDrawables = intArrayOf(
                    R.drawable.and_guide_man_amasia1,
                    R.drawable.and_guide_man_amasia2,
                    R.drawable.and_guide_man_amasia3,
                    R.drawable.and_guide_man_amasia4,
                    R.drawable.and_guide_man_amasia5,
                    R.drawable.and_guide_man_amasia6,
                    R.drawable.and_guide_man_amasia7,
                    R.drawable.and_guide_man_amasia8)
            }
            // KMATE gets four men's images, matching its four women's images.
            BuildConfig.FLAVOR == AppFlavor.KMATE.flavorKey -> {
                guideManDrawables = intArrayOf(
                    R.drawable.and_guide_man_amasia1,
                    R.drawable.and_guide_man_amasia2,
                    R.drawable.and_guide_man_amasia3,
                    R.drawable.and_guide_man_amasia4)
            }

        }

        return guideManDrawables
    }
}
