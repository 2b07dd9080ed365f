package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.Http.Auth.TOKEN;

/** Chat rooms and messages over REST (API.java: channels*, messages*). */
final class ChatRoutes {
    private ChatRoutes() {
    }

    /** Messages per page of GET messages/{channelId}/{gender}/{offset}. */
    static final int PAGE = 30;

    static void register(Http http, StubServer server) {
        http.add("GET", "channels/{id}/{gender}", TOKEN, ChatRoutes::roomList);
        http.add("GET", "channels/info/{channelId}/{gender}", TOKEN, ChatRoutes::channelInfo);
        http.add("POST", "channels", TOKEN, ChatRoutes::checkChannel);
        http.add("POST", "channels/guide", TOKEN, ChatRoutes::createGuideMessage);
        http.add("PUT", "channels/{channelId}/lastmessage/{messageId}/{gender}", TOKEN, ChatRoutes::updateLastMessage);
        http.add("PUT", "channels/{channelId}/color", TOKEN, ChatRoutes::updateChatColor);
        http.add("GET", "messages/{channelId}/{gender}/{offset}", TOKEN, ChatRoutes::messageList);
        http.add("PUT", "messages/{channelId}/read", TOKEN, ChatRoutes::updateIsRead);
    }

    /** GET channels/{id}/{gender}: the caller's rooms that have a last message for them, newest first (ChatListModel). */
    static Object roomList(Http.Call c) {
        User me = c.requireSelf(c.param("id"));
        List<Channel> rooms = new ArrayList<>();
        for (Channel ch : c.state.channelsOf(me.userId)) {
            if (ch.lastFor(me.userId) != null) rooms.add(ch);
        }
        rooms.sort(Comparator.comparingLong((Channel ch) -> Json.millis(ch.lastFor(me.userId).createdAt)).reversed());
        JsonArray out = new JsonArray();
        for (Channel ch : rooms) out.add(Views.chatListEntry(c.state, ch, me));
        return out;
    }

    /** GET channels/info/{channelId}/{gender}: one of the caller's rooms (ChatListModel). */
    static Object channelInfo(Http.Call c) {
        Channel ch = memberChannel(c, c.param("channelId"));
        return Views.chatListEntry(c.state, ch, c.user);
    }

    /**
     * POST channels {channelId, maleId, femaleId, pin}: makes sure the caller's room with the
     * partner exists (a new room costs the female member's chat pin). Answers no data.
     */
    static Object checkChannel(Http.Call c) {
        JsonObject b = c.json();
        User male = c.requireUser(Json.str(b, "maleId"));
        User female = c.requireUser(Json.str(b, "femaleId"));
        if (!male.isMale() || !female.isFemale()) throw Http.ApiException.fail("bad_members", "maleId must be a male and femaleId a female member");
        if (c.user != male && c.user != female) throw new Http.ApiException(403, "not_member", "the caller is not in this room");
        if (female.isWithdraw || male.isWithdraw) throw Http.ApiException.fail("withdrawn", "a member of this room has withdrawn");
        String id = Json.str(b, "channelId");
        if (id != null && !id.equals(Channel.idOf(male.userId, female.userId))) {
            throw Http.ApiException.fail("channel_mismatch", id + " is not the room of " + male.userId + " and " + female.userId);
        }
        c.state.channelBetween(male, female);
        return null;
    }

