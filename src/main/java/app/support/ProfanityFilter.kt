/*
 * Reports whether the input contains any session filter word, ignoring case; an empty list gives
 * false.
 */
package app.support

import session.AppSession

object ProfanityFilter {
    fun containsKeyword(input: String): Boolean {
        val keywords = AppSession.getInstance().filterWords
        return keywords.any { input.toLowerCase().contains(it.toLowerCase()) }
    }
}
