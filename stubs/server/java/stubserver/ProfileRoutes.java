package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import static stubserver.Http.Auth.TOKEN;

/**
 * Profiles, My Info and support (API.java: notices, faqs, feedback, pushes, paid preference
 * views, recommend codes, e-mail, logout, withdrawal). Its own data (notices, FAQs, admin pushes,
 * inquiries, recommend codes and referrals, paid views, e-mail addresses) is seeded from the seed
 * file's "profile" key and kept here.
 */
final class ProfileRoutes {
    private ProfileRoutes() {
    }

    /** Pins a paid view of another member's full preferences costs. */
    static final int PREFERENCE_VIEW_PIN = 100;

    private static final List<JsonObject> notices = new ArrayList<>();
    private static final List<JsonObject> faqs = new ArrayList<>();
    /** Admin pushes: {userId (null = everyone), message, createdAt}. */
    private static final List<JsonObject> pushes = new ArrayList<>();
    /** Inquiries and answers as FeedbackModel JSON, in order. */
    private static final List<JsonObject> feedback = new ArrayList<>();
    /** userId -> recommend code. */
    /** Paid preference views, "<viewerId>_<profileId>". */
    private static final Set<String> paidViews = new LinkedHashSet<>();
    private static final Map<String, String> emails = new LinkedHashMap<>();
    private static int referralPin;

    static void register(Http http, StubServer server) {
        load(server.state(), server.seed().has("profile") ? server.seed().getAsJsonObject("profile") : new JsonObject());
        http.add("GET", "preference_relationship/{id}", TOKEN, ProfileRoutes::checkPreferencePaid);
        http.add("POST", "preference_relationship", TOKEN, ProfileRoutes::addPreferencePaid);
        http.add("GET", "account/recommend_code/{userId}", TOKEN, ProfileRoutes::recommendCode);
        http.add("POST", "account/recommend_code/", TOKEN, ProfileRoutes::addRecommendCode);
        http.add("GET", "notices/{gender}/{country}", TOKEN, c -> forMember(notices, c.param("gender"), c.param("country")));
        http.add("GET", "faqs/{gender}/{locale}", TOKEN, c -> forMember(faqs, c.param("gender"), c.param("locale")));
        http.add("GET", "pushes/{userId}", TOKEN, ProfileRoutes::pushList);
        http.add("GET", "feedback/{userId}", TOKEN, ProfileRoutes::feedbackList);
        http.add("POST", "feedback/", TOKEN, ProfileRoutes::addFeedback);
        http.add("POST", "account/user/email", TOKEN, ProfileRoutes::updateEmail);
        http.add("POST", "account/user/logout", TOKEN, ProfileRoutes::logout);
        http.add("POST", "account/user/withdraw", TOKEN, ProfileRoutes::withdraw);
    }

