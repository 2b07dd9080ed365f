package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Everything the server knows, in memory, filled from the seed file at start. Callers lock the
 * instance (synchronized (state) { ... }) around anything that reads and then changes it; the
 * HTTP routes and socket events already do.
 */
public final class State {

    public static final class Follow {
        public long id;
        public String userId;
        public String followeeId;
        public String createdAt;
    }

    public static final class Block {
        public long id;
        public String userId;
        public String blockedUserId;
        public String createdAt;
    }

    public static final class Subscription {
        public String userId;
        public String publisherId;
        public String createdAt;
        public String expiredAt;
    }

    /** A publisher's post to all subscribers (PublishPostModel keys). */
    public static final class Post {
        public long id;
        public String publisherId;
        public String message;
        public String type;
        public String createdAt;
    }

    public static final class Popup {
        public long id;
        public String image;
        public String link;
        public final Set<String> genders = new LinkedHashSet<>();
        /** Language codes as the app sends them in the {country} segment ("ko", "en", ...); empty = all. */
        public final Set<String> langs = new LinkedHashSet<>();
        public String startAt;
        public String endAt;
    }

    public static final class Payment {
        public long id;
        public String userId;
        public String type;
        public int pin;
        public String description;
        public String createdAt;
        public int balance;
    }

    public static final class StoredFile {
        public final byte[] bytes;
        public final String contentType;

