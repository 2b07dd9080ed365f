/*
 * Gson-mapped wrapper for the "messageNotices" list, with a toString that prints it.
 */
package kr.co.weltalio.amasia.model.response;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import kotlin.collections.CollectionsKt;

public final class ChatNoticesResponse {

    /**
     * Starts as Kotlin's read-only empty list, so a reply without this key yields an empty list
     * rather than null.
     */
    @SerializedName("messageNotices")
    private final List<ChatNoticeResponse> messageNotices = CollectionsKt.emptyList();

    public final List<ChatNoticeResponse> getMessageNotices() {
        return messageNotices;
    }

    @Override
    public String toString() {
        return "ChatNoticesResponse(messageNotices=" + messageNotices + ')';
    }
}