    private static synchronized void load(State state, JsonObject seed) {
        notices.clear();
        faqs.clear();
        pushes.clear();
        feedback.clear();
        paidViews.clear();
        emails.clear();
        for (JsonElement e : list(seed, "notices")) notices.add(e.getAsJsonObject());
        for (JsonElement e : list(seed, "faqs")) faqs.add(e.getAsJsonObject());
        for (JsonElement e : list(seed, "pushes")) pushes.add(e.getAsJsonObject());
        for (JsonElement e : list(seed, "feedback")) feedback.add(e.getAsJsonObject());
        for (JsonElement e : list(seed, "paidPreferenceViews")) paidViews.add(e.getAsString());
        if (seed.has("referrals")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("referrals").entrySet()) {
                for (JsonElement id : e.getValue().getAsJsonArray()) state.user(id.getAsString()).recommendedBy = e.getKey();
            }
        }
        referralPin = (int) Json.num(seed, "referralPin", 0);
    }

    private static JsonArray list(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    /**
     * GET preference_relationship/{id}: success when the caller ("<viewerId>_<profileId>") has
     * paid for the view, refused ("not_paid") otherwise.
     */
    static Object checkPreferencePaid(Http.Call c) {
        String id = c.param("id");
        if (!id.startsWith(c.user.userId + "_")) throw new Http.ApiException(403, "not_owner", "the view " + id + " is not the caller's");
        if (!paidViews.contains(id)) throw Http.ApiException.fail("not_paid", "the view " + id + " is not paid");
        return null;
    }

    /**
     * POST preference_relationship {userId, id}: pays 100 pins for the view of the other member's
     * preferences, once; a view already paid costs nothing again.
     */
    static Object addPreferencePaid(Http.Call c) {
        JsonObject b = c.json();
        User me = c.requireSelf(Json.str(b, "userId"));
        String id = Json.str(b, "id", "");
        if (!id.startsWith(me.userId + "_")) throw Http.ApiException.fail("bad_id", "the view id must start with " + me.userId + "_");
        User other = c.requireUser(id.substring(me.userId.length() + 1));
        if (paidViews.contains(id)) return null;
        if (me.pin < PREFERENCE_VIEW_PIN) throw Http.ApiException.fail("not_enough_pin", me.userId + " has " + me.pin + " pins");
        me.pin -= PREFERENCE_VIEW_PIN;
        c.state.recordPayment(me, "preference", -PREFERENCE_VIEW_PIN, "preferences of " + other.userId);
        paidViews.add(id);
        return null;
    }

    /** GET account/recommend_code/{userId}: {code, count, pin} of the caller's code, or null when there is none. */
    static Object recommendCode(Http.Call c) {
        User me = c.requireSelf(c.param("userId"));
        String code = me.recommendCode;
        if (code == null) return null;
        int count = 0;
        for (User u : c.state.users.values()) if (code.equalsIgnoreCase(u.recommendedBy)) count++;
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("count", count);
        o.addProperty("pin", count * referralPin);
        return o;
    }

    /**
     * POST account/recommend_code/ {userId, code}: gives the caller the code, 7 characters of
     * 1-9 and A-Z without I and O; a code another member holds is refused ("duplicate_code").
     */
    static Object addRecommendCode(Http.Call c) {
        JsonObject b = c.json();
        User me = c.requireSelf(Json.str(b, "userId"));
        String code = Json.str(b, "code", "");
        if (!code.matches("[1-9A-HJ-NP-Z]{7}")) throw Http.ApiException.fail("bad_code", "not a recommend code: " + code);
        if (me.recommendCode != null) throw Http.ApiException.fail("has_code", me.userId + " already has a code");
        for (User u : c.state.users.values()) {
            if (code.equalsIgnoreCase(u.recommendCode)) throw Http.ApiException.fail("duplicate_code", "the code " + code + " is taken");
        }
        me.recommendCode = code;
        return null;
    }

    /** Entries whose genders/langs (empty = all) include the member's gender and language code, newest first. */
    static Object forMember(List<JsonObject> entries, String gender, String lang) {
        JsonArray out = new JsonArray();
        for (JsonObject e : entries) {
            if (!matches(e, "genders", gender) || !matches(e, "langs", lang.toLowerCase(Locale.US))) continue;
            JsonObject o = e.deepCopy();
            o.remove("genders");
            o.remove("langs");
            out.add(o);
        }
        return newestFirst(out);
    }

    private static boolean matches(JsonObject e, String key, String value) {
        if (!e.has(key) || e.getAsJsonArray(key).isEmpty()) return true;
        for (JsonElement v : e.getAsJsonArray(key)) if (v.getAsString().equalsIgnoreCase(value)) return true;
        return false;
    }

    private static JsonArray newestFirst(JsonArray a) {
        List<JsonElement> l = new ArrayList<>();
        a.forEach(l::add);
        l.sort((x, y) -> Json.str(y.getAsJsonObject(), "createdAt", "").compareTo(Json.str(x.getAsJsonObject(), "createdAt", "")));
        JsonArray out = new JsonArray();
        l.forEach(out::add);
        return out;
    }

    /** GET pushes/{userId}: the admin pushes sent to everyone or to the caller, newest first. */
    static Object pushList(Http.Call c) {
        User me = c.requireSelf(c.param("userId"));
        JsonArray out = new JsonArray();
        for (JsonObject p : pushes) {
            String to = Json.str(p, "userId");
            if (to != null && !to.equals(me.userId)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("message", Json.str(p, "message"));
            o.addProperty("createdAt", Json.str(p, "createdAt"));
            out.add(o);
        }
        return newestFirst(out);
    }

    /** GET feedback/{userId}: the caller's inquiries and their answers, oldest first. */
    static Object feedbackList(Http.Call c) {
        User me = c.requireSelf(c.param("userId"));
        JsonArray out = new JsonArray();
        for (JsonObject f : feedback) if (me.userId.equals(Json.str(f, "userId"))) out.add(f.deepCopy());
        return out;
    }

    /**
     * POST feedback/ {threadId, userId, type, message, messageType, qna}: stores a question. No
     * threadId starts a new thread; a thread that was answered and ended takes no more questions
     * (isClosedQuestion true, nothing stored). An empty message is refused.
     */
    static Object addFeedback(Http.Call c) {
        JsonObject b = c.json();
        User me = c.requireSelf(Json.str(b, "userId"));
        String message = Json.str(b, "message", "").trim();
        if (message.isEmpty()) throw Http.ApiException.fail("empty_message", "an inquiry needs a message");
        String threadId = Json.str(b, "threadId");
        JsonObject out = new JsonObject();
        if (threadId != null) {
            boolean known = false;
            for (JsonObject f : feedback) {
                if (!threadId.equals(Json.str(f, "threadId"))) continue;
                if (!me.userId.equals(Json.str(f, "userId"))) throw Http.ApiException.fail("not_owner", "thread " + threadId + " is not the caller's");
                known = true;
                if (Json.bool(f, "isEnd", false)) {
                    out.addProperty("isClosedQuestion", true);
                    return out;
                }
            }
            if (!known) throw Http.ApiException.fail("unknown_thread", "no thread " + threadId);
        } else {
            threadId = String.valueOf(c.state.nextId());
        }
        JsonObject f = new JsonObject();
        f.addProperty("threadId", threadId);
        f.addProperty("userId", me.userId);
        f.addProperty("type", (int) Json.num(b, "type", 99));
        f.addProperty("message", message);
        f.addProperty("messageType", Json.str(b, "messageType", "text"));
        f.addProperty("qna", "Q");
        f.addProperty("isEnd", false);
        f.addProperty("createdAt", c.state.nowIso());
        feedback.add(f);
        out.addProperty("isClosedQuestion", false);
        return out;
    }

    /** POST account/user/email {userId, email}: sets the caller's e-mail address; answers it. */
    static Object updateEmail(Http.Call c) {
        JsonObject b = c.json();
        User me = c.requireSelf(Json.str(b, "userId", c.user.userId));
        String email = Json.str(b, "email", "").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw Http.ApiException.fail("bad_email", "not an e-mail address: " + email);
        emails.put(me.userId, email);
        return email;
    }

    /** POST account/user/logout (form field userId): ends the device's login (its device token). */
    static Object logout(Http.Call c) {
        String userId = null;
        for (String pair : new String(c.body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals("userId")) userId = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
        }
        User me = c.requireSelf(userId);
        me.deviceToken = null;
        return null;
    }

    /**
     * POST account/user/withdraw {userId, gender, phone}: withdraws the caller. phone is country
     * code and number as registered; the member's token stops working (456) and a login answers
     * the withdrawn member.
     */
    static Object withdraw(Http.Call c) {
        JsonObject b = c.json();
        User me = c.requireSelf(Json.str(b, "userId"));
        if (!Objects.equals(Json.str(b, "gender"), me.gender)) throw Http.ApiException.fail("bad_gender", "gender does not match");
        if (!me.joinedPhone().equals(Json.str(b, "phone"))) throw Http.ApiException.fail("bad_phone", "the phone number does not match");
        me.isWithdraw = true;
        me.deviceToken = null;
        return null;
    }
}
