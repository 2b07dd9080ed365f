package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static stubserver.Http.Auth.TOKEN;

/**
 * Pins, stars, coupons, e-load, cash-out and certification (API.java: payment*, account/user/star,
 * marketing/*, exchange/*, bank/*, certified_user/*). The catalogues, bank accounts and
 * certifications come from the seed's "money" key; everything else is the members' state.
 *
 * Store purchases: no store can be reached here, so POST payment_aos_verify accepts only a receipt
 * a test has registered with {@link #registerReceipt} (as the store would know it), and credits
 * each purchase token once.
 */
public final class MoneyRoutes {
    private static final Map<StubServer, MoneyRoutes> BY_SERVER = new WeakHashMap<>();

    /** A purchase the store knows of: the buyer and the product of one purchase token. */
    private static final class Receipt {
        String userId;
        String productId;
        boolean credited;
    }

    private final JsonObject money;
    private final Map<String, Receipt> receipts = new LinkedHashMap<>();
    /** userId -> BankExchangeModel JSON {bankName, name, bankNumber, status}. */
    private final Map<String, JsonObject> banks = new LinkedHashMap<>();
    /** userId -> CertifiedUserModel JSON {userId, phone, gender, isCertified, createdAt}. */
    private final Map<String, JsonObject> certified = new LinkedHashMap<>();
    /** Coupon (and e-load) purchases: {userId, pin, createdAt, ...}. */
    private final List<JsonObject> couponBuys = new ArrayList<>();
    /** Cash-out requests as ExchangeModel JSON. */
    private final List<JsonObject> exchanges = new ArrayList<>();

    private MoneyRoutes(JsonObject money) {
        this.money = money;
    }

    static void register(Http http, StubServer server) {
        JsonObject seed = server.seed();
        JsonObject money = seed != null && seed.has("money") ? seed.getAsJsonObject("money").deepCopy() : new JsonObject();
        String base = server.apiBaseUrl().substring(0, server.apiBaseUrl().length() - 1);
        money = Json.parseObject(Json.GSON.toJson(money).replace("${server}", base));
        MoneyRoutes m = new MoneyRoutes(money);
        synchronized (BY_SERVER) {
            BY_SERVER.put(server, m);
        }
        if (money.has("files")) Media.loadSeedFiles(server.state(), money.getAsJsonArray("files"));
        for (Map.Entry<String, JsonElement> e : obj(money, "banks").entrySet()) m.banks.put(e.getKey(), e.getValue().getAsJsonObject());
        for (JsonElement e : arr(money, "certified")) {
            JsonObject o = e.getAsJsonObject();
            o.addProperty("isCertified", true);
            o.addProperty("createdAt", server.state().nowIso());
            m.certified.put(Json.str(o, "userId"), o);
        }

        http.add("POST", "account/user/star", TOKEN, m::buyStar);
        http.add("POST", "payment_aos_verify", TOKEN, m::verifyReceipt);
        http.add("GET", "payment/today/{userId}", TOKEN, c -> m.payments(c, "today"));
        http.add("GET", "payment/week/{userId}", TOKEN, c -> m.payments(c, "week"));
        http.add("GET", "payment/expense/{userId}", TOKEN, c -> m.payments(c, "expense"));
        for (String[] k : new String[][]{{"inumber", "KR"}, {"inumber_jp", "JP"}, {"inumber_tw", "TW"}}) {
            http.add("GET", "marketing/" + k[0] + "/{sort}/{userId}", TOKEN, c -> m.coupons(c, k[1]));
            http.add("POST", "marketing/" + k[0] + "/buy", TOKEN, c -> m.buyCoupon(c, k[1]));
        }
        http.add("GET", "marketing/eload/list/{sort}/{userId}", TOKEN, m::eloads);
        http.add("POST", "marketing/eload/buy", TOKEN, m::buyEload);
        http.add("GET", "bank/{userId}", TOKEN, m::bank);
        http.add("POST", "exchange/", TOKEN, m::exchange);
        http.add("GET", "certified_user/{userId}", TOKEN, m::certification);
        http.add("POST", "certified_user", TOKEN, m::certify);
    }

