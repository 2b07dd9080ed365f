/*
 * Picks an event banner image URL for the running build flavor in four variants: male and female,
 * each in a regular and a global form. Each method switches on BuildConfig.FLAVOR and returns one
 * constant URL; nothing is cached or shared between the methods. AMASIA, AMASIA_ONESTORE and any
 * unlisted flavor all get the same default image for each variant. The other listed flavors get
 * their own file, except that AHING and KMATE share one image. None of these methods takes a
 * country or gender argument.
 */
package app.constants

import com.ahing.korean.BuildConfig

object EventBannerUrls {
    fun getMaleEventUrl(): String {
        // This initial value is always replaced because the when has an else branch, and it equals
        // the else value anyway.
        var eventMaleUrl = "https://other-images.example/new_info.png"
        // Matching is exact string equality on the flavor key. A flavor missing from this list,
        // for example ILRANG, falls into else and gets the default image.
        when (BuildConfig.FLAVOR) {
            AppFlavor.AMASIA.flavorKey -> eventMaleUrl ="https://other-images.example/new_info.png"
            AppFlavor.AMASIA_ONESTORE.flavorKey -> eventMaleUrl = "https://other-images.example/new_info.png"
            // AHING and KMATE share this image, so changing it affects both builds.
            AppFlavor.AHING.flavorKey -> eventMaleUrl ="https://other-images.example/brand4_event_male.jpg"
            AppFlavor.DATEGLOBE.flavorKey -> eventMaleUrl ="https://other-images.example/dateglobe_event_male.jpg"
            AppFlavor.DAYTALK.flavorKey -> eventMaleUrl ="https://other-images.example/daytalk_event_male.jpg"
            AppFlavor.YEOBO.flavorKey -> eventMaleUrl ="https://other-images.example/brand3_event_male.jpg"
            AppFlavor.KMATE.flavorKey -> eventMaleUrl ="https://other-images.example/brand4_event_male.jpg"
            AppFlavor.HOBBY_TALK.flavorKey -> eventMaleUrl ="https://other-images.example/hobbytalk_event_male.jpg"
            AppFlavor.PICTOK.flavorKey -> eventMaleUrl ="https://other-images.example/pictok_event_male.jpg"

            else -> eventMaleUrl = "https://other-images.example/new_info.png"
        }
        return eventMaleUrl
    }

    /**
     * Mirrors getMaleEventUrl branch for branch, with the same flavors falling back to the shared
     * default. Adding a flavor means editing this method, the male one and both global methods.
     */
    fun getFemaleEventUrl(): String {
        var eventFemaleUrl = "https://other-images.example/new_info.png"
        when (BuildConfig.FLAVOR) {
            AppFlavor.AMASIA.flavorKey -> eventFemaleUrl ="https://other-images.example/new_info.png"
            AppFlavor.AMASIA_ONESTORE.flavorKey -> eventFemaleUrl = "https://other-images.example/new_info.png"
            // AHING and KMATE share the female image as well.
            AppFlavor.AHING.flavorKey -> eventFemaleUrl ="https://other-images.example/brand4_event_female.jpg"

            AppFlavor.DATEGLOBE.flavorKey -> eventFemaleUrl ="https://other-images.example/dateglobe_event_female.jpg"
            AppFlavor.DAYTALK.flavorKey -> eventFemaleUrl ="https://other-images.example/daytalk_event_female.jpg"
            AppFlavor.YEOBO.flavorKey -> eventFemaleUrl ="https://other-images.example/brand3_event_female.jpg"
            AppFlavor.KMATE.flavorKey -> eventFemaleUrl ="https://other-images.example/brand4_event_female.jpg"
            AppFlavor.HOBBY_TALK.flavorKey -> eventFemaleUrl ="https://other-images.example/hobbytalk_event_female.jpg"
            AppFlavor.PICTOK.flavorKey -> eventFemaleUrl ="https://other-images.example/pictok_event_female.jpg"

            else -> eventFemaleUrl = "https://other-images.example/new_info.png"
        }
        return eventFemaleUrl
    }




    /**
     * Global counterpart of getFemaleEventUrl. Its default and both AMASIA entries use a separate
     * global image rather than the regular default.
     */
    fun getGlobalFemaleEventUrl(): String {
        var globalFemailEventUrl = "https://other-images.example/event_female_global.jpg"
        when (BuildConfig.FLAVOR) {
            AppFlavor.AMASIA.flavorKey -> globalFemailEventUrl = "https://other-images.example/event_female_global.jpg"
            AppFlavor.AMASIA_ONESTORE.flavorKey -> globalFemailEventUrl = "https://other-images.example/event_female_global.jpg"
            // AHING and KMATE again resolve to one shared global image.
            AppFlavor.AHING.flavorKey -> globalFemailEventUrl = "https://other-images.example/brand4_event_female_global.jpg"
            AppFlavor.DATEGLOBE.flavorKey -> globalFemailEventUrl = "https://other-images.example/dateglobe_event_female_global.jpg"
            AppFlavor.DAYTALK.flavorKey -> globalFemailEventUrl = "https://other-images.example/daytalk_event_female_global.jpg"
            AppFlavor.YEOBO.flavorKey -> globalFemailEventUrl = "https://other-images.example/brand3_event_female_global.jpg"
            AppFlavor.KMATE.flavorKey -> globalFemailEventUrl = "https://other-images.example/brand4_event_female_global.jpg"
            AppFlavor.HOBBY_TALK.flavorKey -> globalFemailEventUrl = "https://other-images.example/hobbytalk_event_female_global.jpg"
            AppFlavor.PICTOK.flavorKey -> globalFemailEventUrl = "https://other-images.example/pictok_event_female_global.jpg"

            else -> globalFemailEventUrl = "https://other-images.example/event_female_global.jpg"
        }
        return globalFemailEventUrl
    }
    /**
     * Uses the same flavor list and branch order as the other three methods. A flavor added only
     * elsewhere falls back here to the default global image.
     */
    fun getGlobalMaleEventUrl(): String {
        var globalMaleEventUrl = "https://other-images.example/event_male_global.jpg"
        when (BuildConfig.FLAVOR) {
            AppFlavor.AMASIA.flavorKey -> globalMaleEventUrl = "https://other-images.example/event_male_global.jpg"
            AppFlavor.AMASIA_ONESTORE.flavorKey -> globalMaleEventUrl = "https://other-images.example/event_male_global.jpg"
            // AHING and KMATE share the global male image too.
            AppFlavor.AHING.flavorKey -> globalMaleEventUrl = "https://other-images.example/brand4_event_male_global.jpg"
            AppFlavor.DATEGLOBE.flavorKey -> globalMaleEventUrl = "https://other-images.example/dateglobe_event_male_global.jpg"
            AppFlavor.DAYTALK.flavorKey -> globalMaleEventUrl = "https://other-images.example/daytalk_event_male_global.jpg"
            AppFlavor.YEOBO.flavorKey -> globalMaleEventUrl = "https://other-images.example/brand3_event_male_global.jpg"
            AppFlavor.KMATE.flavorKey -> globalMaleEventUrl = "https://other-images.example/brand4_event_male_global.jpg"
            AppFlavor.HOBBY_TALK.flavorKey -> globalMaleEventUrl = "https://other-images.example/hobbytalk_event_male_global.jpg"
            AppFlavor.PICTOK.flavorKey -> globalMaleEventUrl = "https://other-images.example/pictok_event_male_global.jpg"

            else -> globalMaleEventUrl = "https://other-images.example/event_male_global.jpg"
        }
        return globalMaleEventUrl
    }

}
