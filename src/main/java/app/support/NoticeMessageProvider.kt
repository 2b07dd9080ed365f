/*
 * Picks the chat notice message for the logged-in user from notice JSON held in the session
 * config, returning an empty string when that JSON fails to parse or yields null.
 */
package app.support

import com.google.gson.Gson
import kr.co.weltalio.amasia.model.response.ChatNoticesResponse
import kr.co.weltalio.amasia.util.Gender
import com.google.gson.JsonParseException
import session.AppSession

object NoticeMessageProvider {

    fun getNoticeMessage(): String {
        val response: ChatNoticesResponse?
        try {
            response = Gson().fromJson(AppSession.getInstance().config.messageNoticeInfo, ChatNoticesResponse::class.java)
        } catch (e: JsonParseException) {
            e.printStackTrace()
            return ""
        }

        if (response == null) {
            return ""
        }

        // Any gender other than MALE is treated as FEMALE, so only notices whose gender code maps
        // to MALE or FEMALE can match.
        val userGender = AppSession.getInstance().loginUserModel.gender.let {
            if (it == Gender.MALE) Gender.MALE else Gender.FEMALE
        }

        val filteredNotices = response.messageNotices.filter {
            Gender.fromCode(it.gender!!.toUpperCase()) == userGender
        }

        // Prefer the notice in the user's language; on any failure fall back to English
        val matchedMessage = try {
            val userLang = AppSession.getInstance().loginUserModel.lang.toUpperCase()
            filteredNotices.first { it.lang == userLang }.message
        } catch (e: Throwable) {
            filteredNotices.first { it.lang == "EN" }.message
        }

        return matchedMessage
    }
}
