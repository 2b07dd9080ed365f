package kr.co.weltalio.amasia.model;

import android.content.Context;

import com.ahing.korean.R;

import java.io.Serializable;

import kr.co.weltalio.amasia.util.DateUtil;
import kr.co.weltalio.amasia.util.Gender;

import session.AppSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One chat message, as the server sends it (message list, chat list joins) and as the socket and
 * AMQP events carry it. The JSON keys are the field names. type is the raw kind ("text", "photo",
 * "voice", "video", "emoticon", "system_star", "system_album_buy", ...). For photo, voice and video
 * the message field is itself JSON text: {"url", "setExpired"} for a photo, {"url", "time",
 * "setExpired"} for a voice (time in milliseconds) and {"video": video JSON text, "setExpired"}
 * for a video. The id ends with "_" and the message's time value.
 */
public class MessageModel implements Serializable {

    /**
     * The kind as seen by the current user: MY_ for messages the user sent, YOUR_ for received
     * ones. Kinds this app does not know map to SYSTEM_UNSUPPORTED.
     */
    public enum MessageType {
        MY_TEXT, YOUR_TEXT,
        MY_PHOTO, YOUR_PHOTO,
        MY_VOICE, YOUR_VOICE,
        MY_VIDEO, YOUR_VIDEO,
        MY_EMOTICON, YOUR_EMOTICON,
        SYSTEM_STAR, SYSTEM_ALBUM_BUY, SYSTEM_UNSUPPORTED
    }

    /**
     * Playback state of a voice message in the chat room.
     */
    public enum VoiceStatus {
        READY, PLAYING, MUTE, EXPIRED
    }

    private String id;
    private String channelId;
    private String senderId;
    private String message;
    private String type;
    private long sentTime;
    private String createdAt;
    private boolean isRead;
    private boolean isExpired;

    // Local state only, never sent by the server.
    private String translatedText;
    private VoiceStatus voiceStatus;
    /** Remaining voice time in milliseconds while playing; null means the full time. */
    private Long voiceTime;

    /**
     * Reads a message from a socket/AMQP event or a payload built by the app. Missing keys leave
     * the field empty (null, 0 or false).
     */
    public MessageModel(JSONObject json) {
        id = json.optString("id", null);
        channelId = json.optString("channelId", null);
        senderId = json.optString("senderId", null);
        message = json.optString("message", null);
        type = json.optString("type", null);
        sentTime = json.optLong("sentTime");
        createdAt = json.optString("createdAt", null);
        isRead = json.optBoolean("isRead");
        isExpired = json.optBoolean("isExpired");
    }