    /**
     * Registers a store purchase (what the store would confirm for the token): the member who
     * bought the product. Only a registered token passes payment_aos_verify, and only once.
     */
    public static void registerReceipt(StubServer server, String userId, String productId, String purchaseToken) {
        MoneyRoutes m;
        synchronized (BY_SERVER) {
            m = BY_SERVER.get(server);
        }
        synchronized (server.state()) {
            Receipt r = new Receipt();
            r.userId = userId;
            r.productId = productId;
            m.receipts.put(purchaseToken, r);
        }
    }

    // ------------------------------------------------------------------ pins and stars

    /**
     * POST account/user/star {star, pin, userId}: buys a star product of the startup table
     * ("star" counts the bonus) with pins.
     */
    Object buyStar(Http.Call c) {
        JsonObject b = c.json();
        User u = c.requireSelf(Json.str(b, "userId"));
        int star = (int) Json.num(b, "star", 0);
        int pin = (int) Json.num(b, "pin", 0);
        JsonObject product = null;
        for (JsonElement e : table(c.state, "starInfo", "starInfo")) {
            JsonObject p = e.getAsJsonObject();
            if (Json.num(p, "star", 0) + Json.num(p, "bonus", 0) == star && Json.num(p, "price", 0) == pin) product = p;
        }
        if (product == null) throw Http.ApiException.fail("unknown_product", "no star product of " + star + " stars for " + pin + " pins");
        if (u.pin < pin) throw Http.ApiException.fail("not_enough_pin", u.userId + " has " + u.pin + " pins");
        u.pin -= pin;
        u.star += star;
        c.state.recordPayment(u, "star", -pin, star + " star(s)");
        return null;
    }

    /**
     * POST payment_aos_verify (PaymentModel {userId, type "google_play", pin, description = the
     * store's purchase JSON}): credits the product's pins (pin + bonus of the startup table) for a
     * registered purchase token, once.
     */
    Object verifyReceipt(Http.Call c) {
        JsonObject b = c.json();
        User u = c.requireSelf(Json.str(b, "userId"));
        if (!"google_play".equals(Json.str(b, "type"))) throw Http.ApiException.fail("bad_type", "only google_play receipts are checked");
        JsonObject purchase;
        try {
            purchase = Json.parseObject(Json.str(b, "description", ""));
        } catch (RuntimeException e) {
            throw Http.ApiException.fail("bad_receipt", "the description is not a purchase");
        }
        String token = Json.str(purchase, "purchaseToken");
        String productId = Json.str(purchase, "productId");
        Receipt r = token == null ? null : receipts.get(token);
        if (r == null || !r.userId.equals(u.userId) || !r.productId.equals(productId)) {
            throw Http.ApiException.fail("invalid_receipt", "the store knows no such purchase");
        }
        if (Json.num(purchase, "purchaseState", 0) != 0) throw Http.ApiException.fail("not_paid", "the purchase is not paid");
        if (r.credited) throw Http.ApiException.fail("already_credited", "the purchase " + token + " was credited before");
        JsonObject product = null;
        for (JsonElement e : table(c.state, "pinInfo", "pinInfo_v1")) {
            if (productId.equals(Json.str(e.getAsJsonObject(), "id"))) product = e.getAsJsonObject();
        }
        if (product == null) throw Http.ApiException.fail("unknown_product", "no pin product " + productId);
        int count = (int) (Json.num(product, "pin", 0) + Json.num(product, "bonus", 0));
        if (Json.num(b, "pin", 0) != count) throw Http.ApiException.fail("amount_mismatch", productId + " gives " + count + " pins");
        r.credited = true;
        u.pin += count;
        c.state.recordPayment(u, "google_play", count, productId);
        JsonObject out = new JsonObject();
        out.addProperty("productId", productId);
        out.addProperty("purchaseToken", token);
        out.addProperty("pin", count);
        out.addProperty("total", u.pin);
        return out;
    }

