/*
 * Resolves per-flavor values from BuildConfig.FLAVOR: an app key string, default avatar images, a
 * logo URL and an app name. Each method is an independent when over the flavor key, with no shared
 * state. The flavor lists differ from method to method, so a flavor's result in one method does
 * not predict the others. For example, ILRANG has its own key and app name but falls to the
 * default branches for the logo and avatars.
 */
package app.constants

import com.ahing.korean.BuildConfig

object FlavorConfig {

    /**
     * Several flavors collapse to one key. Both AMASIA variants give "amasia", ILRANG and
     * AMASIA_Dev both give "ilrang", and KMATE and YEOBO give "amasia4" and "amasia3" rather than
     * their own names. Unlisted flavors get "N/A" instead of an error.
     */
    fun getFlavorKey(): String {
        val appKey = when (BuildConfig.FLAVOR) {
            AppFlavor.AMASIA.flavorKey -> "amasia"
            AppFlavor.AMASIA_ONESTORE.flavorKey -> "amasia"
            AppFlavor.DATEGLOBE.flavorKey -> "dateglobe"
            AppFlavor.DAYTALK.flavorKey -> "daytalk"
            AppFlavor.AHING.flavorKey -> "ahing"
            AppFlavor.KMATE.flavorKey -> "amasia4"
            AppFlavor.HOBBY_TALK.flavorKey -> "hobbytalk"
            AppFlavor.YEOBO.flavorKey -> "amasia3"
            AppFlavor.PICTOK.flavorKey -> "pictok"
            AppFlavor.ILRANG.flavorKey -> "ilrang"
            AppFlavor.AMASIA_Dev.flavorKey -> "ilrang"
            else -> "N/A"
        }
        return appKey
    }

    fun getDefaultMaleAvatarUrl(): String {

        // Only YEOBO has its own default male avatar; every other flavor, listed elsewhere or not,
        // shares the common image.
        return when (BuildConfig.FLAVOR) {
            AppFlavor.YEOBO.flavorKey -> "https://profile-images.example/yeobo_default_male.png"

            else ->  "https://profile-images.example/default_male.png"
        }
    }

    fun getDefaultFemaleAvatarUrl(): String {

        // Same split as the male avatar: YEOBO alone differs.
        return when (BuildConfig.FLAVOR) {
            AppFlavor.YEOBO.flavorKey -> "https://profile-images.example/yeobo_default_female.png"

            else ->   "https://profile-images.example/default_female.png"
        }
    }
    /**
     * 기본로고
     */
    fun getLogoUrl(): String {

        // Each call appends the current System.currentTimeMillis(), so two calls return different
        // strings and anything keyed on the full URL treats every call as a new image. PICTOK,
        // ILRANG, AMASIA_Dev and unlisted flavors get an empty string with no timestamp.
        return when (BuildConfig.FLAVOR) {
            AppFlavor.AMASIA.flavorKey -> {"https://other-images.example/brand_logo.gif?time=" + System.currentTimeMillis()
            }
            AppFlavor.AMASIA_ONESTORE.flavorKey -> {"https://other-images.example/brand_logo.gif?time=" + System.currentTimeMillis()
            }
            AppFlavor.DATEGLOBE.flavorKey ->  {
                "https://other-images.example/dateglobe_logo.gif?time=" + System.currentTimeMillis()
            }
            AppFlavor.DAYTALK.flavorKey ->  {
                "https://other-images.example/daytalk_logo.gif?time=" + System.currentTimeMillis()
            }
            AppFlavor.AHING.flavorKey ->  {
                "https://other-images.example/ahing_logo.gif?time=" + System.currentTimeMillis()
            }
            AppFlavor.KMATE.flavorKey ->  {
                "https://other-images.example/brand4_logo.gif?time=" + System.currentTimeMillis()
            }
            AppFlavor.HOBBY_TALK.flavorKey ->  {
                "https://other-images.example/hobbytalk_logo.gif?time=" + System.currentTimeMillis()
            }
            // YEOBO's logo is the only PNG here; the other logos are GIFs.
            AppFlavor.YEOBO.flavorKey ->  {
                "https://other-images.example/brand3_logo_new.png?time=" + System.currentTimeMillis() }
            else ->  {
                ""
            }
        }
    }

    /**
     * 플레이스토어 appname
     */
    fun getAndroidAppName(): String {

        // AMASIA and unlisted flavors both return "android", and ILRANG and AMASIA_Dev share
        // "ilrang_android", so this value does not by itself identify one build.
        return when (BuildConfig.FLAVOR) {
            AppFlavor.AMASIA.flavorKey -> {
                "android"
            }
            AppFlavor.AMASIA_ONESTORE.flavorKey -> {
                "onestore"
            }
            AppFlavor.DATEGLOBE.flavorKey -> {
                "ph_android"
            }
            AppFlavor.DAYTALK.flavorKey -> {
                "daytalk_android"
            }
            AppFlavor.AHING.flavorKey -> {
                "ahing_android"
            }
            AppFlavor.KMATE.flavorKey -> {
                "kmate_android"
            }
            AppFlavor.HOBBY_TALK.flavorKey -> {
                "hobby_android_1"
            }
            AppFlavor.PICTOK.flavorKey -> {
                "pictok_android"
            }
            AppFlavor.YEOBO.flavorKey -> {
                "yeobo_android"
            }
            AppFlavor.ILRANG.flavorKey -> {
                "ilrang_android"
            }
            AppFlavor.AMASIA_Dev.flavorKey -> {
                "ilrang_android"
            }
            else -> {
                "android"
            }
        }
    }


}
