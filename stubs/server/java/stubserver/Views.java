package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * The JSON the app reads, built from the state: UserModel, MessageModel, ChatListModel,
 * BlockModel, FollowingModel, PublishModel, PublishPostModel, SubscribeModel, PopupNoticeModel.
 * Callers hold the state's lock.
 */
final class Views {
    private Views() {
    }

    /** Another member as everyone may see them (no password, token or phone number). */
    static JsonObject userPublic(State st, User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.userId);
        o.addProperty("nickname", u.nickname);
        o.addProperty("gender", u.gender);
        o.addProperty("age", u.age);
        o.addProperty("country", u.country);
        o.addProperty("countryCode", u.countryCode);
        o.addProperty("lang", u.lang);
        o.addProperty("province", u.province);
        o.addProperty("city", u.city);
        o.addProperty("latitude", u.latitude);
        o.addProperty("longitude", u.longitude);
        o.addProperty("imageUrl", u.imageUrl);
        o.addProperty("statusMessage", u.statusMessage);
        o.addProperty("greetingMessage", u.greetingMessage);
        o.addProperty("bgImages", u.bgImages);
        o.addProperty("bgVideo", u.bgVideo);
        o.addProperty("styles", u.styles);
        o.addProperty("preferences", u.preferences);
        o.addProperty("level", u.level);
        o.addProperty("pin", u.pin);
        o.addProperty("star", u.star);
        o.addProperty("chatPin", u.chatPin);
        o.addProperty("ranking", u.ranking);
        o.addProperty("fanCount", fanCount(st, u));
        o.addProperty("isCert", u.isCert);
        o.addProperty("isPublisher", u.isPublisher);
        o.addProperty("isWithdraw", u.isWithdraw);
        o.addProperty("isReward", u.isReward);
        o.addProperty("isSelfie", u.isSelfie);
        o.addProperty("createdAt", u.createdAt);
        o.addProperty("lastLoggedInTime", u.lastLoggedInTime);
        o.addProperty("suspendedUntil", u.suspendedUntil);
        o.addProperty("suspendReason", u.suspendReason);
        o.add("albums", u.albums.deepCopy());
        return o;
    }

    /** The member themself: also password, token, phone and the notices still to show. */
    static JsonObject userSelf(State st, User u) {
        JsonObject o = userPublic(st, u);
        o.addProperty("password", u.password);
        o.addProperty("token", u.token);
        o.addProperty("phone", u.phone);
        JsonArray notes = new JsonArray();
        for (JsonObject n : u.pendingNotifications) notes.add(n.deepCopy());
        o.add("notifications", notes);
        return o;
    }

    /** Subscribers of a publisher, followers of anyone else. */
    static int fanCount(State st, User u) {
        return u.isPublisher ? st.activeSubscribersOf(u.userId).size() : st.followerCount(u.userId);
    }

    static JsonObject message(Channel.Message m) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("channelId", m.channelId);
        o.addProperty("senderId", m.senderId);
        o.addProperty("receiverId", m.receiverId);
        o.addProperty("message", m.message);
        o.addProperty("type", m.type);
        o.addProperty("sentTime", m.sentTime);
        o.addProperty("createdAt", m.createdAt);
        o.addProperty("isRead", m.isRead);
        o.addProperty("isExpired", m.isExpired);
        o.addProperty("pin", m.pin);
        return o;
    }

    /**
     * A room as the viewer's chat list shows it: only the viewer's side of the last message and
     * only the partner's user ("femaleJoin" for a male viewer, "maleJoin" for a female one), as
     * ChatListModel picks them.
     */
    static JsonObject chatListEntry(State st, Channel c, User viewer) {
        boolean male = c.maleId.equals(viewer.userId);
        User partner = st.user(c.partnerOf(viewer.userId));
        Channel.Message last = c.lastFor(viewer.userId);

        int unread = 0;
        int unreadStars = 0;
        for (Channel.Message m : c.visibleMessages(viewer.userId)) {
            if (!m.senderId.equals(viewer.userId) && !m.isRead) {
                unread++;
                if ("system_star".equals(m.type)) unreadStars++;
            }
        }

        JsonObject o = new JsonObject();
        o.addProperty("channelId", c.channelId);
        o.addProperty("maleId", c.maleId);
        o.addProperty("femaleId", c.femaleId);
        o.addProperty("pin", c.pin);
        o.addProperty("listColor", c.listColor);
        o.addProperty("roomColor", c.roomColor);
        o.addProperty("mRoomName", c.male.roomName);
        o.addProperty("fRoomName", c.female.roomName);
        o.addProperty("mIsBlocked", st.isBlocked(c.maleId, c.femaleId));
        o.addProperty("fIsBlocked", st.isBlocked(c.femaleId, c.maleId));
        o.addProperty("unReadMessageCount", unread);
        o.addProperty("unReadStarMessageCount", male ? 0 : unreadStars);
        o.add(male ? "maleLastMessageJoin" : "femaleLastMessageJoin", last == null ? JsonNull.INSTANCE : message(last));
        if (partner != null) o.add(male ? "femaleJoin" : "maleJoin", userPublic(st, partner));
        return o;
    }

    static JsonObject block(State st, State.Block b) {
        JsonObject o = new JsonObject();
        o.addProperty("id", b.id);
        o.addProperty("createdAt", b.createdAt);
        User blocked = st.user(b.blockedUserId);
        if (blocked != null) o.add("user", userPublic(st, blocked));
        return o;
    }

    static JsonObject following(State st, State.Follow f) {
        JsonObject o = new JsonObject();
        o.addProperty("id", f.id);
        o.addProperty("createdAt", f.createdAt);
        User followee = st.user(f.followeeId);
        if (followee != null) o.add("user", userPublic(st, followee));
        return o;
    }

    /** A post with the MessageModel keys plus "userId" (its author), as PublishPostModel reads it. */
    static JsonObject post(State.Post p) {
        JsonObject o = new JsonObject();
        long at = Json.millis(p.createdAt);
        o.addProperty("id", p.publisherId + "_" + p.id);
        o.addProperty("channelId", p.publisherId + "_room");
        o.addProperty("senderId", p.publisherId);
        o.addProperty("userId", p.publisherId);
        o.addProperty("message", p.message);
        o.addProperty("type", p.type);
        o.addProperty("sentTime", at);
        o.addProperty("createdAt", p.createdAt);
        o.addProperty("isRead", false);
        o.addProperty("isExpired", false);
        return o;
    }

    static JsonObject publisher(State st, User pub) {
        JsonObject o = new JsonObject();
        o.add("user", userPublic(st, pub));
        o.addProperty("pin", pub.publishPin);
        o.addProperty("fanCount", st.activeSubscribersOf(pub.userId).size());
        o.addProperty("messageURL", st.baseUrl + "/pages/publisher/" + pub.userId);
        State.Post last = st.lastPostOf(pub.userId);
        o.add("lastPost", last == null ? JsonNull.INSTANCE : post(last));
        return o;
    }

    static JsonObject subscription(State st, State.Subscription s) {
        JsonObject o = new JsonObject();
        o.addProperty("publisherId", s.publisherId);
        o.addProperty("expiredAt", s.expiredAt);
        User pub = st.user(s.publisherId);
        if (pub != null) o.add("publisher", publisher(st, pub));
        return o;
    }

    static JsonObject popup(State.Popup p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("image", p.image);
        o.addProperty("link", p.link);
        return o;
    }
}