        public StoredFile(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    /** StartupModel fields whose value the app reads as JSON text. */
    static final String[] STARTUP_TABLES = {"dayPin", "dayPinGlobal", "newDayPin", "pinInfo", "starInfo", "styleInfo",
            "restrictWords", "chattingRestrictWords", "restrictIds", "masterIds", "rewardEvent", "messageNoticeInfo"};
    /** UserModel fields the app reads as JSON text. */
    private static final String[] USER_TEXT_FIELDS = {"greetingMessage", "bgImages", "bgVideo", "styles", "preferences"};
    private static final Pattern NOW = Pattern.compile("now((?:[+-]\\d+[smhd])*)");
    private static final Pattern NOW_PART = Pattern.compile("([+-])(\\d+)([smhd])");

    final String baseUrl;
    private long clockOffsetMillis;
    private final AtomicLong ids = new AtomicLong(1000);
    private long lastMessageMillis;

    /** The startup configuration as the seed gives it (tables as JSON values). */
    public JsonObject startup = new JsonObject();
    final Set<String> platforms = new LinkedHashSet<>();
    String accessKey;
    JsonObject hello = new JsonObject();
    String amqpHost = "127.0.0.1";
    int amqpPort = 5672;

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Channel> channels = new LinkedHashMap<>();
    public final List<Follow> follows = new ArrayList<>();
    public final List<Block> blocks = new ArrayList<>();
    public final List<Subscription> subscriptions = new ArrayList<>();
    public final List<Post> posts = new ArrayList<>();
    public final List<Popup> popups = new ArrayList<>();
    public final List<Payment> payments = new ArrayList<>();
    public final Map<String, StoredFile> files = new LinkedHashMap<>();
    /** Client addresses refused with HTTP 401 (access restricted). */
    public final Set<String> blockedAddresses = new LinkedHashSet<>();

    State(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    // ------------------------------------------------------------------ time and ids

    /** The server's clock (millis); tests may move it with advanceClock. */
    public synchronized long now() {
        return System.currentTimeMillis() + clockOffsetMillis;
    }

    public synchronized String nowIso() {
        return Json.iso(now());
    }

    public synchronized void advanceClock(long millis) {
        clockOffsetMillis += millis;
    }

    long nextId() {
        return ids.incrementAndGet();
    }

    /** A message time that is unique on this server, so "<channelId>_<time>" ids never repeat. */
    synchronized long nextMessageMillis() {
        long t = Math.max(now(), lastMessageMillis + 1);
        lastMessageMillis = t;
        return t;
    }

    // ------------------------------------------------------------------ lookups

    public synchronized User user(String userId) {
        return userId == null ? null : users.get(userId);
    }

    public synchronized User userByToken(String token) {
        if (token == null) return null;
        for (User u : users.values()) {
            if (token.equals(u.token)) return u;
        }
        return null;
    }

    /** Gives the user a new token; the old one is answered with HTTP 456 from then on. Returns the new token. */
    public synchronized String revokeToken(String userId) {
        User u = users.get(userId);
        if (u == null) throw new IllegalArgumentException("no user " + userId);
        u.token = "tok-" + userId + "-" + UUID.randomUUID();
        return u.token;
    }

    public synchronized boolean isBlocked(String blockerId, String blockedId) {
        return findBlock(blockerId, blockedId) != null;
    }

    public synchronized Block findBlock(String blockerId, String blockedId) {
        for (Block b : blocks) {
            if (b.userId.equals(blockerId) && b.blockedUserId.equals(blockedId)) return b;
        }
        return null;
    }

    public synchronized Follow findFollow(String userId, String followeeId) {
        for (Follow f : follows) {
            if (f.userId.equals(userId) && f.followeeId.equals(followeeId)) return f;
        }
        return null;
    }

    public synchronized int followerCount(String userId) {
        int n = 0;
        for (Follow f : follows) {
            if (f.followeeId.equals(userId)) n++;
        }
        return n;
    }

    public synchronized Channel channel(String channelId) {
        return channelId == null ? null : channels.get(channelId);
    }

    /** The room of two users (either order), created with the female member's chat pin when it is new. */
    public synchronized Channel channelBetween(User a, User b) {
        User male = a.isMale() ? a : b;
        User female = a.isMale() ? b : a;
        String id = Channel.idOf(male.userId, female.userId);
        Channel c = channels.get(id);
        if (c == null) {
            c = new Channel(male.userId, female.userId);
            c.pin = female.chatPin;
            c.createdAt = nowIso();
            channels.put(id, c);
        }
        return c;
    }

    public synchronized List<Channel> channelsOf(String userId) {
        List<Channel> out = new ArrayList<>();
        for (Channel c : channels.values()) {
            if (c.hasMember(userId)) out.add(c);
        }
        return out;
    }

    /** Subscriptions of a user that have not expired yet. */
    public synchronized List<Subscription> activeSubscriptionsOf(String userId) {
        List<Subscription> out = new ArrayList<>();
        long now = now();
        for (Subscription s : subscriptions) {
            if (s.userId.equals(userId) && Json.millis(s.expiredAt) > now) out.add(s);
        }
        return out;
    }

    public synchronized List<Subscription> activeSubscribersOf(String publisherId) {
        List<Subscription> out = new ArrayList<>();
        long now = now();
        for (Subscription s : subscriptions) {
            if (s.publisherId.equals(publisherId) && Json.millis(s.expiredAt) > now) out.add(s);
        }
        return out;
    }

    public synchronized Post lastPostOf(String publisherId) {
        Post last = null;
        for (Post p : posts) {
            if (p.publisherId.equals(publisherId)) last = p;
        }
        return last;
    }

    /** Records a pin change that has already been applied to the user. */
    synchronized Payment recordPayment(User u, String type, int pin, String description) {
        Payment p = new Payment();
        p.id = nextId();
        p.userId = u.userId;
        p.type = type;
        p.pin = pin;
        p.description = description;
        p.createdAt = nowIso();
        p.balance = u.pin;
        payments.add(p);
        return p;
    }

    public synchronized List<Payment> paymentsOf(String userId) {
        List<Payment> out = new ArrayList<>();
        for (Payment p : payments) {
            if (p.userId.equals(userId)) out.add(p);
        }
        return Collections.unmodifiableList(out);
    }

    /** A stored file's public URL. */
    String fileUrl(String path) {
        return baseUrl + "/files/" + path;
    }

    // ------------------------------------------------------------------ seed

    /** Fills the state from the seed file's JSON ("${server}" and "now±Nd" strings resolved first). */
    synchronized void load(JsonObject rawSeed) {
        JsonObject seed = resolve(rawSeed).getAsJsonObject();

        accessKey = Json.str(seed, "accessKey");
        if (seed.has("hello")) hello = seed.getAsJsonObject("hello");
        if (seed.has("startup")) startup = seed.getAsJsonObject("startup").deepCopy();
        if (startup.has("platforms")) {
            for (JsonElement p : startup.remove("platforms").getAsJsonArray()) platforms.add(p.getAsString());
        }
        amqpHost = Json.str(hello, "amqp_server", amqpHost);
        for (JsonElement a : arr(seed, "blockedAddresses")) blockedAddresses.add(a.getAsString());

        for (JsonElement e : arr(seed, "users")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            for (String f : USER_TEXT_FIELDS) {
                if (o.has(f) && !o.get(f).isJsonNull() && !o.get(f).isJsonPrimitive()) {
                    o.add(f, new JsonPrimitive(o.get(f).toString()));
                }
            }
            JsonArray notes = o.has("notifications") ? o.remove("notifications").getAsJsonArray() : new JsonArray();
            User u = Json.GSON.fromJson(o, User.class);
            if (u.albums == null) u.albums = new JsonArray();
            for (JsonElement n : notes) u.pendingNotifications.add(n.getAsJsonObject());
            if (u.createdAt == null) u.createdAt = nowIso();
            users.put(u.userId, u);
        }

        for (JsonElement e : arr(seed, "follows")) {
            JsonObject o = e.getAsJsonObject();
            Follow f = new Follow();
            f.id = nextId();
            f.userId = need(o, "userId");
            f.followeeId = need(o, "followee");
            f.createdAt = Json.str(o, "createdAt", nowIso());
            follows.add(f);
        }

        for (JsonElement e : arr(seed, "blocks")) {
            JsonObject o = e.getAsJsonObject();
            Block b = new Block();
            b.id = nextId();
            b.userId = need(o, "userId");
            b.blockedUserId = need(o, "blockedUserId");
            b.createdAt = Json.str(o, "createdAt", nowIso());
            blocks.add(b);
        }

        for (JsonElement e : arr(seed, "subscriptions")) {
            JsonObject o = e.getAsJsonObject();
            Subscription s = new Subscription();
            s.userId = need(o, "userId");
            s.publisherId = need(o, "publisherId");
            s.createdAt = Json.str(o, "createdAt", nowIso());
            s.expiredAt = need(o, "expiredAt");
            subscriptions.add(s);
        }

        for (JsonElement e : arr(seed, "posts")) {
            JsonObject o = e.getAsJsonObject();
            Post p = new Post();
            p.id = nextId();
            p.publisherId = need(o, "publisherId");
            p.type = Json.str(o, "type", "text");
            p.message = need(o, "message");
            p.createdAt = Json.str(o, "createdAt", nowIso());
            posts.add(p);
        }

        for (JsonElement e : arr(seed, "chats")) {
            JsonObject o = e.getAsJsonObject();
            User male = users.get(need(o, "maleId"));
            User female = users.get(need(o, "femaleId"));
            if (male == null || female == null) throw new IllegalArgumentException("chat with an unknown user: " + o);
            Channel c = channelBetween(male, female);
            if (o.has("pin")) c.pin = o.get("pin").getAsInt();
            for (JsonElement me : arr(o, "messages")) {
                JsonObject mo = me.getAsJsonObject();
                String from = need(mo, "from");
                if (!c.hasMember(from)) throw new IllegalArgumentException("message from a non-member: " + mo);
                Channel.Message m = new Channel.Message();
                long at = Json.millis(Json.str(mo, "at", nowIso()));
                m.channelId = c.channelId;
                m.senderId = from;
                m.receiverId = c.partnerOf(from);
                m.type = Json.str(mo, "type", "text");
                m.message = Json.text(mo, "message");
                while (c.find(c.channelId + "_" + at) != null) at++;
                m.sentTime = at;
                m.createdAt = Json.iso(at);
                m.id = c.channelId + "_" + at;
                m.isRead = Json.bool(mo, "read", false);
                m.pin = (int) Json.num(mo, "pin", 0);
                c.add(m);
            }
        }

        for (JsonElement e : arr(seed, "popups")) {
            JsonObject o = e.getAsJsonObject();
            Popup p = new Popup();
            p.id = Json.num(o, "id", nextId());
            p.image = need(o, "image");
            p.link = Json.str(o, "link", "");
            for (JsonElement g : arr(o, "genders")) p.genders.add(g.getAsString());
            for (JsonElement l : arr(o, "langs")) p.langs.add(l.getAsString());
            p.startAt = Json.str(o, "startAt");
            p.endAt = Json.str(o, "endAt");
            popups.add(p);
        }
    }

    private static JsonArray arr(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static String need(JsonObject o, String key) {
        String v = Json.str(o, key);
        if (v == null) throw new IllegalArgumentException("seed entry without \"" + key + "\": " + o);
        return v;
    }

    /** Copies a seed tree with "${server}" replaced by the base URL and "now-3d"-style strings made into dates. */
    private JsonElement resolve(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                out.add(en.getKey(), resolve(en.getValue()));
            }
            return out;
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) out.add(resolve(x));
            return out;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            Matcher m = NOW.matcher(s);
            if (m.matches()) return new JsonPrimitive(Json.iso(now() + offset(m.group(1))));
            return new JsonPrimitive(s.replace("${server}", baseUrl));
        }
        return e;
    }

    private static long offset(String parts) {
        long total = 0;
        Matcher m = NOW_PART.matcher(parts);
        while (m.find()) {
            long n = Long.parseLong(m.group(2));
            long unit;
            switch (m.group(3)) {
                case "s": unit = 1000L; break;
                case "m": unit = 60_000L; break;
                case "h": unit = 3_600_000L; break;
                default: unit = 86_400_000L;
            }
            total += ("-".equals(m.group(1)) ? -1 : 1) * n * unit;
        }
        return total;
    }

    Collection<String> userIds() {
        return new ArrayList<>(users.keySet());
    }
}
