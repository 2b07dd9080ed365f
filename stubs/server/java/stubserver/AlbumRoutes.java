package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.Http.Auth.TOKEN;

/**
 * Albums (API.java: albums/*). A member's albums live in User.albums (AlbumModel JSON: id, userId,
 * images as JSON text, type "photo"/"video", status WAITING/READY/REJECTED, createdAt, pin,
 * isPremium); a deleted album moves to this class, marked isDeleted, so purchases of it still show.
 * Purchases (PurchasedAlbumModel) are kept here; a purchase opens the album for 48 hours (the app
 * judges that against the envelope's serverTime), buying again renews it. likeCount is counted from
 * the purchases that like the album. Seeded from the seed's "albums" key: {files, items, purchases}.
 */
final class AlbumRoutes {
    static final int PAGE = 10;
    static final int PICTOK_PAGE = 20;
    private static final Pattern NOW = Pattern.compile("now((?:[+-]\\d+[smhd])*)");
    private static final Pattern NOW_PART = Pattern.compile("([+-])(\\d+)([smhd])");

    /** One member's purchase of one album. */
    static final class Purchase {
        long id;
        String userId;
        long albumId;
        String createdAt;
        String purchasedAt;
        boolean isLiked;
    }

    private final State state;
    private final Map<Long, JsonObject> deleted = new LinkedHashMap<>();
    final List<Purchase> purchases = new ArrayList<>();
    private final Random random = new Random();

    private AlbumRoutes(State state) {
        this.state = state;
    }

    static void register(Http http, StubServer server) {
        AlbumRoutes r = new AlbumRoutes(server.state());
        JsonObject seed = server.seed() == null ? null : server.seed().getAsJsonObject("albums");
        if (seed != null) r.load(seed);

        http.add("GET", "albums/f/v2/{userId}", TOKEN, c -> r.own(c, false));
        http.add("GET", "albums/f/pictok/v2/{userId}", TOKEN, c -> r.own(c, true));
        http.add("POST", "albums/f/{userId}", TOKEN, c -> r.add(c, false));
        http.add("POST", "albums/f/pictok/premium/{userId}", TOKEN, c -> r.add(c, true));
        http.add("DELETE", "albums/f/{albumId}", TOKEN, r::remove);
        http.add("GET", "albums/m/v2/{userId}/{sort}", TOKEN, r::ofMember);
        http.add("POST", "albums/m/buy/{userId}/{femaleId}/{albumId}/{pin}", TOKEN, r::buy);
        http.add("GET", "albums/m/v2/my/{userId}", TOKEN, r::purchased);
        http.add("DELETE", "albums/m/my/{userId}", TOKEN, r::deleteAllPurchases);
        http.add("POST", "albums/m/like/{purchasedId}", TOKEN, c -> r.like(c, true));
        http.add("POST", "albums/m/unlike/{purchasedId}", TOKEN, c -> r.like(c, false));
        http.add("GET", "albums/m/v2/recommendeds/list/{country}/{offset}", TOKEN, r::recommended);
        http.add("GET", "albums/m/v2/recommendeds_pinoy/list/{country}/{offset}", TOKEN, r::recommended);
        http.add("GET", "albums/m/pictok/recommendeds/{method}", TOKEN, r::pictok);
        http.add("GET", "albums/m/pictok/recommendeds/following/{userId}/{offset}", TOKEN, r::following);
        http.add("GET", "albums/m/pictok/recommendeds/premium/{offset}", TOKEN, c -> r.page(c, r.ready(a -> bool(a, "isPremium"))));
        http.add("GET", "albums/m/pictok/recommendeds/publisher/{offset}", TOKEN,
                c -> r.page(c, r.ready(a -> r.state.user(a.get("userId").getAsString()).isPublisher)));
    }

    // ------------------------------------------------------------------ the owner's side

    /** GET albums/f/v2/{userId} (plain albums) and albums/f/pictok/v2/{userId} (premium ones too), newest first. */
    private Object own(Http.Call c, boolean withPremium) {
        User me = c.requireSelf(c.param("userId"));
        JsonArray out = new JsonArray();
        for (JsonObject a : newestFirst(me.albums)) {
            if (withPremium || !bool(a, "isPremium")) out.add(view(a));
        }
        return out;
    }

