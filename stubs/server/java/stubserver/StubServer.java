/*
 * StubServer: a stand-in for this app's own back end, which cannot be had. It is NOT the
 * product's server; it runs on this machine only (127.0.0.1) for the start command and the
 * tests.
 *
 * What it serves:
 *  - HTTP (one free port): GET /hello.json (points the app at this server), the REST paths of
 *    kr.co.weltalio.amasia.network.api.API answered in the AMResponse envelope (success, data,
 *    error, errMessage, serverTime), uploads stored in memory and served back under /files/, and
 *    the publishers' pages under /pages/publisher/. Paths that need it check x-access-token (the
 *    member's own token): an unknown or revoked token gets HTTP 456, a blocked client address 401.
 *  - socket.io (netty-socketio, another free port): the events of ChatSocketManager and
 *    ChatMessenger (chatSocketLogin, chat_join, chatRoomLeave, chat_message, chat_greeting,
 *    chat_system, publisher_post_join/leave, publisher_post); it emits login_check, suspended,
 *    publisher_post, and "login" {logout} for the older AMSocketService.
 *  - AMQP delivery: what members receive (messages, joins, system events) goes to the local
 *    RabbitMQ, fanout exchange "<userId>" with queue "<userId>_queue" bound to it.
 *
 * State lives in memory, filled from stubs/server/seed.json at start; every answer is computed
 * from that state and the request. Routes are a table (Http.add), one register() per area:
 * AccountRoutes, SocialRoutes, ChatRoutes, PublishRoutes, MiscRoutes, SignupRoutes, MemberRoutes,
 * ProfileRoutes, AlbumRoutes, MoneyRoutes, SearchRoutes.
 *
 * Use: StubServer s = StubServer.start(Path.of("stubs/server/seed.json")); point the app at
 * s.helloUrl() (system property "amasia.hello.url", read by HelloFetchTask); s.stop() at the end.
 * Standalone: java stubserver.StubServer [seed.json] (ports from -Dstubserver.httpPort /
 * -Dstubserver.socketPort, default free ones); it prints the hello URL and runs until killed.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class StubServer {

    private final State state;
    private final Http http;
    private final ChatHub chat;
    private final Broker broker;
    private final int httpPort;
    private final int socketPort;
    private JsonObject seed;

    private StubServer(State state, Http http, ChatHub chat, Broker broker, int httpPort, int socketPort) {
        this.state = state;
        this.http = http;
        this.chat = chat;
        this.broker = broker;
        this.httpPort = httpPort;
        this.socketPort = socketPort;
    }

    /** Starts the server on 127.0.0.1 with the state of the given seed file. */
    public static StubServer start(Path seedFile) throws IOException {
        JsonObject seed = JsonParser.parseString(Files.readString(seedFile, StandardCharsets.UTF_8)).getAsJsonObject();

        HttpServer httpServer = Http.bind(Integer.getInteger("stubserver.httpPort", 0));
        int httpPort = httpServer.getAddress().getPort();
        int socketPort = Integer.getInteger("stubserver.socketPort", 0);
        if (socketPort == 0) socketPort = freePort();

        State state = new State("http://127.0.0.1:" + httpPort);
        try {
            state.load(seed);
            Media.loadSeedFiles(state, seed.has("files") ? seed.getAsJsonArray("files") : new JsonArray());
        } catch (RuntimeException e) {
            httpServer.stop(0);
            throw e;
        }

        Broker broker = new Broker(state.amqpHost, state.amqpPort, Json.str(state.startup, "amqp"));
        broker.resetQueues(state.userIds());

        ChatHub chat = new ChatHub(state, broker, socketPort);
        Http http = new Http(state, httpServer);
        StubServer server = new StubServer(state, http, chat, broker, httpPort, socketPort);
        server.seed = seed;
        AccountRoutes.register(http, server);
        SocialRoutes.register(http, server);
        ChatRoutes.register(http, server);
        PublishRoutes.register(http, server);
        MiscRoutes.register(http, server);
        SignupRoutes.register(http, server);
        MemberRoutes.register(http, server);
        ProfileRoutes.register(http, server);
        AlbumRoutes.register(http, server);
        MoneyRoutes.register(http, server);
        SearchRoutes.register(http, server);

        chat.start();
        http.start();
        return server;
    }

    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            return s.getLocalPort();
        }
    }

    /** The URL of hello.json, the app's first request (HelloFetchTask's "amasia.hello.url"). */
    public String helloUrl() {
        return state.baseUrl + "/hello.json";
    }

    /** The Retrofit base URL handed out by hello.json (ends with "/"). */
    public String apiBaseUrl() {
        return state.baseUrl + "/";
    }

    /** The socket.io URL handed out by hello.json. */
    public String chatUrl() {
        return "http://127.0.0.1:" + socketPort + "/";
    }

    /** The AMQP host handed out by hello.json (port 5672). */
    public String amqpHost() {
        return state.amqpHost;
    }

    public int httpPort() {
        return httpPort;
    }

    public int socketPort() {
        return socketPort;
    }

    /** The live state: look at or change members, rooms, payments (hold its lock while changing several things). */
    public State state() {
        return state;
    }

    /** The seed file's JSON, for areas that keep their own seeded data under a key of their own. */
    JsonObject seed() {
        return seed;
    }

    ChatHub chat() {
        return chat;
    }

    /** The users whose app sockets are in a socket.io room, e.g. a publisher's "<publisherId>_room". */
    public java.util.Set<String> socketRoomMembers(String room) {
        return chat.roomMembers(room);
    }

    /** True while the server holds an open connection to the AMQP broker. */
    public boolean amqpConnected() {
        return broker.isConnected();
    }

    /**
     * A seeded member sends a text message to another, through the same path as a socket
     * chat_message (token check, pin charge, storage, AMQP delivery to both). Returns the stored
     * message (MessageModel JSON); throws IllegalStateException with the server's error code when
     * it is refused (e.g. "not_enough_pin").
     */
    public JsonObject sendChatAs(String fromUserId, String toUserId, String text) {
        return sendAs(fromUserId, toUserId, "text", text);
    }

    /** Like sendChatAs, with any message type ("photo", "system_star", ...) and its content. */
    public JsonObject sendAs(String fromUserId, String toUserId, String type, String message) {
        JsonObject d = new JsonObject();
        synchronized (state) {
            User from = state.user(fromUserId);
            User to = state.user(toUserId);
            if (from == null || to == null) throw new IllegalArgumentException("unknown user " + (from == null ? fromUserId : toUserId));
            String channelId = from.isMale() ? Channel.idOf(from.userId, to.userId) : Channel.idOf(to.userId, from.userId);
            Channel c = state.channel(channelId);
            d.addProperty("message", message);
            d.addProperty("type", type);
            d.addProperty("token", from.token);
            d.addProperty("senderId", from.userId);
            d.addProperty("receiverId", to.userId);
            d.addProperty("channelId", channelId);
            d.addProperty("gender", from.gender);
            d.addProperty("sentTime", state.now());
            d.addProperty("nickname", from.nickname);
            d.addProperty("pin", c == null ? to.chatPin : c.pin);
        }
        try {
            return chat.message(d, false);
        } catch (ChatHub.Refused r) {
            throw new IllegalStateException(r.error + ": " + r.getMessage(), r);
        }
    }

    /** Suspends a member until the given server date and tells their connected app ("suspended"). */
    public void suspend(String userId, String untilIso, String reason) {
        synchronized (state) {
            User u = state.user(userId);
            if (u == null) throw new IllegalArgumentException("unknown user " + userId);
            u.suspendedUntil = untilIso;
            u.suspendReason = reason;
            chat.emitSuspended(u);
        }
    }

    /** A new login of the member on another device: the connected app gets "login_check" and its device token stops passing the check. */
    public void loginElsewhere(String userId, String deviceToken) {
        synchronized (state) {
            User u = state.user(userId);
            if (u == null) throw new IllegalArgumentException("unknown user " + userId);
            u.deviceToken = deviceToken;
            chat.notifyLogin(u);
        }
    }

    /** A seeded member opens the chat room with another, through the same path as a socket chat_join (not secret). */
    public void joinAs(String userId, String partnerId) {
        JsonObject d = new JsonObject();
        synchronized (state) {
            User u = state.user(userId);
            User p = state.user(partnerId);
            if (u == null || p == null) throw new IllegalArgumentException("unknown user " + (u == null ? userId : partnerId));
            User male = u.isMale() ? u : p;
            User female = u.isMale() ? p : u;
            d.addProperty("channelId", Channel.idOf(male.userId, female.userId));
            d.addProperty("userId", u.userId);
            d.addProperty("maleId", male.userId);
            d.addProperty("femaleId", female.userId);
            d.addProperty("token", u.token);
            d.addProperty("isSecret", false);
        }
        try {
            chat.join(null, d);
        } catch (ChatHub.Refused r) {
            throw new IllegalStateException(r.error + ": " + r.getMessage(), r);
        }
    }

    /** A seeded member sends a room event (system_expired, ...) through the same path as a socket chat_system. */
    public void systemAs(String userId, String partnerId, String type, String message) {
        JsonObject d = new JsonObject();
        synchronized (state) {
            User u = state.user(userId);
            User p = state.user(partnerId);
            if (u == null || p == null) throw new IllegalArgumentException("unknown user " + (u == null ? userId : partnerId));
            d.addProperty("channelId", u.isMale() ? Channel.idOf(u.userId, p.userId) : Channel.idOf(p.userId, u.userId));
            d.addProperty("type", type);
            d.addProperty("message", message);
            d.addProperty("senderId", u.userId);
            d.addProperty("receiverId", p.userId);
            d.addProperty("token", u.token);
        }
        try {
            chat.system(null, d);
        } catch (ChatHub.Refused r) {
            throw new IllegalStateException(r.error + ": " + r.getMessage(), r);
        }
    }

    /** A publisher posts to their subscribers, through the same path as a socket publisher_post. */
    public void postAs(String publisherId, String type, String message) {
        JsonObject d = new JsonObject();
        d.addProperty("userId", publisherId);
        d.addProperty("type", type);
        d.addProperty("message", message);
        try {
            chat.publisherPost(null, d);
        } catch (ChatHub.Refused r) {
            throw new IllegalStateException(r.error + ": " + r.getMessage(), r);
        }
    }

    /** Ends a member's session from the server side: a new token (the old one gets HTTP 456) and "login" {logout: true} to their app. */
    public void forceLogout(String userId) {
        synchronized (state) {
            User u = state.user(userId);
            if (u == null) throw new IllegalArgumentException("unknown user " + userId);
            state.revokeToken(userId);
            chat.emitLogout(u);
        }
    }

    public void stop() {
        http.stop();
        chat.stop();
        broker.close();
    }

    public static void main(String[] args) throws Exception {
        Path seed = Path.of(args.length > 0 ? args[0] : "stubs/server/seed.json");
        StubServer server = StubServer.start(seed);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("stubserver hello: " + server.helloUrl());
        System.out.println("stubserver api:   " + server.apiBaseUrl());
        System.out.println("stubserver chat:  " + server.chatUrl());
        System.out.println("stubserver amqp:  " + server.amqpHost() + ":5672 (" + (server.amqpConnected() ? "connected" : "not reachable yet") + ")");
        Thread.currentThread().join();
    }
}
