/*
 * Copies a JSONArray into a list of strings; a JSONException stops the copy and returns the items
 * collected so far.
 */
package kr.co.weltalio.amasia.util

import org.json.JSONArray
import org.json.JSONException

object JsonArrayParser {
    fun toStringList(jArr: JSONArray): ArrayList<String> {
        val res = ArrayList<String>()
        try {
            for (i in 0 until jArr.length()) {
                res.add(jArr.get(i) as String)
            }
        } catch (e: JSONException) {
        }

        return res
    }
}
