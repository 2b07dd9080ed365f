/*
 * Gson model of a chat notice; each field is read from the JSON key of the same name.
 */
package kr.co.weltalio.amasia.model.response

import com.google.gson.annotations.SerializedName

data class ChatNoticeResponse(
        @SerializedName("gender")
        val gender: String,
        @SerializedName("lang")
        val lang: String,
        @SerializedName("message")
        val message: String
)
