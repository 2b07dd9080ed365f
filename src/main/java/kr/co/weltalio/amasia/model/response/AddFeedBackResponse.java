/*
 * Gson-mapped reply carrying one boolean read from the "isClosedQuestion" key, false when the key
 * is absent.
 */
package kr.co.weltalio.amasia.model.response;

import com.google.gson.annotations.SerializedName;

public final class AddFeedBackResponse {
    @SerializedName("isClosedQuestion")
    private boolean isClosedQuestion;

    public final boolean isClosedQuestion() {
        return this.isClosedQuestion;
    }
}
