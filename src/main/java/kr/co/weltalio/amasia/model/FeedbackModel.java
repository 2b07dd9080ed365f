/*
 * Models one message in a feedback chat thread, either sent by the user through the public
 * constructor or the opening reply built by createFirstMsg. Getters turn stored fields into
 * display values: DateUtil formats the timestamp as a day or a minute, FeedbackType maps the int
 * type to a string resource, and Status turns the end flag into a background, label and text
 * color. qna and messageType must be set before isQuestion or isText is called.
 */
package kr.co.weltalio.amasia.model;

import android.content.Context;
import android.graphics.Color;

import com.ahing.korean.R;

import java.io.Serializable;

import kr.co.weltalio.amasia.util.DateUtil;

public class FeedbackModel implements Serializable {
    private String threadId;
    private String userId;
    private int type;
    private String message;
    private String messageType; // text 등
    private String qna; // Q: 질문, A: 답변
    private boolean isEnd;
    private String createdAt;

    /**
     * Private, so only createFirstMsg can build a message without the public constructor's fields.
     */
    private FeedbackModel() {

    }

    /**
     * 사용자가 보내는 피드백 모델 생성자.
     */
    public FeedbackModel(String threadId, int type, String message, String messageType, String qna) {
        this.threadId = threadId;
        this.type = type;
        this.message = message;
        this.messageType = messageType;
        this.qna = qna;
    }

    /**
     * Builds the opening answer-side text message from a string resource with the given timestamp;
     * threadId and userId stay null and type stays 0, so getType(context) yields the TYPE0 label.
     */
    public static FeedbackModel createFirstMsg(Context context, String createdAt) {
        FeedbackModel firstMsg = new FeedbackModel();
        firstMsg.message = context.getString(R.string.feedback_chat_first_msg);
        firstMsg.messageType = "text";
        firstMsg.qna = "A";
        firstMsg.createdAt = createdAt;
        return firstMsg;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCreatedDay() {
        return DateUtil.formatDate(createdAt, DateUtil.feedbackDayPattern());
    }

    public String getCreatedMins() {
        return DateUtil.formatDate(createdAt, DateUtil.feedbackMinutePattern());
    }

    public String getMessage() {
        return message;
    }

    public Status getStatus() {
        return new Status(isEnd);
    }

    public String getThreadId() {
        return threadId;
    }

    public int getType() {
        return type;
    }

    public String getType(Context context) {
        return FeedbackType.byInt(type).toString(context);
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The public constructor never sets createdAt, so a user-built message reports false here
     * until the field is filled from outside these methods.
     */
    public boolean hasCreatedAt() {
        return createdAt != null;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public boolean isQuestion() {
        // Calls equals on qna, so qna must not be null; the match is exact and case-sensitive, so
        // only "Q" counts as a question.
        return qna.equals("Q");
    }

    public boolean isText() {
        return messageType.equals("text");
    }

    /**
     * Inner class built anew by each getStatus call from a copy of isEnd, so a Status already
     * handed out keeps the value it was made with.
     */
    public class Status {
        boolean isEnd;

        public Status(boolean isEnd) {
            this.isEnd = isEnd;
        }

        public int getBackgroundDrawableId() {
            return isEnd ? R.drawable.bg_mypage_cs_answer : R.drawable.bg_mypage_cs_answer_on;
        }

        public String getText(Context context) {
            return isEnd ? context.getString(R.string.feedback_status2) : context.getString(R.string.feedback_status1);
        }

        public int getTextColor() {
            // An ended thread gets gray text, an open one white text; parseColor returns the
            // packed ARGB int.
            return Color.parseColor(isEnd ? "#555555" : "#FFFFFF");
        }
    }

    public static enum FeedbackType {
        TYPE0, TYPE1, TYPE2, TYPE3, TYPE4, TYPE5, TYPE6, TYPE7, TYPE8, TYPE9, TYPE99;

        /**
         * Numbers 0 through 9 map to the matching constant, and every other value, such as -1, 10
         * or 99, falls to TYPE99.
         */
        public static FeedbackType byInt(final int number) {
            switch (number) {
                case 0:
                    return TYPE0;
                case 1:
                    return TYPE1;
                case 2:
                    return TYPE2;
                case 3:
                    return TYPE3;
                case 4:
                    return TYPE4;
                case 5:
                    return TYPE5;
                case 6:
                    return TYPE6;
                case 7:
                    return TYPE7;
                case 8:
                    return TYPE8;
                case 9:
                    return TYPE9;
                default:
                    return TYPE99;
            }
        }

        public String toString(Context context) {
            // Each constant has its own case, so res is always replaced before getString; TYPE99
            // resolves to feedback_type99.
            int res = 0;
            switch (this) {
                case TYPE0:
                    res = R.string.feedback_type0;
                    break;
                case TYPE1:
                    res = R.string.feedback_type1;
                    break;
                case TYPE2:
                    res = R.string.feedback_type2;
                    break;
                case TYPE3:
                    res = R.string.feedback_type3;
                    break;
                case TYPE4:
                    res = R.string.feedback_type4;
                    break;
                case TYPE5:
                    res = R.string.feedback_type5;
                    break;
                case TYPE6:
                    res = R.string.feedback_type6;
                    break;
                case TYPE7:
                    res = R.string.feedback_type7;
                    break;
                case TYPE8:
                    res = R.string.feedback_type8;
                    break;
                case TYPE9:
                    res = R.string.feedback_type9;
                    break;
                case TYPE99:
                    res = R.string.feedback_type99;
                    break;
            }

            return context.getString(res);
        }
    }
}
