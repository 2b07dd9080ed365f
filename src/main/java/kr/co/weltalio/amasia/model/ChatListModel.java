package kr.co.weltalio.amasia.model;

import android.content.Context;

import com.ahing.korean.R;

import java.io.Serializable;

import kr.co.weltalio.amasia.main.myinfo.setting.block.BlockManager;
import kr.co.weltalio.amasia.util.DateUtil;
import kr.co.weltalio.amasia.util.Gender;

import session.AppSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-room list entry seen from the current user's side. Most fields come in male/female pairs,
 * and the accessors pick one by the session user's gender. Being Serializable, the MessageModel
 * and UserModel fields must be serializable too.
 */
public class ChatListModel implements Serializable {
    private String channelId;
    private String listColor;
    private String maleId;
    private String femaleId;
    private int unReadMessageCount;
    private int unReadStarMessageCount;

    private String mRoomName;//남자유저의 대화상대 별명
    private String fRoomName;//여자유저의 대화상대 별명
    private boolean fIsBlocked;//여자유저가 차단했는지
    private boolean mIsBlocked;//남자유저가 차단했는지
    private String roomColor;
    private MessageModel maleLastMessageJoin;
    private MessageModel femaleLastMessageJoin;
    UserModel maleJoin;
    UserModel femaleJoin;
    private boolean isForPublisherPost = false;
    private int pin;


    public void addStarmessageCount() {
        unReadStarMessageCount++;
    }

