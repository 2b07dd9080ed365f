/*
 * Computes flavor-dependent region values and folds a region number into a version code.
 * getRegionDigit and getRegionNumber live in the companion and need no instance. computeCode is an
 * instance method and takes the region number as a parameter rather than calling getRegionNumber
 * itself.
 */
package app.constants

import com.ahing.korean.BuildConfig

class VersionCodes {

    companion object {
        /**
         * 리전코드용
         */
        fun getRegionDigit(): String {
            // Returns "9" for the nine listed flavors and keeps "8" for any other, for example
            // ILRANG.
            var regionDigit = "8"

            if (BuildConfig.FLAVOR == AppFlavor.AMASIA.flavorKey
                    || BuildConfig.FLAVOR == AppFlavor.AMASIA_ONESTORE.flavorKey
                    || BuildConfig.FLAVOR == AppFlavor.DATEGLOBE.flavorKey
                    || BuildConfig.FLAVOR == AppFlavor.PICTOK.flavorKey
                    || BuildConfig.FLAVOR == AppFlavor.DAYTALK.flavorKey
                    || BuildConfig.FLAVOR == AppFlavor.AHING.flavorKey
                    || BuildConfig.FLAVOR == AppFlavor.HOBBY_TALK.flavorKey
                    || BuildConfig.FLAVOR == AppFlavor.YEOBO.flavorKey
                    || BuildConfig.FLAVOR == AppFlavor.KMATE.flavorKey
                    ) {
                regionDigit =  "9"
            }

            return regionDigit
        }


        fun getRegionNumber(): Int {
            // Every listed flavor, including DATEGLOBE through the second if, ends with 19; any
            // other flavor returns 0.
            var regionDigit = 0

            if (BuildConfig.FLAVOR == AppFlavor.AMASIA.flavorKey
                || BuildConfig.FLAVOR == AppFlavor.AMASIA_ONESTORE.flavorKey
                || BuildConfig.FLAVOR == AppFlavor.DAYTALK.flavorKey
                || BuildConfig.FLAVOR == AppFlavor.AHING.flavorKey
                || BuildConfig.FLAVOR == AppFlavor.HOBBY_TALK.flavorKey
                || BuildConfig.FLAVOR == AppFlavor.YEOBO.flavorKey
                || BuildConfig.FLAVOR == AppFlavor.PICTOK.flavorKey
                || BuildConfig.FLAVOR == AppFlavor.KMATE.flavorKey
            ) {
                regionDigit =  19
            }
            if (BuildConfig.FLAVOR == AppFlavor.DATEGLOBE.flavorKey) {
                regionDigit = 19
            }

            return regionDigit
        }
    }


     fun computeCode(versionCode: Int, regionNumber: Int ): Int {
        // A flavor in neither group of the when, for example ILRANG, returns 0 whatever the
        // inputs.
        var resultCode = 0
        when {
           // Multiplies versionCode by 10 and adds regionNumber. For example, versionCode 123 with
           // regionNumber 19 gives 1230 + 19 = 1249.
           BuildConfig.FLAVOR == AppFlavor.AMASIA.flavorKey
                   || BuildConfig.FLAVOR == AppFlavor.AMASIA_ONESTORE.flavorKey
                   || BuildConfig.FLAVOR == AppFlavor.PICTOK.flavorKey
                   || BuildConfig.FLAVOR == AppFlavor.DAYTALK.flavorKey
                   || BuildConfig.FLAVOR == AppFlavor.YEOBO.flavorKey
                   || BuildConfig.FLAVOR == AppFlavor.KMATE.flavorKey -> {
                //자리수를 맞춘다.
                val versionCodeTail = versionCode * 10
                //국가리전을 넣는다.
                resultCode = regionNumber + versionCodeTail
            }
            // This group adds regionNumber minus 1, so the same inputs give 1230 + 18 = 1248, one
            // less than the first group.
            BuildConfig.FLAVOR == AppFlavor.DATEGLOBE.flavorKey
                    || BuildConfig.FLAVOR == AppFlavor.AHING.flavorKey
                    || BuildConfig.FLAVOR == AppFlavor.HOBBY_TALK.flavorKey ->   {
                val versionCodeTail = versionCode * 10
                //국가리전에서 1을 뺀다
                val availableRegionNumber = regionNumber.minus(1)
                resultCode = availableRegionNumber + versionCodeTail

            }
        }
        return resultCode
    }
}