    /**
     * POST albums/f/{userId} {pin, images (JSON text)[, type "video"]}, and albums/f/pictok/premium/{userId}
     * (a publisher's premium video album, images a JSON array of videos): the album waits for review.
     */
    private Object add(Http.Call c, boolean premium) {
        User me = c.requireSelf(c.param("userId"));
        if (!me.isFemale()) throw Http.ApiException.fail("not_female", "only female members post albums");
        if (premium && !me.isPublisher) throw Http.ApiException.fail("not_publisher", me.userId + " is not a publisher");
        JsonObject body = c.json();
        int pin = (int) Json.num(body, "pin", 0);
        String images = Json.text(body, "images");
        String type = Json.str(body, "type", "photo");
        if (pin <= 0) throw Http.ApiException.fail("bad_pin", "an album needs a price in pins");
        if (images == null || images.isEmpty() || images.equals("[]")) throw Http.ApiException.fail("no_images", "an album needs images");
        JsonObject a = new JsonObject();
        a.addProperty("id", state.nextId());
        a.addProperty("userId", me.userId);
        a.addProperty("images", images);
        a.addProperty("type", type);
        a.addProperty("status", "WAITING");
        a.addProperty("createdAt", state.nowIso());
        a.addProperty("pin", pin);
        a.addProperty("isDeleted", false);
        a.addProperty("isPremium", premium);
        me.albums.add(a);
        return null;
    }

    /** DELETE albums/f/{albumId}: the caller's own album; bought copies show it as deleted. */
    private Object remove(Http.Call c) {
        long id = c.longParam("albumId");
        JsonObject a = find(id);
        if (a == null || bool(a, "isDeleted")) throw new Http.ApiException(404, "album_not_found", "no album " + id);
        if (!a.get("userId").getAsString().equals(c.user.userId)) {
            throw new Http.ApiException(403, "not_owner", "album " + id + " is not " + c.user.userId + "'s");
        }
        c.user.albums.remove(a);
        a.addProperty("isDeleted", true);
        deleted.put(id, a);
        return null;
    }

    // ------------------------------------------------------------------ the buyer's side

