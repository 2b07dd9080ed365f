/*
 * Maps the build flavor in BuildConfig.FLAVOR to a home country code and tests user country
 * strings against that code. getHomeCountry is the single source of the home code.
 * matchesHomeCountry compares against it directly, while isRegionalCountry uses it only for
 * DATEGLOBE and otherwise checks a fixed KR/JP/TW set. Input codes are uppercased first, so "kr"
 * and "KR" are treated alike. The flavor is fixed at build time, so every result is constant for a
 * given build.
 */
package app.constants

import com.ahing.korean.BuildConfig

object CountryCode {


    fun getHomeCountry(): String {

        // Flavors named in neither test below, such as ILRANG, return this fallback.
        var homeCountry: String = "others"

        if (BuildConfig.FLAVOR == AppFlavor.DATEGLOBE.flavorKey) {
            homeCountry = "PH"
        }
        if (BuildConfig.FLAVOR == AppFlavor.AMASIA.flavorKey
            || BuildConfig.FLAVOR == AppFlavor.AMASIA_ONESTORE.flavorKey
            || BuildConfig.FLAVOR == AppFlavor.DAYTALK.flavorKey
            || BuildConfig.FLAVOR == AppFlavor.KMATE.flavorKey
            || BuildConfig.FLAVOR == AppFlavor.AHING.flavorKey
            || BuildConfig.FLAVOR == AppFlavor.HOBBY_TALK.flavorKey
            || BuildConfig.FLAVOR == AppFlavor.PICTOK.flavorKey
            || BuildConfig.FLAVOR == AppFlavor.YEOBO.flavorKey
        ) {
            homeCountry = "KR"
        }
        return homeCountry
    }


        // 플레이버별 지역 국가(본국 또는 KR, JP, TW)에 속하는지 판별
        fun isRegionalCountry(myCountry: String): Boolean {
            // Only the branch for the current flavor can return true. Every other path, including
            // a flavor missing from both branches such as ILRANG, falls through to the final
            // false.
            when {
                BuildConfig.FLAVOR == AppFlavor.DATEGLOBE.flavorKey -> {
                    when {
                        // For DATEGLOBE the home code is "PH", so "ph" is uppercased to "PH" and
                        // returns true, while "KR" returns false.
                        myCountry.toUpperCase() == CountryCode.getHomeCountry() -> {
                            return true
                        }
                    }
                }
                BuildConfig.FLAVOR == AppFlavor.PICTOK.flavorKey
                        || BuildConfig.FLAVOR == AppFlavor.DAYTALK.flavorKey
                        || BuildConfig.FLAVOR == AppFlavor.AHING.flavorKey
                        || BuildConfig.FLAVOR == AppFlavor.HOBBY_TALK.flavorKey
                        || BuildConfig.FLAVOR == AppFlavor.KMATE.flavorKey
                        || BuildConfig.FLAVOR == AppFlavor.YEOBO.flavorKey
                        || BuildConfig.FLAVOR == AppFlavor.AMASIA.flavorKey -> {
                    // These three codes are accepted whatever the flavor's home code is. For
                    // example, "jp" gives true for any listed flavor, while "PH" gives false.
                    when (myCountry.toUpperCase()) {
                        "KR" -> return true // Korea, South
                        "JP" -> return true // Japan
                        "TW" -> return true // Taiwan
                    }
                }
            }

            return false
        }

        // 사용자가 본국회원인지 아닌지를 판별
        fun matchesHomeCountry(loginCountry: String): Boolean {

            val testCode = loginCountry
            // Uppercasing lets mixed-case input match. For a KR-home flavor, "kr" becomes "KR" and
            // the result is true.
            val capitalTestCode = testCode.toUpperCase()

            val resultBool = (capitalTestCode == CountryCode.getHomeCountry())

            return resultBool
        }


}