    public void addUnreadMessageCount() {
        unReadMessageCount++;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getFemaleId() {
        return femaleId;
    }

    /**
     * A null message type falls through to the raw message text. Star messages put the message
     * into a "sent" string for male users and a "received" string for everyone else.
     */
    public String getLastMessage(final Context context) {
        if (getLastMessageModel().getType() != null && (getLastMessageModel().getType().equals(MessageModel.MessageType.MY_PHOTO) || getLastMessageModel().getType().equals(MessageModel.MessageType.YOUR_PHOTO))) {
            return context.getString(R.string.chat_list_msg_photo);
        } else if (getLastMessageModel().getType() != null && (getLastMessageModel().getType().equals(MessageModel.MessageType.MY_VOICE) || getLastMessageModel().getType().equals(MessageModel.MessageType.YOUR_VOICE))) {
            return context.getString(R.string.chat_list_msg_voice);
        } else if (getLastMessageModel().getType() != null && (getLastMessageModel().getType().equals(MessageModel.MessageType.MY_VIDEO) || getLastMessageModel().getType().equals(MessageModel.MessageType.YOUR_VIDEO))) {
            return context.getString(R.string.chat_list_msg_video);
        } else if (getLastMessageModel().getType() != null && (getLastMessageModel().getType().equals(MessageModel.MessageType.MY_EMOTICON) || getLastMessageModel().getType().equals(MessageModel.MessageType.YOUR_EMOTICON))) {
            return context.getString(R.string.chat_list_msg_emoticon);
        } else if (getLastMessageModel().getType() != null && getLastMessageModel().getType().equals(MessageModel.MessageType.SYSTEM_STAR)) {
            if (AppSession.getInstance().user.getGender() == Gender.MALE) {
                return String.format(context.getString(R.string.chat_list_msg_star_send), getLastMessageModel().getMessage());
            } else {
                return String.format(context.getString(R.string.chat_list_msg_star_receive), getLastMessageModel().getMessage());
            }
        } else if (getLastMessageModel().getType() != null && getLastMessageModel().getType().equals(MessageModel.MessageType.SYSTEM_ALBUM_BUY)) {
            return context.getString(R.string.chat_list_msg_album);
        } else if (getLastMessageModel().getType() != null && getLastMessageModel().getType().equals(MessageModel.MessageType.SYSTEM_UNSUPPORTED)) {
            return context.getString(R.string.chat_list_unsupported);
        } else {
            return getLastMessageModel().getMessage();
        }
    }

    public String getLastMessageId() {
        return getLastMessageModel().getId();
    }

    /**
     * Prefers the male-side message over the female-side one, and returns null when neither is
     * set. Of the getters below, only getLastMessageTimeMills checks for that null.
     */
    public MessageModel getLastMessageModel() {
        if (maleLastMessageJoin != null)
            return maleLastMessageJoin;
        else if (femaleLastMessageJoin != null)
            return femaleLastMessageJoin;
        else
            return null;
    }

    public String getLastMessageSender() {
        return getLastMessageModel().getSenderId();
    }

    /**
     * Both dates are formatted with the same date pattern, so equal strings mean the same calendar
     * day. Same day shows the time; otherwise the date is shown.
     */
    public String getLastMessageTime() {
        String now = DateUtil.formatNow(DateUtil.datePattern());
        String messageDateTime = DateUtil.formatDate(getLastMessageModel().getCreatedTime(), DateUtil.datePattern());

        if (now.equals(messageDateTime)) {//오늘 온 메세지
            return DateUtil.formatDate(getLastMessageModel().getCreatedTime(), DateUtil.timePattern());
        } else {
            return messageDateTime;
        }
    }


    public long getLastMessageTimeMills() {
        long mills;
        // A room with no last message sorts as time 0.
        if (getLastMessageModel() == null)
            return 0;

        mills = DateUtil.toMillis(getLastMessageModel().getCreatedTime());
        return mills;
    }

    public MessageModel.MessageType getLastMessageType() {
        return getLastMessageModel().getType();
    }

    public String getListColor() {
        return listColor;
    }

    public String getMaleId() {
        return maleId;
    }

    public int getPin() {
        return pin;
    }

    /**
     * Uses femaleJoin's user when present, otherwise maleJoin's, and returns the pooled instance
     * for that id. Both joins null is not handled.
     */
    public UserModel getReceiverInfo() {
        return femaleJoin == null ? GlobalUserPool.getInstance().get(maleJoin.getUserId()) : GlobalUserPool.getInstance().get(femaleJoin.getUserId());
    }

    public String getRoomColor() {
        return roomColor;
    }

    public String getRoomName() {
        if (AppSession.getInstance().user.getGender() == Gender.MALE) {
            return mRoomName;
        } else {
            return fRoomName;
        }
    }

    /**
     * Falls back to the receiver's nickname when the current side has no custom room name.
     */
    public String getRoomNameForUI() {

        if (getRoomName() == null) {
            return getReceiverInfo().getNickname();
        } else {
            return getRoomName();
        }
    }

    /**
     * Reports 0 when the current user sent the last message or its sender is blocked. The stored
     * count itself is kept.
     */
    public int getUnReadMessageCount() {
        if (getLastMessageSender().equals(AppSession.getInstance().user.getUserId()))
            return 0;
        if (BlockManager.getInstance().isBlocked(getLastMessageSender()))
            return 0;
        return unReadMessageCount;
    }

    public int getUnReadStarMessageCount() {
        if (BlockManager.getInstance().isBlocked(getLastMessageSender()))
            return 0;
        return unReadStarMessageCount;
    }


    /**
     * Stars only count for non-male users. setLastMessageModel likewise counts stars only on the
     * female side.
     */
    public boolean hasStar() {
        // 남성 사용자는 false
        if (AppSession.getInstance().user.getGender() == Gender.MALE) {
            return false;
        } else {
            if (getUnReadStarMessageCount() > 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    public boolean isBlocked() {
        if (AppSession.getInstance().user.getGender() == Gender.MALE) {
            return fIsBlocked;
        } else {
            return mIsBlocked;
        }
    }

    public boolean isForPublisherPost() {
        return isForPublisherPost;
    }

    public void resetIsRead() {
        unReadMessageCount = 0;
        unReadStarMessageCount = 0;
    }

    /**
     * Treats the current user as the male side and the publisher as the female partner. The post
     * becomes the last message.
     */
    public void set(PublishModel model) {
        maleId = AppSession.getInstance().user.getUserId();
        femaleId = model.getUser().getUserId();
        maleLastMessageJoin = model.getLastPost();
        femaleJoin = model.getUser();//대화상대.
        isForPublisherPost = true;
    }

    /**
     * Writes the partner's flag: a male user's receiver is the female side, so fIsBlocked is set,
     * matching isBlocked().
     */
    public void setBlockedByReceiver(boolean isBlocked) {
        if (AppSession.getInstance().user.getGender() == Gender.MALE) {
            fIsBlocked = isBlocked;
        } else {
            mIsBlocked = isBlocked;
        }
    }

    /**
     * Null clears only the current user's gender slot, so the other side's message can still be
     * returned by getLastMessageModel.
     */
    public void setLastMessageModel(MessageModel lastMessageModel) {

        if (lastMessageModel == null) {
            if (AppSession.getInstance().user.getGender() == Gender.MALE) {
                maleLastMessageJoin = null;
            } else {
                femaleLastMessageJoin = null;
            }
            return;
        }

        // Each unread incoming message adds one, with no dedupe. Passing the same message twice
        // counts it twice until resetIsRead.
        if (!lastMessageModel.isMy() && !lastMessageModel.isRead())
            addUnreadMessageCount();

        if (AppSession.getInstance().user.getGender() == Gender.MALE) {
            this.maleLastMessageJoin = lastMessageModel;
        } else {
            this.femaleLastMessageJoin = lastMessageModel;

            if (lastMessageModel.getType() == MessageModel.MessageType.SYSTEM_STAR && !lastMessageModel.isRead())
                addStarmessageCount();
        }

    }

    public void setListColor(String listColor) {
        this.listColor = listColor;
    }

    public void setPin(int pin) {
        this.pin = pin;
    }

    public void setRoomColor(String roomColor) {
        this.roomColor = roomColor;
    }

    public void setRoomName(String roomName) {
        if (AppSession.getInstance().user.getGender() == Gender.MALE) {
            mRoomName = roomName;
        } else {
            fRoomName = roomName;
        }
    }

    /**
     * The id is male + "_" + female. For example, male user "u7" gets "u7_admin3" and female user
     * "u7" gets "admin_u7". The admin id differs by side. On JSONException the partly filled
     * object is still returned.
     */
    public static JSONObject createAdminChannel() {
        String me = AppSession.getInstance().user.getUserId();
        String male, female;

        Gender gender = AppSession.getInstance().user.getGender();
        male = gender == Gender.MALE ? me : "admin";
        female = gender == Gender.MALE ? "admin3" : me;

        String channelid = male + "_" + female;
        JSONObject objc = new JSONObject();
        try {
            objc.put("channelId", channelid);
            objc.put("unReadMessageCount", 1);
            objc.put("pin", 0);
            objc.put("maleId", male);
            objc.put("femaleId", female);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return objc;
    }

}