    /** GET albums/m/v2/{userId}/{sort}: a member's reviewed albums, "newest" or "oldest" first. */
    private Object ofMember(Http.Call c) {
        User owner = c.requireUser(c.param("userId"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : newestFirst(owner.albums)) {
            if ("READY".equals(Json.str(a, "status")) && !bool(a, "isPremium")) list.add(a);
        }
        if ("oldest".equals(c.param("sort"))) Collections.reverse(list);
        return views(list);
    }

    /**
     * POST albums/m/buy/{userId}/{femaleId}/{albumId}/{pin}: the buyer pays the album's price to
     * its owner; the purchase opens (or opens again) for 48 hours.
     */
    private Object buy(Http.Call c) {
        User me = c.requireSelf(c.param("userId"));
        long id = c.longParam("albumId");
        int pin = c.intParam("pin");
        JsonObject a = find(id);
        if (a == null || bool(a, "isDeleted")) throw Http.ApiException.fail("album_deleted", "album " + id + " was deleted");
        User owner = state.user(a.get("userId").getAsString());
        if (!owner.userId.equals(c.param("femaleId"))) throw Http.ApiException.fail("album_not_found", "album " + id + " is not " + c.param("femaleId") + "'s");
        if (owner.isWithdraw) throw Http.ApiException.fail("owner_withdrawn", owner.userId + " has left");
        if (!"READY".equals(Json.str(a, "status"))) throw Http.ApiException.fail("album_not_ready", "album " + id + " is not reviewed yet");
        int price = a.get("pin").getAsInt();
        if (pin != price) throw Http.ApiException.fail("wrong_price", "album " + id + " costs " + price + " pins, not " + pin);
        Purchase p = purchaseOf(me.userId, id);
        long now = state.now();
        if (p != null && (bool(a, "isPremium") || Json.millis(p.purchasedAt) + 48 * 3_600_000L > now)) {
            throw Http.ApiException.fail("already_purchased", "album " + id + " is still open");
        }
        if (me.pin < price) throw Http.ApiException.fail("not_enough_pin", me.userId + " has " + me.pin + " pins, the album costs " + price);
        me.pin -= price;
        owner.pin += price;
        state.recordPayment(me, "album", -price, "album " + id + " of " + owner.userId);
        state.recordPayment(owner, "album_income", price, "album " + id + " bought by " + me.userId);
        if (p == null) {
            p = new Purchase();
            p.id = state.nextId();
            p.userId = me.userId;
            p.albumId = id;
            p.createdAt = state.nowIso();
            purchases.add(p);
        }
        p.purchasedAt = state.nowIso();
        return view(p);
    }

    /** GET albums/m/v2/my/{userId}: the caller's purchases, newest first. */
    private Object purchased(Http.Call c) {
        User me = c.requireSelf(c.param("userId"));
        List<Purchase> mine = new ArrayList<>();
        for (Purchase p : purchases) if (p.userId.equals(me.userId)) mine.add(p);
        mine.sort(Comparator.comparingLong((Purchase p) -> Json.millis(p.purchasedAt)).reversed());
        JsonArray out = new JsonArray();
        for (Purchase p : mine) out.add(view(p));
        return out;
    }

    /** DELETE albums/m/my/{userId}: empties the caller's purchase list. */
    private Object deleteAllPurchases(Http.Call c) {
        User me = c.requireSelf(c.param("userId"));
        purchases.removeIf(p -> p.userId.equals(me.userId));
        return null;
    }

    /** POST albums/m/like/{purchasedId} and albums/m/unlike/{purchasedId}: on the caller's own purchase. */
    private Object like(Http.Call c, boolean liked) {
        long id = c.longParam("purchasedId");
        for (Purchase p : purchases) {
            if (p.id == id) {
                if (!p.userId.equals(c.user.userId)) throw new Http.ApiException(403, "not_owner", "purchase " + id + " is not " + c.user.userId + "'s");
                p.isLiked = liked;
                return null;
            }
        }
        throw new Http.ApiException(404, "purchase_not_found", "no purchase " + id);
    }

    // ------------------------------------------------------------------ lists

    /** GET albums/m/v2/recommendeds/list/{country}/{offset}: reviewed albums of that country's members (or "others"), a page from offset. */
    private Object recommended(Http.Call c) {
        String country = c.param("country");
        boolean others = "others".equals(country);
        String home = c.user.country;
        return page(c, ready(a -> {
            String cc = state.user(a.get("userId").getAsString()).country;
            return !bool(a, "isPremium") && (others ? !String.valueOf(home).equals(cc) : country.equals(cc));
        }));
    }

    /**
     * GET albums/m/pictok/recommendeds/{method}: reviewed albums ordered by the method: recently
     * (newest), like (most liked), purchased / mostPurchased (most bought), premium (premium only,
     * newest), random.
     */
    private Object pictok(Http.Call c) {
        String method = c.param("method");
        List<JsonObject> list = ready(a -> !"premium".equals(method) || bool(a, "isPremium"));
        switch (method) {
            case "like":
                list.sort(Comparator.comparingInt((JsonObject a) -> likes(a.get("id").getAsLong())).reversed());
                break;
            case "purchased":
            case "mostPurchased":
                list.sort(Comparator.comparingInt((JsonObject a) -> buyers(a.get("id").getAsLong())).reversed());
                break;
            case "random":
                Collections.shuffle(list, random);
                break;
            case "recently":
            case "premium":
                break;
            default:
                throw new Http.ApiException(404, "not_found", "no list " + method);
        }
        return views(list.subList(0, Math.min(PICTOK_PAGE, list.size())));
    }

    /** GET albums/m/pictok/recommendeds/following/{userId}/{offset}: albums of the members the caller follows. */
    private Object following(Http.Call c) {
        User me = c.requireSelf(c.param("userId"));
        return page(c, ready(a -> state.findFollow(me.userId, a.get("userId").getAsString()) != null));
    }

    private Object page(Http.Call c, List<JsonObject> list) {
        int offset = c.intParam("offset");
        if (offset < 0) throw new Http.ApiException(400, "bad_request", "offset is negative");
        return views(list.subList(Math.min(offset, list.size()), Math.min(offset + PAGE, list.size())));
    }

    /** Reviewed albums of members still here, newest first, that pass the test. */
    private List<JsonObject> ready(java.util.function.Predicate<JsonObject> test) {
        List<JsonObject> all = new ArrayList<>();
        for (User u : state.users.values()) {
            if (u.isWithdraw) continue;
            for (JsonElement e : u.albums) {
                JsonObject a = e.getAsJsonObject();
                if ("READY".equals(Json.str(a, "status")) && test.test(a)) all.add(a);
            }
        }
        all.sort(Comparator.comparingLong((JsonObject a) -> Json.millis(Json.str(a, "createdAt"))).reversed());
        return all;
    }

    // ------------------------------------------------------------------ views and lookups

    /** AlbumModel JSON with its likeCount and its owner ("user", UserModel). */
    private JsonObject view(JsonObject a) {
        JsonObject o = a.deepCopy();
        o.addProperty("likeCount", likes(a.get("id").getAsLong()));
        User owner = state.user(a.get("userId").getAsString());
        if (owner != null) {
            JsonObject u = Views.userPublic(state, owner);
            u.remove("albums");
            o.add("user", u);
        }
        return o;
    }

    private JsonArray views(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject a : list) out.add(view(a));
        return out;
    }

