package stubserver;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

/**
 * The chat server: the socket.io events of ChatSocketManager and ChatMessenger, answered the way
 * the app listens for them. Outgoing chat arrives over socket.io; what the members receive
 * (messages, joins as read receipts, system events) goes out through the broker to each member's
 * "<userId>" exchange with "socket_type" socket_type_msg / socket_type_join / socket_type_system.
 * Over socket.io itself the server emits only "login_check", "suspended" and "publisher_post"
 * (to the "<publisherId>_room" room), "login" (forceLogout, for the older AMSocketService), plus
 * "chat_error" to a sender whose event was refused.
 */
final class ChatHub {

    /** An event refused by the server (bad token, not enough pins, ...). */
    static final class Refused extends RuntimeException {
        final String error;

        Refused(String error, String message) {
            super(message);
            this.error = error;
        }
    }

    private static final class Delivery {
        final String userId;
        final JsonObject event;

        Delivery(String userId, JsonObject event) {
            this.userId = userId;
            this.event = event;
        }
    }

    private static final Set<String> PAID_TYPES = Set.of("text", "photo", "voice", "video", "emoticon");

    private final State state;
    private final Broker broker;
    private final SocketIOServer io;
    /** Socket session -> logged-in user (chatSocketLogin). */
    private final Map<UUID, String> socketUser = new ConcurrentHashMap<>();
    /** Socket session -> chat rooms it joined (chat_join without chatRoomLeave) -> the member who joined. */
    private final Map<UUID, Map<String, String>> socketRooms = new ConcurrentHashMap<>();
    /** Socket session -> publisher rooms asked for before the socket logged in. */
    private final Map<UUID, Set<String>> pendingRooms = new ConcurrentHashMap<>();

    ChatHub(State state, Broker broker, int port) {
        this.state = state;
        this.broker = broker;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.setBossThreads(1);
        config.setWorkerThreads(2);
        config.getSocketConfig().setReuseAddress(true);
        // When the client upgrades to websocket while its next poll is already out, this server
        // answers that poll only with the next ping, and the client holds what it sends till then.
        config.setPingInterval(2000);
        io = new SocketIOServer(config);

        io.addDisconnectListener(this::onDisconnect);
        on("chatSocketLogin", this::login);
        on("chat_join", this::join);
        on("chatRoomLeave", this::leave);
        on("chat_message", (client, d) -> message(d, false));
        on("chat_greeting", (client, d) -> message(d, true));
        on("chat_system", this::system);
        on("publisher_post_join", (client, d) -> publisherRoom(client, d, true));
        on("publisher_post_leave", (client, d) -> publisherRoom(client, d, false));
        on("publisher_post", this::publisherPost);
    }

    void start() {
        io.start();
    }

    void stop() {
        io.stop();
    }

    /** Listens for an event whose data is a JSON object; a refusal is told to the sending socket as "chat_error". */
    private void on(String event, BiConsumer<SocketIOClient, JsonObject> handler) {
        io.addEventListener(event, Map.class, (client, data, ack) -> {
            try {
                handler.accept(client, Json.fromPlain(data));
            } catch (Refused r) {
                refused(client, event, r);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        });
    }

    private static void refused(SocketIOClient client, String event, Refused r) {
        System.err.println("[stubserver] " + event + " refused: " + r.error + " (" + r.getMessage() + ")");
        JsonObject err = new JsonObject();
        err.addProperty("event", event);
        err.addProperty("error", r.error);
        err.addProperty("errMessage", r.getMessage());
        client.sendEvent("chat_error", Json.toPlain(err));
    }

    // ------------------------------------------------------------------ socket.io events

    /** chatSocketLogin {userId, deviceToken}: binds the socket to the user and tells the user's sockets which device holds the login. */
    private void login(SocketIOClient client, JsonObject d) {
        String userId = Json.str(d, "userId");
        synchronized (state) {
            User u = state.user(userId);
            if (u == null || u.isWithdraw) throw new Refused("user_not_found", "no user " + userId);
            socketUser.put(client.getSessionId(), userId);
            Set<String> pending = pendingRooms.remove(client.getSessionId());
            if (pending != null) {
                for (String roomId : pending) {
                    try {
                        joinPublisherRoom(client, userId, roomId);
                    } catch (Refused r) {
                        refused(client, "publisher_post_join", r);
                    }
                }
            }
            notifyLogin(u);
            if (u.isSuspended(state.now())) emitSuspended(u);
        }
    }

    /**
     * Emits "login_check" {userId, deviceToken of the latest login} to every socket of the user; a
     * socket whose device has another token is the older login (ChatSocketManager.onLoginCheck).
     */
    void notifyLogin(User u) {
        if (u.deviceToken == null) return;
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.userId);
        o.addProperty("deviceToken", u.deviceToken);
        emitToUser(u.userId, "login_check", o);
    }