    /** GET payment/today|week|expense/{userId}: the caller's pin records of today (server day), the last 7 days, or the spends of those. */
    Object payments(Http.Call c, String period) {
        User u = c.requireSelf(c.param("userId"));
        long now = c.state.now();
        String today = c.state.nowIso().substring(0, 10);
        JsonArray out = new JsonArray();
        for (State.Payment p : c.state.paymentsOf(u.userId)) {
            boolean in = "today".equals(period) ? p.createdAt.startsWith(today) : Json.millis(p.createdAt) > now - 7 * 86_400_000L;
            if (!in || ("expense".equals(period) && p.pin >= 0)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("userId", p.userId);
            o.addProperty("type", p.type);
            o.addProperty("pin", p.pin);
            o.addProperty("description", p.description);
            o.addProperty("createdAt", p.createdAt);
            out.add(o);
        }
        return out;
    }

    // ------------------------------------------------------------------ coupons and e-load

    /** Pins a member spent on coupons and top-ups in the current server month. */
    private int spentThisMonth(State st, String userId) {
        String month = st.nowIso().substring(0, 7);
        int sum = 0;
        for (JsonObject o : couponBuys) {
            if (userId.equals(Json.str(o, "userId")) && Json.str(o, "createdAt").startsWith(month)) sum += (int) Json.num(o, "pin", 0);
        }
        return sum;
    }

    /** The monthly cap of coupon spending: "couponCaps" KR for Korea, "other" elsewhere. */
    private int cap(User u) {
        return (int) Json.num(obj(money, "couponCaps"), "KR".equals(u.country) ? "KR" : "other", 0);
    }

    /** GET marketing/inumber[_jp|_tw]/{sort}/{userId}: InumberList {pin: spent this month, coufuns: sorted by priority, DESC or ASC price}. */
    Object coupons(Http.Call c, String country) {
        User u = c.requireSelf(c.param("userId"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr(obj(money, "coupons"), country)) list.add(e.getAsJsonObject());
        sort(list, c.param("sort"), "sellPrice");
        JsonObject out = new JsonObject();
        out.addProperty("pin", spentThisMonth(c.state, u.userId));
        JsonArray items = new JsonArray();
        list.forEach(items::add);
        out.add("coufuns", items);
        return out;
    }

    private static void sort(List<JsonObject> list, String sort, String priceKey) {
        Comparator<JsonObject> byPrice = Comparator.comparingLong(o -> Json.num(o, priceKey, 0));
        if ("ASC".equals(sort)) list.sort(byPrice);
        else if ("DESC".equals(sort)) list.sort(byPrice.reversed());
        else list.sort(Comparator.comparingLong(o -> Json.num(o, "priority", Json.num(o, "popularity", 0))));
    }

    /**
     * POST marketing/inumber[_jp|_tw]/buy {couponId, userId, phone, pin: -price}: the price covers
     * at least the coupon's sell price, the balance covers the price and the month's spending stays
     * within the cap (unless the member passed the selfie check). The app reads data "success";
     * a refusal is data "fail" with the reason in error.
     */
    Object buyCoupon(Http.Call c, String country) {
        JsonObject b = c.json();
        User u = c.requireSelf(Json.str(b, "userId"));
        int price = (int) -Json.num(b, "pin", 0);
        JsonObject coupon = null;
        for (JsonElement e : arr(obj(money, "coupons"), country)) {
            if (e.getAsJsonObject().get("couponId").getAsString().equals(Json.str(b, "couponId"))) coupon = e.getAsJsonObject();
        }
        String error = null;
        if (coupon == null) error = "쿠폰을 찾을 수 없습니다.";
        else if (price < Json.num(coupon, "sellPrice", 0)) error = "쿠폰 가격이 맞지 않습니다.";
        else if (u.pin < price) error = "핀이 부족합니다.";
        else if (!u.isSelfie && spentThisMonth(c.state, u.userId) + price > cap(u)) error = "이번 달 쿠폰 구매 한도를 넘었습니다.";
        if (error != null) return softFail(c.state, error);
        u.pin -= price;
        c.state.recordPayment(u, "coupon", -price, Json.str(coupon, "couponName"));
        couponBuys.add(purchase(c.state, u, price, "couponId", Json.str(b, "couponId"), Json.str(b, "phone")));
        return "success";
    }

    private static JsonObject purchase(State st, User u, int price, String key, String id, String phone) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.userId);
        o.addProperty(key, id);
        o.addProperty("phone", phone);
        o.addProperty("pin", price);
        o.addProperty("createdAt", st.nowIso());
        return o;
    }