    /** PurchasedAlbumModel JSON. */
    private JsonObject view(Purchase p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("albumId", p.albumId);
        o.addProperty("purchasedAt", p.purchasedAt);
        o.addProperty("createdAt", p.createdAt);
        o.addProperty("status", "PURCHASED");
        o.addProperty("isLiked", p.isLiked);
        JsonObject a = find(p.albumId);
        if (a != null) o.add("album", view(a));
        return o;
    }

    private JsonObject find(long id) {
        if (deleted.containsKey(id)) return deleted.get(id);
        for (User u : state.users.values()) {
            for (JsonElement e : u.albums) {
                if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
            }
        }
        return null;
    }

    Purchase purchaseOf(String userId, long albumId) {
        for (Purchase p : purchases) if (p.userId.equals(userId) && p.albumId == albumId) return p;
        return null;
    }

    private int likes(long albumId) {
        int n = 0;
        for (Purchase p : purchases) if (p.albumId == albumId && p.isLiked) n++;
        return n;
    }

    private int buyers(long albumId) {
        int n = 0;
        for (Purchase p : purchases) if (p.albumId == albumId) n++;
        return n;
    }

    private static List<JsonObject> newestFirst(JsonArray albums) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : albums) list.add(e.getAsJsonObject());
        list.sort(Comparator.comparingLong((JsonObject a) -> Json.millis(Json.str(a, "createdAt"))).reversed());
        return list;
    }

    private static boolean bool(JsonObject o, String key) {
        return Json.bool(o, key, false);
    }

    // ------------------------------------------------------------------ seed

    /** {files: [as the seed's files], items: [AlbumModel, images may be JSON], purchases: [{userId, albumId, purchasedAt, isLiked}]}. */
    private void load(JsonObject raw) {
        JsonObject seed = resolve(raw).getAsJsonObject();
        if (seed.has("files")) Media.loadSeedFiles(state, seed.getAsJsonArray("files"));
        if (seed.has("items")) {
            for (JsonElement e : seed.getAsJsonArray("items")) {
                JsonObject a = e.getAsJsonObject().deepCopy();
                User owner = state.user(Json.str(a, "userId"));
                if (owner == null) throw new IllegalArgumentException("album of an unknown user: " + a);
                if (!a.get("images").isJsonPrimitive()) a.addProperty("images", a.get("images").toString());
                if (!a.has("type")) a.addProperty("type", "photo");
                if (!a.has("status")) a.addProperty("status", "READY");
                if (!a.has("createdAt")) a.addProperty("createdAt", state.nowIso());
                if (!a.has("isPremium")) a.addProperty("isPremium", false);
                a.addProperty("isDeleted", false);
                owner.albums.add(a);
            }
        }
        if (seed.has("purchases")) {
            for (JsonElement e : seed.getAsJsonArray("purchases")) {
                JsonObject o = e.getAsJsonObject();
                Purchase p = new Purchase();
                p.id = state.nextId();
                p.userId = Json.str(o, "userId");
                p.albumId = Json.num(o, "albumId", 0);
                if (state.user(p.userId) == null || find(p.albumId) == null) throw new IllegalArgumentException("purchase of an unknown user or album: " + o);
                p.purchasedAt = Json.str(o, "purchasedAt", state.nowIso());
                p.createdAt = p.purchasedAt;
                p.isLiked = Json.bool(o, "isLiked", false);
                purchases.add(p);
            }
        }
    }

    /** The seed's "${server}" and "now-3d"-style strings, as State reads the rest of the seed. */
    private JsonElement resolve(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) out.add(en.getKey(), resolve(en.getValue()));
            return out;
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) out.add(resolve(x));
            return out;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = NOW.matcher(e.getAsString());
            if (!m.matches()) return new JsonPrimitive(e.getAsString().replace("${server}", state.baseUrl));
            long at = state.now();
            Matcher part = NOW_PART.matcher(m.group(1));
            while (part.find()) {
                long unit = "s".equals(part.group(3)) ? 1000L : "m".equals(part.group(3)) ? 60_000L : "h".equals(part.group(3)) ? 3_600_000L : 86_400_000L;
                at += ("-".equals(part.group(1)) ? -1 : 1) * Long.parseLong(part.group(2)) * unit;
            }
            return new JsonPrimitive(Json.iso(at));
        }
        return e;
    }
}