    /**
     * POST channels/guide {channel: {channelId, maleId, femaleId, ...}, message: {senderId,
     * receiverId, type, message}}: the admin's guide message in the new member's admin room
     * ("<me>_admin3" for men, "admin_<me>" for women). The admin must be one of the startup's
     * masterIds; a room that already has messages is left as it is.
     */
    static Object createGuideMessage(Http.Call c) {
        JsonObject b = c.json();
        JsonObject channel = b.has("channel") && b.get("channel").isJsonObject() ? b.getAsJsonObject("channel") : new JsonObject();
        JsonObject message = b.has("message") && b.get("message").isJsonObject() ? b.getAsJsonObject("message") : new JsonObject();
        User male = c.requireUser(Json.str(channel, "maleId"));
        User female = c.requireUser(Json.str(channel, "femaleId"));
        if (!male.isMale() || !female.isFemale()) throw Http.ApiException.fail("bad_members", "maleId must be a male and femaleId a female member");
        if (c.user != male && c.user != female) throw new Http.ApiException(403, "not_member", "the caller is not in this room");
        User admin = c.user == male ? female : male;
        if (!masterIds(c.state).contains(admin.userId)) throw Http.ApiException.fail("not_admin", admin.userId + " is not an admin account");
        if (!admin.userId.equals(Json.str(message, "senderId")) || !c.user.userId.equals(Json.str(message, "receiverId"))) {
            throw Http.ApiException.fail("bad_message", "the guide goes from the admin to the caller");
        }
        Channel ch = c.state.channelBetween(male, female);
        if (Json.str(channel, "channelId") != null && !ch.channelId.equals(Json.str(channel, "channelId"))) {
            throw Http.ApiException.fail("channel_mismatch", Json.str(channel, "channelId") + " is not " + ch.channelId);
        }
        if (ch.messages.isEmpty()) {
            ch.pin = (int) Json.num(channel, "pin", 0);
            long at = c.state.nextMessageMillis();
            Channel.Message m = new Channel.Message();
            m.id = ch.channelId + "_" + at;
            m.channelId = ch.channelId;
            m.senderId = admin.userId;
            m.receiverId = c.user.userId;
            m.type = Json.str(message, "type", "text");
            m.message = Json.str(message, "message", "");
            m.sentTime = at;
            m.createdAt = Json.iso(at);
            ch.add(m);
        }
        return null;
    }

    /** PUT channels/{channelId}/lastmessage/{messageId}/{gender}: "-1" takes the room off the caller's list until the next message. */
    static Object updateLastMessage(Http.Call c) {
        Channel ch = memberChannel(c, c.param("channelId"));
        String messageId = c.param("messageId");
        Channel.Side side = ch.side(c.user.userId);
        if ("-1".equals(messageId)) {
            side.left = true;
            return null;
        }
        Channel.Message m = ch.find(messageId);
        if (m == null || !ch.visibleTo(m, c.user.userId)) throw Http.ApiException.fail("message_not_found", "no message " + messageId);
        side.left = false;
        return null;
    }

    /** PUT channels/{channelId}/color {type: "room"|"list", color}. */
    static Object updateChatColor(Http.Call c) {
        Channel ch = memberChannel(c, c.param("channelId"));
        JsonObject b = c.json();
        String type = Json.str(b, "type");
        String color = Json.str(b, "color");
        if (color == null || !color.matches("#[0-9a-fA-F]{6}([0-9a-fA-F]{2})?")) throw Http.ApiException.fail("bad_color", "not a colour: " + color);
        if ("room".equals(type)) {
            ch.roomColor = color;
        } else if ("list".equals(type)) {
            ch.listColor = color;
        } else {
            throw Http.ApiException.fail("bad_type", "type must be room or list");
        }
        return null;
    }

    /** GET messages/{channelId}/{gender}/{offset}: the caller's messages of the room, newest first, skipping offset of them. */
    static Object messageList(Http.Call c) {
        Channel ch = memberChannel(c, c.param("channelId"));
        int offset = Math.max(0, c.intParam("offset"));
        List<Channel.Message> visible = ch.visibleMessages(c.user.userId);
        JsonArray out = new JsonArray();
        for (int i = visible.size() - 1 - offset; i >= 0 && out.size() < PAGE; i--) out.add(Views.message(visible.get(i)));
        return out;
    }

    /** PUT messages/{channelId}/read: the partner's messages in the room become read. */
    static Object updateIsRead(Http.Call c) {
        Channel ch = memberChannel(c, c.param("channelId"));
        for (Channel.Message m : ch.messages) {
            if (!m.senderId.equals(c.user.userId)) m.isRead = true;
        }
        return null;
    }

    private static Channel memberChannel(Http.Call c, String channelId) {
        Channel ch = c.state.channel(channelId);
        if (ch == null) throw Http.ApiException.fail("channel_not_found", "no channel " + channelId);
        if (!ch.hasMember(c.user.userId)) throw new Http.ApiException(403, "not_member", "the caller is not in " + channelId);
        return ch;
    }

    static List<String> masterIds(State st) {
        List<String> ids = new ArrayList<>();
        JsonElement e = st.startup.get("masterIds");
        if (e == null || e.isJsonNull()) return ids;
        JsonObject o = e.isJsonObject() ? e.getAsJsonObject() : Json.parseObject(e.getAsString());
        if (o.has("masterIds")) {
            for (JsonElement id : o.getAsJsonArray("masterIds")) ids.add(id.getAsString());
        }
        return ids;
    }
}
