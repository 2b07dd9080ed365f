package stubserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A 1:1 chat room between a male and a female user; its id is "<maleId>_<femaleId>", as the app
 * builds it. Each member has a side with what only that member sees (room name, colours, deleted
 * messages, whether the room was left).
 */
public final class Channel {

    /** One chat message (MessageModel names). The id ends with "_" and the message's time value. */
    public static final class Message {
        public String id;
        public String channelId;
        public String senderId;
        public String receiverId;
        public String message;
        public String type;
        public long sentTime;
        public String createdAt;
        public boolean isRead;
        public boolean isExpired;
        /** Pins the receiver earned with this message (what the app credits locally). */
        public int pin;
        /** Order of arrival in the channel. */
        public long seq;
    }

    /** What one member sees of the room. */
    public static final class Side {
        /** The member's own name for the partner (shown instead of the nickname). */
        public String roomName;
        /** Messages this member deleted one by one. */
        public final Set<String> deletedIds = new HashSet<>();
        /** Messages up to this seq were cleared by "delete all". */
        public long clearedUpToSeq;
        /** Set by PUT .../lastmessage/-1: the room left this member's list until the next message. */
        public boolean left;
        /** A member who has the room open (socket chat_join without chatRoomLeave). */
        public boolean present;
    }

    public final String channelId;
    public final String maleId;
    public final String femaleId;
    /** Pins a male member pays per message to the female member. */
    public int pin;
    /** Colours of the room and of its chat list row, chosen by a member (both see them). */
    public String roomColor;
    public String listColor;
    public String createdAt;
    public final Side male = new Side();
    public final Side female = new Side();
    public final List<Message> messages = new ArrayList<>();
    private long nextSeq = 1;

    public Channel(String maleId, String femaleId) {
        this.maleId = maleId;
        this.femaleId = femaleId;
        this.channelId = idOf(maleId, femaleId);
    }

    public static String idOf(String maleId, String femaleId) {
        return maleId + "_" + femaleId;
    }

    public boolean hasMember(String userId) {
        return maleId.equals(userId) || femaleId.equals(userId);
    }

    public Side side(String userId) {
        return maleId.equals(userId) ? male : female;
    }

    public String partnerOf(String userId) {
        return maleId.equals(userId) ? femaleId : maleId;
    }

    void add(Message m) {
        m.seq = nextSeq++;
        messages.add(m);
        male.left = false;
        female.left = false;
    }

    public boolean visibleTo(Message m, String userId) {
        Side s = side(userId);
        return m.seq > s.clearedUpToSeq && !s.deletedIds.contains(m.id);
    }

    public List<Message> visibleMessages(String userId) {
        List<Message> out = new ArrayList<>();
        for (Message m : messages) {
            if (visibleTo(m, userId)) out.add(m);
        }
        return out;
    }

    /** The newest message this member sees, or null (none, or the member left the room). */
    public Message lastFor(String userId) {
        if (side(userId).left) return null;
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message m = messages.get(i);
            if (visibleTo(m, userId)) return m;
        }
        return null;
    }

    public Message find(String messageId) {
        for (Message m : messages) {
            if (m.id.equals(messageId)) return m;
        }
        return null;
    }
}
