package kr.co.weltalio.amasia.model;

import android.content.Context;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.util.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A publisher: a user whose posts subscribers receive. pin is the price of a 30-day subscription,
 * messageURL the publisher's introduction page, and lastPost the newest post, which is null until
 * the publisher posts.
 */
public class PublishModel {
    UserModel user;
    private int pin;
    private int fanCount;
    private String messageURL;
    private PublishPostModel lastPost;

    public UserModel getUser() {
        return user;
    }

    public int getPin() {
        return pin;
    }

    public int getFanCount() {
        return fanCount;
    }

    public String getMessageURL() {
        return messageURL;
    }

    public PublishPostModel getLastPost() {
        return lastPost;
    }

    /**
     * Replaces the newest post with one received live; it starts unread.
     */
    public void setLastMsg(String message, String type, String createdTime) {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", user == null ? null : user.getUserId());
            json.put("senderId", user == null ? null : user.getUserId());
            json.put("message", message);
            json.put("type", type);
            json.put("createdAt", createdTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        lastPost = new PublishPostModel(json);
    }

    /**
     * The newest post as a chat list line: media kinds by name, text as it is, "" with no post.
     */
    public String getLastMessageText(Context context) {
        if (lastPost == null) return "";
        if (lastPost.getType() == null) return lastPost.getMessage();

        switch (lastPost.getType()) {
            case MY_PHOTO:
            case YOUR_PHOTO:
                return context.getString(R.string.chat_list_msg_photo);
            case MY_VOICE:
            case YOUR_VOICE:
                return context.getString(R.string.chat_list_msg_voice);
            case MY_VIDEO:
            case YOUR_VIDEO:
                return context.getString(R.string.chat_list_msg_video);
            case MY_EMOTICON:
            case YOUR_EMOTICON:
                return context.getString(R.string.chat_list_msg_emoticon);
            case SYSTEM_UNSUPPORTED:
                return context.getString(R.string.chat_list_unsupported);
            default:
                return lastPost.getMessage();
        }
    }

    /**
     * Time of the newest post as the chat list shows it: the time for a post of today, else the
     * day; "" with no post.
     */
    public String getformattedCreatedAt() {
        if (lastPost == null) return "";

        String createdAt = lastPost.getCreatedTime();
        String day = DateUtil.formatDate(createdAt, DateUtil.datePattern());
        if (day.equals(DateUtil.formatNow(DateUtil.datePattern()))) {
            return DateUtil.formatDate(createdAt, DateUtil.timePattern());
        }
        return day;
    }
}