    /** Emits "suspended" {userId, suspendedUntil, suspendReason} to the user's sockets. */
    void emitSuspended(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.userId);
        o.addProperty("suspendedUntil", u.suspendedUntil);
        o.addProperty("suspendReason", u.suspendReason);
        emitToUser(u.userId, "suspended", o);
    }

    /**
     * Emits "login" {userId, logout: true} (the older service's event, AMSocketService) to the
     * user's sockets and to the sockets that never logged in: such a client's socket does not say
     * whose it is, and it ends its session on this event.
     */
    void emitLogout(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.userId);
        o.addProperty("logout", true);
        Object plain = Json.toPlain(o);
        for (SocketIOClient c : io.getAllClients()) {
            String bound = socketUser.get(c.getSessionId());
            if (bound == null || bound.equals(u.userId)) c.sendEvent("login", plain);
        }
    }

    private void emitToUser(String userId, String event, JsonObject data) {
        Object plain = Json.toPlain(data);
        for (Map.Entry<UUID, String> e : socketUser.entrySet()) {
            if (!e.getValue().equals(userId)) continue;
            SocketIOClient c = io.getClient(e.getKey());
            if (c != null) c.sendEvent(event, plain);
        }
    }

    /**
     * chat_join {channelId, userId, maleId, femaleId, token, defaultPin, isSecret}: opens the room
     * for the user, marks the partner's messages read (unless secret) and sends the join to the
     * user (ChatMessenger waits for it) and, unless secret, to the partner as a read receipt.
     */
    void join(SocketIOClient client, JsonObject d) {
        List<Delivery> out = new ArrayList<>();
        synchronized (state) {
            String userId = Json.str(d, "userId");
            User u = checkToken(userId, Json.str(d, "token"));
            User male = state.user(Json.str(d, "maleId"));
            User female = state.user(Json.str(d, "femaleId"));
            if (male == null || female == null || !male.isMale() || !female.isFemale()) {
                throw new Refused("bad_members", "maleId/femaleId do not name a male and a female member");
            }
            if (!u.userId.equals(male.userId) && !u.userId.equals(female.userId)) {
                throw new Refused("not_member", userId + " is not in " + Json.str(d, "channelId"));
            }
            Channel c = state.channelBetween(male, female);
            checkChannelId(c, Json.str(d, "channelId"));
            boolean secret = Json.bool(d, "isSecret", false);

            if (client != null) {
                client.joinRoom(c.channelId);
                socketRooms.computeIfAbsent(client.getSessionId(), k -> new ConcurrentHashMap<>()).put(c.channelId, u.userId);
            }
            c.side(u.userId).present = true;
            if (!secret) {
                for (Channel.Message m : c.visibleMessages(u.userId)) {
                    if (!m.senderId.equals(u.userId)) m.isRead = true;
                }
            }

            JsonObject ev = new JsonObject();
            ev.addProperty("socket_type", "socket_type_join");
            ev.addProperty("channelId", c.channelId);
            ev.addProperty("userId", u.userId);
            ev.addProperty("maleId", c.maleId);
            ev.addProperty("femaleId", c.femaleId);
            ev.addProperty("mIsBlocked", state.isBlocked(c.maleId, c.femaleId));
            ev.addProperty("fIsBlocked", state.isBlocked(c.femaleId, c.maleId));
            ev.addProperty("pin", c.pin);
            ev.addProperty("isSecret", secret);
            ev.addProperty("createdAt", state.nowIso());
            out.add(new Delivery(u.userId, ev));
            if (!secret) out.add(new Delivery(c.partnerOf(u.userId), ev));
        }
        deliver(out);
    }

    /** chatRoomLeave {channelId, userId}. */
    private void leave(SocketIOClient client, JsonObject d) {
        synchronized (state) {
            String channelId = Json.str(d, "channelId");
            String userId = Json.str(d, "userId");
            Channel c = state.channel(channelId);
            if (client != null && channelId != null) {
                client.leaveRoom(channelId);
                Map<String, String> rooms = socketRooms.get(client.getSessionId());
                if (rooms != null) rooms.remove(channelId);
            }
            if (c != null && userId != null && c.hasMember(userId)) c.side(userId).present = false;
        }
    }

    /**
     * chat_message / chat_greeting {message, type, token, senderId, receiverId, channelId, gender,
     * sentTime, nickname, pin, isMultiMsg}: checks the sender's token, charges what the message
     * costs, stores it and sends it to the sender (the echo ChatMessenger matches by sentTime) and,
     * unless the receiver blocked the sender, to the receiver. Returns the stored message.
     */
    JsonObject message(JsonObject d, boolean greeting) {
        List<Delivery> out = new ArrayList<>();
        JsonObject stored;
        synchronized (state) {
            long now = state.now();
            User s = checkToken(Json.str(d, "senderId"), Json.str(d, "token"));
            if (s.isSuspended(now)) {
                emitSuspended(s);
                throw new Refused("suspended", s.userId + " is suspended until " + s.suspendedUntil);
            }
            User r = state.user(Json.str(d, "receiverId"));
            if (r == null || r.isWithdraw) throw new Refused("user_not_found", "no receiver " + Json.str(d, "receiverId"));
            if (r.gender.equals(s.gender)) throw new Refused("same_gender", "chat rooms are between a male and a female member");
            Channel c = state.channelBetween(s, r);
            checkChannelId(c, Json.str(d, "channelId"));

            String type = Json.str(d, "type", "text");
            String text = Json.str(d, "message", "");
            boolean blocked = state.isBlocked(r.userId, s.userId);
            int earned = 0;

            if (!blocked && !greeting) {
                if ("system_star".equals(type)) {
                    int amount = parseAmount(text);
                    if (s.star < amount) throw new Refused("not_enough_star", s.userId + " has " + s.star + " stars, needs " + amount);
                    s.star -= amount;
                    r.pin += amount * 100;
                    state.recordPayment(r, "star", amount * 100, amount + " star(s) from " + s.userId);
                } else if ("system_pin".equals(type)) {
                    if (s.isFemale()) c.pin = Math.max(0, parseAmount(text));
                } else if ("system_album_buy".equals(type)) {
                    earned = (int) Json.num(Json.parseObject(text), "pin", 0);
                } else if (PAID_TYPES.contains(type) && s.isMale() && c.pin > 0) {
                    if (s.pin < c.pin) throw new Refused("not_enough_pin", s.userId + " has " + s.pin + " pins, the room costs " + c.pin);
                    s.pin -= c.pin;
                    r.pin += c.pin;
                    earned = c.pin;
                    state.recordPayment(s, "chat", -c.pin, "message to " + r.userId);
                    state.recordPayment(r, "chat_income", c.pin, "message from " + s.userId);
                }
            }

            long at = state.nextMessageMillis();
            Channel.Message m = new Channel.Message();
            m.id = c.channelId + "_" + at;
            m.channelId = c.channelId;
            m.senderId = s.userId;
            m.receiverId = r.userId;
            m.message = text;
            m.type = type;
            m.sentTime = Json.num(d, "sentTime", at);
            m.createdAt = Json.iso(at);
            m.pin = earned;
            c.add(m);
            if (blocked) c.side(r.userId).deletedIds.add(m.id);

            stored = Views.message(m);
            JsonObject ev = Views.message(m);
            ev.addProperty("socket_type", "socket_type_msg");
            ev.addProperty("nickname", s.nickname);
            ev.addProperty("gender", s.gender);
            ev.addProperty("imageUrl", s.imageUrl);
            ev.addProperty("maleId", c.maleId);
            ev.addProperty("femaleId", c.femaleId);
            ev.addProperty("isBlocked", blocked);
            if (d.has("isMultiMsg")) ev.addProperty("isMultiMsg", Json.bool(d, "isMultiMsg", false));
            out.add(new Delivery(s.userId, ev));
            if (!blocked) out.add(new Delivery(r.userId, ev));
        }
        deliver(out);
        return stored;
    }

    /**
     * chat_system {channelId, type, message, senderId, receiverId}: an event of the room
     * (system_expired marks the named message expired; colours and blocks are stored by their REST
     * calls) sent to both members as socket_type_system. The socket must be logged in as a member
     * (chatSocketLogin), or the event carry the sender's token.
     */
    void system(SocketIOClient client, JsonObject d) {
        List<Delivery> out = new ArrayList<>();
        synchronized (state) {
            String bound = client == null ? null : socketUser.get(client.getSessionId());
            if (bound == null && Json.str(d, "token") != null) bound = checkToken(Json.str(d, "senderId"), Json.str(d, "token")).userId;
            Channel c = state.channel(Json.str(d, "channelId"));
            if (c == null) throw new Refused("channel_not_found", "no channel " + Json.str(d, "channelId"));
            if (bound == null || !c.hasMember(bound)) throw new Refused("not_member", "the socket is not logged in as a member of " + c.channelId);
            String type = Json.str(d, "type");
            String text = Json.str(d, "message", "");
            if ("system_expired".equals(type)) {
                Channel.Message m = c.find(text);
                if (m != null) m.isExpired = true;
            }
            JsonObject ev = new JsonObject();
            ev.addProperty("socket_type", "socket_type_system");
            ev.addProperty("channelId", c.channelId);
            ev.addProperty("type", type);
            ev.addProperty("message", text);
            ev.addProperty("senderId", Json.str(d, "senderId", bound));
            ev.addProperty("receiverId", Json.str(d, "receiverId", c.partnerOf(bound)));
            ev.addProperty("createdAt", state.nowIso());
            out.add(new Delivery(c.maleId, ev));
            out.add(new Delivery(c.femaleId, ev));
        }
        deliver(out);
    }

    /** publisher_post_join / publisher_post_leave {roomId: "<publisherId>_room"}: subscribers (and the publisher) only. */
    private void publisherRoom(SocketIOClient client, JsonObject d, boolean join) {
        String roomId = Json.str(d, "roomId");
        if (roomId == null || !roomId.endsWith("_room")) throw new Refused("bad_room", "roomId must be <publisherId>_room");
        if (!join) {
            client.leaveRoom(roomId);
            Set<String> pending = pendingRooms.get(client.getSessionId());
            if (pending != null) pending.remove(roomId);
            return;
        }
        synchronized (state) {
            String bound = socketUser.get(client.getSessionId());
            if (bound == null) {
                // ChatSocketManager asks for its rooms on connect, before chatSocketLogin is answered
                pendingRooms.computeIfAbsent(client.getSessionId(), k -> ConcurrentHashMap.newKeySet()).add(roomId);
                return;
            }
            joinPublisherRoom(client, bound, roomId);
        }
    }

    /** Joins the socket of a member to "<publisherId>_room": the publisher and their subscribers only. */
    private void joinPublisherRoom(SocketIOClient client, String userId, String roomId) {
        String publisherId = roomId.substring(0, roomId.length() - "_room".length());
        boolean allowed = publisherId.equals(userId);
        for (State.Subscription s : state.activeSubscriptionsOf(userId)) {
            if (s.publisherId.equals(publisherId)) allowed = true;
        }
        if (!allowed) throw new Refused("not_subscribed", userId + " does not subscribe to " + publisherId);
        client.joinRoom(roomId);
    }

    /** publisher_post {userId, message, type}: a publisher's post, stored and sent to "<userId>_room" as "publisher_post". */
    void publisherPost(SocketIOClient client, JsonObject d) {
        JsonObject ev;
        String room;
        synchronized (state) {
            String userId = Json.str(d, "userId");
            String bound = client == null ? userId : socketUser.get(client.getSessionId());
            User u = state.user(userId);
            if (u == null || !userId.equals(bound)) throw new Refused("not_logged_in", "the socket is not logged in as " + userId);
            if (!u.isPublisher) throw new Refused("not_publisher", userId + " is not a publisher");
            // The app stores a post (POST publish/post) and then sends it here: that post is relayed, not stored twice.
            State.Post p = state.lastPostOf(userId);
            if (p == null || !p.message.equals(Json.str(d, "message", "")) || !p.type.equals(Json.str(d, "type", "text"))
                    || state.now() - Json.millis(p.createdAt) > 60_000L) {
                p = new State.Post();
                p.id = state.nextId();
                p.publisherId = userId;
                p.message = Json.str(d, "message", "");
                p.type = Json.str(d, "type", "text");
                p.createdAt = state.nowIso();
                state.posts.add(p);
            }
            ev = new JsonObject();
            ev.addProperty("id", p.publisherId + "_" + p.id);
            ev.addProperty("userId", userId);
            ev.addProperty("message", p.message);
            ev.addProperty("type", p.type);
            ev.addProperty("createdTime", p.createdAt);
            room = userId + "_room";
        }
        io.getRoomOperations(room).sendEvent("publisher_post", Json.toPlain(ev));
    }

    /** The users whose sockets are in a socket.io room (e.g. "<publisherId>_room"). */
    Set<String> roomMembers(String room) {
        Set<String> out = new java.util.TreeSet<>();
        for (SocketIOClient c : io.getRoomOperations(room).getClients()) {
            String userId = socketUser.get(c.getSessionId());
            if (userId != null) out.add(userId);
        }
        return out;
    }

    private void onDisconnect(SocketIOClient client) {
        socketUser.remove(client.getSessionId());
        pendingRooms.remove(client.getSessionId());
        Map<String, String> rooms = socketRooms.remove(client.getSessionId());
        if (rooms == null) return;
        synchronized (state) {
            for (Map.Entry<String, String> room : rooms.entrySet()) {
                Channel c = state.channel(room.getKey());
                if (c == null || !c.hasMember(room.getValue())) continue;
                // The room stays open for a member who still has it open on another socket.
                boolean elsewhere = false;
                for (Map<String, String> other : socketRooms.values()) {
                    if (room.getValue().equals(other.get(room.getKey()))) elsewhere = true;
                }
                c.side(room.getValue()).present = elsewhere;
            }
        }
    }

    // ------------------------------------------------------------------ helpers

    private User checkToken(String userId, String token) {
        User u = state.user(userId);
        if (u == null || u.isWithdraw) throw new Refused("user_not_found", "no user " + userId);
        if (token == null || !token.equals(u.token)) throw new Refused("invalid_token", "the token is not " + userId + "'s");
        return u;
    }

    private static void checkChannelId(Channel c, String given) {
        if (given != null && !given.equals(c.channelId)) {
            throw new Refused("channel_mismatch", given + " is not the room of its members (" + c.channelId + ")");
        }
    }

    private static int parseAmount(String text) {
        try {
            int n = Integer.parseInt(text.trim());
            if (n <= 0) throw new Refused("bad_amount", "amount must be positive: " + text);
            return n;
        } catch (NumberFormatException e) {
            throw new Refused("bad_amount", "not a number: " + text);
        }
    }

    private void deliver(List<Delivery> out) {
        for (Delivery d : out) broker.publish(d.userId, d.event);
    }
}