    /** success true, data "fail", error: the form the coupon screen shows as a message. */
    private static Http.Raw softFail(State st, String error) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("data", "fail");
        o.addProperty("error", error);
        o.addProperty("errMessage", error);
        o.addProperty("serverTime", st.nowIso());
        return new Http.Raw(200, "application/json; charset=utf-8", Json.GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    /** GET marketing/eload/list/{sort}/{userId}: ELoadList {pin: spent this month, coufuns: the top-ups sorted}. */
    Object eloads(Http.Call c) {
        User u = c.requireSelf(c.param("userId"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr(money, "eloads")) list.add(e.getAsJsonObject());
        sort(list, c.param("sort"), "pin");
        JsonObject out = new JsonObject();
        out.addProperty("pin", spentThisMonth(c.state, u.userId));
        JsonArray items = new JsonArray();
        list.forEach(items::add);
        out.add("coufuns", items);
        return out;
    }

    /** POST marketing/eload/buy {userId, sku, name, phone, pin: -price}: a top-up of a known sku to a phone number of 11 digits or more. */
    Object buyEload(Http.Call c) {
        JsonObject b = c.json();
        User u = c.requireSelf(Json.str(b, "userId"));
        int price = (int) -Json.num(b, "pin", 0);
        String phone = Json.str(b, "phone", "");
        JsonObject item = null;
        for (JsonElement e : arr(money, "eloads")) {
            if (e.getAsJsonObject().get("sku").getAsString().equals(Json.str(b, "sku"))) item = e.getAsJsonObject();
        }
        if (item == null) throw Http.ApiException.fail("unknown_sku", "no top-up " + Json.str(b, "sku"));
        if (!phone.matches("\\+?[0-9]{11,15}")) throw Http.ApiException.fail("bad_phone", "not a phone number: " + phone);
        if (price < Json.num(item, "pin", 0)) throw Http.ApiException.fail("bad_price", "the top-up costs at least " + Json.num(item, "pin", 0));
        if (u.pin < price) throw Http.ApiException.fail("not_enough_pin", u.userId + " has " + u.pin + " pins");
        u.pin -= price;
        c.state.recordPayment(u, "eload", -price, Json.str(item, "name") + " " + phone);
        couponBuys.add(purchase(c.state, u, price, "sku", Json.str(item, "sku"), phone));
        return "success";
    }

    // ------------------------------------------------------------------ cash-out and certification

    /** GET bank/{userId}: the registered account (BankExchangeModel), refused when there is none. */
    Object bank(Http.Call c) {
        User u = c.requireSelf(c.param("userId"));
        JsonObject b = banks.get(u.userId);
        if (b == null) throw Http.ApiException.fail("bank_not_found", u.userId + " registered no bank account");
        return b;
    }

    /**
     * POST exchange/ {pin, charge, isQuick, userId, app}: a certified member with an accepted
     * account cashes out pin (at least the minimum: "exchangeMinimum" KR, else "other" × the
     * startup currency) and pays the charge (the quick fee at least when isQuick); both leave the
     * balance.
     */
    Object exchange(Http.Call c) {
        JsonObject b = c.json();
        User u = c.requireSelf(Json.str(b, "userId"));
        int pin = (int) Json.num(b, "pin", 0);
        int charge = (int) Json.num(b, "charge", 0);
        boolean quick = Json.bool(b, "isQuick", false);
        JsonObject bank = banks.get(u.userId);
        if (bank == null || !"ACCEPT".equals(Json.str(bank, "status"))) throw Http.ApiException.fail("no_bank", "no accepted bank account");
        if (!certified.containsKey(u.userId)) throw Http.ApiException.fail("not_certified", u.userId + " is not certified");
        JsonObject min = obj(money, "exchangeMinimum");
        long minimum = "KR".equals(u.country) ? Json.num(min, "KR", 0) : Json.num(min, "other", 0) * Json.num(c.state.startup, "currency", 1);
        if (pin < minimum) throw Http.ApiException.fail("low_pin", "the minimum is " + minimum + " pins");
        if (charge < 0 || (quick && charge < 1000)) throw Http.ApiException.fail("bad_charge", "charge " + charge);
        if (pin + charge > u.pin) throw Http.ApiException.fail("pin_overflow", u.userId + " has " + u.pin + " pins");
        u.pin -= pin + charge;
        c.state.recordPayment(u, "exchange", -(pin + charge), "cash-out " + pin);
        JsonObject e = new JsonObject();
        e.addProperty("userId", u.userId);
        e.addProperty("status", "WAITING");
        e.addProperty("pin", pin);
        e.addProperty("charge", charge);
        e.addProperty("isQuick", quick);
        e.addProperty("createdAt", c.state.nowIso());
        exchanges.add(e);
        return null;
    }

    /** GET certified_user/{userId}: the member's certification, refused when there is none. */
    Object certification(Http.Call c) {
        User u = c.requireSelf(c.param("userId"));
        JsonObject o = certified.get(u.userId);
        if (o == null) throw Http.ApiException.fail("not_certified", u.userId + " is not certified");
        return o;
    }

    /** POST certified_user {userId, phone, gender, isCertified}: only a female member, with the phone of her account. */
    Object certify(Http.Call c) {
        JsonObject b = c.json();
        User u = c.requireSelf(Json.str(b, "userId"));
        if (!u.isFemale() || !"F".equals(Json.str(b, "gender"))) throw Http.ApiException.fail("not_female", "only female members are certified");
        if (!String.valueOf(u.phone).equals(Json.str(b, "phone"))) throw Http.ApiException.fail("phone_mismatch", "not the phone of the account");
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.userId);
        o.addProperty("phone", u.phone);
        o.addProperty("gender", u.gender);
        o.addProperty("isCertified", true);
        o.addProperty("createdAt", c.state.nowIso());
        certified.put(u.userId, o);
        return null;
    }

    /** Whether the member has passed the payout certification (for tests). */
    public static boolean isCertified(StubServer server, String userId) {
        synchronized (server.state()) {
            MoneyRoutes m;
            synchronized (BY_SERVER) {
                m = BY_SERVER.get(server);
            }
            return m.certified.containsKey(userId);
        }
    }

    // ------------------------------------------------------------------ helpers

    /** A startup table's list: {key: [...]} given as JSON or as JSON text. */
    private static JsonArray table(State st, String table, String key) {
        JsonElement e = st.startup.get(table);
        if (e == null || e.isJsonNull()) return new JsonArray();
        JsonObject t = e.isJsonObject() ? e.getAsJsonObject() : Json.parseObject(e.getAsString());
        return arr(t, key);
    }

    private static JsonObject obj(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : new JsonObject();
    }

    private static JsonArray arr(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }
}
