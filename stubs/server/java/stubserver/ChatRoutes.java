package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Http.Auth.NONE;
import static stubserver.Http.Auth.TOKEN;

/**
 * Chat rooms and messages over REST (API.java: channels*, messages*, multimsg*), and the stand-in
 * for the outside translation service the app's Translator posts to (POST translate/v2).
 */
final class ChatRoutes {
    private ChatRoutes() {
    }

    /** Messages per page of GET messages/{channelId}/{gender}/{offset}. */
    static final int PAGE = 30;

    /** Seeded translations ("translations": [{"ko": "...", "en": "...", ...}]): text in one language -> its other languages. */
    private static final Map<String, JsonObject> GLOSSARY = new HashMap<>();

    static void register(Http http, StubServer server) {
        GLOSSARY.clear();
        JsonElement seeded = server.seed() == null ? null : server.seed().get("translations");
        if (seeded != null && seeded.isJsonArray()) {
            for (JsonElement e : seeded.getAsJsonArray()) {
                JsonObject entry = e.getAsJsonObject();
                for (String lang : entry.keySet()) GLOSSARY.put(entry.get(lang).getAsString(), entry);
            }
        }
        http.add("GET", "channels/{id}/{gender}", TOKEN, ChatRoutes::roomList);
        http.add("GET", "channels/info/{channelId}/{gender}", TOKEN, ChatRoutes::channelInfo);
        http.add("POST", "channels", TOKEN, ChatRoutes::checkChannel);
        http.add("POST", "channels/guide", TOKEN, ChatRoutes::createGuideMessage);
        http.add("PUT", "channels/{channelId}/lastmessage/{messageId}/{gender}", TOKEN, ChatRoutes::updateLastMessage);
        http.add("PUT", "channels/{channelId}/color", TOKEN, ChatRoutes::updateChatColor);
        http.add("GET", "messages/{channelId}/{gender}/{offset}", TOKEN, ChatRoutes::messageList);
        http.add("PUT", "messages/{channelId}/read", TOKEN, ChatRoutes::updateIsRead);
        http.add("PUT", "channels/{channelId}/roomname/{name}/{gender}", TOKEN, ChatRoutes::updateRoomName);
        http.add("PUT", "channels/{channelId}/pin/{pin}", TOKEN, ChatRoutes::updateChatPin);
        http.add("PUT", "messages/{messageId}/expired", TOKEN, ChatRoutes::updateIsExpired);
        http.add("DELETE", "messages/{messageId}/{gender}", TOKEN, ChatRoutes::deleteMessage);
        http.add("DELETE", "messages/all/{channelId}/{gender}", TOKEN, ChatRoutes::deleteAllMessage);
        http.add("POST", "multimsg", TOKEN, ChatRoutes::multiMsgUsers);
        http.add("POST", "multimsg/pin", TOKEN, ChatRoutes::multiMsgUpdatePin);
        http.add("POST", "translate/v2", NONE, ChatRoutes::translate);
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

    /** PUT channels/{channelId}/roomname/{name}/{gender}: the caller's own name for the room. */
    static Object updateRoomName(Http.Call c) {
        Channel ch = memberChannel(c, c.param("channelId"));
        String name = c.param("name").trim();
        if (name.isEmpty()) throw Http.ApiException.fail("bad_name", "the room name is empty");
        ch.side(c.user.userId).roomName = name;
        return null;
    }

    /** PUT channels/{channelId}/pin/{pin}: the female member sets what the male member pays per message here. */
    static Object updateChatPin(Http.Call c) {
        Channel ch = memberChannel(c, c.param("channelId"));
        int pin = c.intParam("pin");
        if (!ch.femaleId.equals(c.user.userId)) throw new Http.ApiException(403, "not_female_member", "only the female member sets the room's pin");
        if (pin < 0) throw Http.ApiException.fail("bad_pin", "a pin is not negative");
        ch.pin = pin;
        return null;
    }

    /** PUT messages/{messageId}/expired: the receiver opened an expiring photo, voice or video. */
    static Object updateIsExpired(Http.Call c) {
        Channel.Message m = memberMessage(c, c.param("messageId"));
        if (!m.receiverId.equals(c.user.userId)) throw new Http.ApiException(403, "not_receiver", "only the receiver expires a message");
        m.isExpired = true;
        return null;
    }

    /** DELETE messages/{messageId}/{gender}: the message is gone for the caller only. */
    static Object deleteMessage(Http.Call c) {
        Channel.Message m = memberMessage(c, c.param("messageId"));
        c.state.channel(m.channelId).side(c.user.userId).deletedIds.add(m.id);
        return null;
    }

    /** DELETE messages/all/{channelId}/{gender}: every message up to now is gone for the caller. */
    static Object deleteAllMessage(Http.Call c) {
        Channel ch = memberChannel(c, c.param("channelId"));
        Channel.Side side = ch.side(c.user.userId);
        if (!ch.messages.isEmpty()) side.clearedUpToSeq = ch.messages.get(ch.messages.size() - 1).seq;
        side.deletedIds.clear();
        return null;
    }

    /**
     * POST multimsg {type, limit, minAge, maxAge, gender, province, latitude, longitude}: members of
     * that gender and age range, best first for the type (rich: most pins, expense: most pins
     * spent, album: has albums, location: same province, recentjoin / recentaccess: newest signup /
     * login, closest: distance). Admins and the caller are left out; the app drops withdrawn and
     * blocked members and its chat partners, so up to limit more than the caller's rooms are sent
     * (album: limit, the app takes them all).
     */
    static Object multiMsgUsers(Http.Call c) {
        JsonObject b = c.json();
        String type = Json.str(b, "type", "");
        int limit = (int) Json.num(b, "limit", 0);
        long minAge = Json.num(b, "minAge", 0);
        long maxAge = Json.num(b, "maxAge", 200);
        String gender = Json.str(b, "gender");
        String province = Json.str(b, "province", c.user.province);
        double lat = Json.dbl(b, "latitude", c.user.latitude);
        double lng = Json.dbl(b, "longitude", c.user.longitude);
        List<String> admins = masterIds(c.state);
        List<User> found = new ArrayList<>();
        for (User u : c.state.users.values()) {
            if (u == c.user || admins.contains(u.userId) || !u.gender.equals(gender) || u.age < minAge || u.age > maxAge) continue;
            if ("album".equals(type) && u.albums.size() == 0) continue;
            if ("location".equals(type) && (province == null || !province.equals(u.province))) continue;
            found.add(u);
        }
        Comparator<User> order;
        switch (type) {
            case "rich": order = Comparator.comparingInt((User u) -> u.pin).reversed(); break;
            case "expense": order = Comparator.comparingInt((User u) -> spent(c.state, u)).reversed(); break;
            case "recentjoin": order = Comparator.comparingLong((User u) -> millisOr0(u.createdAt)).reversed(); break;
            case "recentaccess": order = Comparator.comparingLong((User u) -> millisOr0(u.lastLoggedInTime)).reversed(); break;
            case "closest": order = Comparator.comparingDouble((User u) -> (u.latitude - lat) * (u.latitude - lat) + (u.longitude - lng) * (u.longitude - lng)); break;
            case "album": case "location": order = Comparator.comparingLong((User u) -> millisOr0(u.lastLoggedInTime)).reversed(); break;
            default: throw Http.ApiException.fail("bad_type", "no multi-message type " + type);
        }
        found.sort(order);
        int max = "album".equals(type) ? limit : limit + c.state.channelsOf(c.user.userId).size();
        JsonArray out = new JsonArray();
        for (User u : found) {
            if (out.size() >= max) break;
            out.add(Views.userPublic(c.state, u));
        }
        return out;
    }

    /** POST multimsg/pin {userId, pin (negative), type: "multi_msg", description}: pays a multi-message; answers the caller. */
    static Object multiMsgUpdatePin(Http.Call c) {
        JsonObject b = c.json();
        User me = c.requireSelf(Json.str(b, "userId", c.user.userId));
        int pin = (int) Json.num(b, "pin", 0);
        if (pin > 0) throw Http.ApiException.fail("bad_pin", "a multi-message costs pins");
        if (me.pin + pin < 0) throw Http.ApiException.fail("not_enough_pin", me.userId + " has " + me.pin + " pins");
        me.pin += pin;
        c.state.recordPayment(me, Json.str(b, "type", "multi_msg"), pin, Json.str(b, "description"));
        return Views.userSelf(c.state, me);
    }

    /**
     * POST translate/v2 {q, target}: the answer of the outside translation service,
     * {"data":{"translations":[{"translatedText"}]}}. A text of the seeded "translations" is given in
     * the target language; any other text comes back marked with the target ("[en] ...").
     */
    static Object translate(Http.Call c) {
        JsonObject b = c.json();
        String target = Json.str(b, "target", "en");
        JsonArray qs = new JsonArray();
        if (b.has("q") && b.get("q").isJsonArray()) qs = b.getAsJsonArray("q");
        else if (b.has("q")) qs.add(b.get("q"));
        JsonArray translations = new JsonArray();
        for (JsonElement q : qs) {
            JsonObject entry = GLOSSARY.get(q.getAsString());
            JsonObject t = new JsonObject();
            t.addProperty("translatedText", entry != null && entry.has(target) ? entry.get(target).getAsString() : "[" + target + "] " + q.getAsString());
            translations.add(t);
        }
        JsonObject data = new JsonObject();
        data.add("translations", translations);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return new Http.Raw(200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static int spent(State st, User u) {
        int sum = 0;
        for (State.Payment p : st.paymentsOf(u.userId)) if (p.pin < 0) sum -= p.pin;
        return sum;
    }

    private static long millisOr0(String iso) {
        return iso == null ? 0 : Json.millis(iso);
    }

    /** A message of one of the caller's rooms that the caller still sees. */
    private static Channel.Message memberMessage(Http.Call c, String messageId) {
        int cut = messageId.lastIndexOf('_');
        Channel ch = cut < 0 ? null : c.state.channel(messageId.substring(0, cut));
        Channel.Message m = ch == null ? null : ch.find(messageId);
        if (m == null || !ch.hasMember(c.user.userId) || !ch.visibleTo(m, c.user.userId)) throw Http.ApiException.fail("message_not_found", "no message " + messageId);
        return m;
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