    /**
     * The guide message the admin account sends into the new user's admin room. Sender and
     * channel follow ChatListModel.createAdminChannel: a male user talks with "admin3" in
     * "<me>_admin3", a female user with "admin" in "admin_<me>".
     */
    public static JSONObject createAdminMessage(Context context) {
        String me = AppSession.getInstance().user.getUserId();
        boolean male = AppSession.getInstance().user.getGender() == Gender.MALE;
        String admin = male ? "admin3" : "admin";

        JSONObject json = new JSONObject();
        try {
            json.put("channelId", male ? me + "_" + admin : admin + "_" + me);
            json.put("senderId", admin);
            json.put("receiverId", me);
            json.put("type", "text");
            json.put("message", context.getString(R.string.chat_admin_guide_message));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getId() {
        return id;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getSenderId() {
        return senderId;
    }

    public long getSentTime() {
        return sentTime;
    }

    /**
     * The server date string of the message (see DateUtil).
     */
    public String getCreatedTime() {
        return createdAt;
    }

    /**
     * Day and time of the message, e.g. "2024.03.05 15:07".
     */
    public String getFormattedFullCreatedDay() {
        return DateUtil.formatDate(createdAt, DateUtil.getDefaultPattern());
    }

    /**
     * What the message shows: the text for text, emoticon and system kinds, the URL for a photo
     * or voice, and the thumbnail URL for a video. A media message whose text is not JSON is
     * returned as it is.
     */
    public String getMessage() {
        if ("photo".equals(type) || "voice".equals(type)) {
            JSONObject content = getContent();
            return content == null ? message : content.optString("url", message);
        }
        if ("video".equals(type)) {
            VideoModel video = getVideo();
            return video == null ? message : video.getThumbURL();
        }
        return message;
    }

    /**
     * The video's URL for a video message, else null.
     */
    public String getVideoURL() {
        VideoModel video = getVideo();
        return video == null ? null : video.getVideoURL();
    }

    /**
     * Null when the message has no type; a null type is shown as plain text.
     */
    public MessageType getType() {
        if (type == null) return null;

        boolean my = isMy();
        switch (type) {
            case "text":
                return my ? MessageType.MY_TEXT : MessageType.YOUR_TEXT;
            case "photo":
                return my ? MessageType.MY_PHOTO : MessageType.YOUR_PHOTO;
            case "voice":
                return my ? MessageType.MY_VOICE : MessageType.YOUR_VOICE;
            case "video":
                return my ? MessageType.MY_VIDEO : MessageType.YOUR_VIDEO;
            case "emoticon":
                return my ? MessageType.MY_EMOTICON : MessageType.YOUR_EMOTICON;
            case "system_star":
                return MessageType.SYSTEM_STAR;
            case "system_album_buy":
                return MessageType.SYSTEM_ALBUM_BUY;
            default:
                return MessageType.SYSTEM_UNSUPPORTED;
        }
    }

    /**
     * True when the current session user sent the message.
     */
    public boolean isMy() {
        return senderId != null && senderId.equals(AppSession.getInstance().user.getUserId());
    }

    public boolean isSystemMessage() {
        return type != null && type.startsWith("system_");
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public void setIsRead(boolean read) {
        isRead = read;
    }

    /**
     * True once the media was viewed (or played) and deleted for good.
     */
    public boolean isExpired() {
        return isExpired;
    }

    public void setExpired(boolean expired) {
        isExpired = expired;
    }

    /**
     * True when the sender asked for the photo, voice or video to be deleted once seen.
     */
    public boolean isSetExpired() {
        JSONObject content = getMediaContent();
        return content != null && content.optBoolean("setExpired", false);
    }

    public String getTranslatedText() {
        return translatedText;
    }

    public void setTranslatedText(String translatedText) {
        this.translatedText = translatedText;
    }

    /**
     * An expired message reports EXPIRED until another status is set.
     */
    public VoiceStatus getVoiceStatus() {
        if (voiceStatus == null) {
            return isExpired ? VoiceStatus.EXPIRED : VoiceStatus.READY;
        }
        return voiceStatus;
    }

    public void setVoiceStatus(VoiceStatus voiceStatus) {
        this.voiceStatus = voiceStatus;
    }

    /**
     * Remaining time of a voice message in milliseconds: its full time until playback counts it
     * down.
     */
    public long getVoiceTime() {
        if (voiceTime != null) return voiceTime;

        JSONObject content = getMediaContent();
        return content == null ? 0 : content.optLong("time");
    }

    /**
     * Adds milliseconds to the remaining time; playback passes -500 every half second.
     */
    public void addVoiceTime(int millis) {
        voiceTime = getVoiceTime() + millis;
    }

    public void resetVoiceTime() {
        voiceTime = null;
    }

    private JSONObject getMediaContent() {
        if ("photo".equals(type) || "voice".equals(type) || "video".equals(type)) {
            return getContent();
        }
        return null;
    }

    private JSONObject getContent() {
        if (message == null) return null;

        try {
            return new JSONObject(message);
        } catch (JSONException e) {
            return null;
        }
    }

    private VideoModel getVideo() {
        if (!"video".equals(type)) return null;

        JSONObject content = getContent();
        if (content == null || !content.has("video")) return null;
        return new VideoModel(content.optString("video"));
    }
}
