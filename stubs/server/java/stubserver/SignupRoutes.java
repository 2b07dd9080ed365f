package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import static stubserver.Http.Auth.NONE;

/**
 * Signup, certification codes and finding an account (API.java: account/auth/*, account/check/*,
 * account/change/*). No SMS is sent from here: a code "sent" is kept in the list of issued codes,
 * where lastCodeSentTo reads it as the phone would receive it.
 *
 * Seed key "account" (all optional): certcodeMinutes (how long a code holds, 3), certcodeDailyLimit
 * (codes one phone number may get in 24 hours, 5), recommendCodes ({userId: code}).
 */
public final class SignupRoutes {
    private SignupRoutes() {
    }

    /** One code sent to a phone number for one purpose ("signup", "findId", "findPwd"). */
    static final class Certcode {
        String phoneKey;
        String purpose;
        String userId;
        String code;
        long issuedAt;
        /** Set once the code was verified; signup sends it back as checkCode. */
        String checkCode;
        boolean used;
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] FIND_PURPOSES = {"findId", "findPwd"};

    private static final List<Certcode> issued = new ArrayList<>();
    private static long certcodeMillis;
    private static int dailyLimit;

    static void register(Http http, StubServer server) {
        JsonObject seed = server.seed() != null && server.seed().has("account") ? server.seed().getAsJsonObject("account") : new JsonObject();
        synchronized (server.state()) {
            issued.clear();
            certcodeMillis = Json.num(seed, "certcodeMinutes", 3) * 60_000L;
            dailyLimit = (int) Json.num(seed, "certcodeDailyLimit", 5);
            if (seed.has("recommendCodes")) {
                for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("recommendCodes").entrySet()) {
                    User u = server.state().user(e.getKey());
                    if (u != null) u.recommendCode = e.getValue().getAsString();
                }
            }
        }
        http.add("POST", "account/auth/certcode/issue", NONE, c -> issue(c, "signup", null));
        http.add("POST", "account/auth/certcode/verify", NONE, SignupRoutes::verifySignup);
        http.add("POST", "account/auth/certcode/find/id", NONE, c -> issue(c, "findId", null));
        http.add("POST", "account/auth/certcode/verify/find/id", NONE, SignupRoutes::verifyFindId);
        http.add("POST", "account/auth/certcode/find/pwd", NONE, SignupRoutes::issueFindPwd);
        http.add("POST", "account/auth/certcode/verify/find/pwd", NONE, SignupRoutes::verifyFindPwd);
        http.add("PUT", "account/auth/certcode/change/find/pwd", NONE, SignupRoutes::changePassword);
        http.add("POST", "account/auth/check/duplicate", NONE, SignupRoutes::checkDuplicate);
        http.add("POST", "account/auth/check/recommender", NONE, SignupRoutes::checkRecommender);
        http.add("POST", "account/auth/signup", NONE, SignupRoutes::signup);
    }

    /** The latest code sent to the number (national digits, any country code), null if none: what the phone received. */
    public static String lastCodeSentTo(StubServer server, String phone) {
        synchronized (server.state()) {
            for (int i = issued.size() - 1; i >= 0; i--) {
                if (issued.get(i).phoneKey.endsWith(" " + digits(phone))) return issued.get(i).code;
            }
            return null;
        }
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    /** "+82 01012340001": one key for a number however the app writes it. */
    private static String phoneKey(JsonObject b) {
        String cc = digits(Json.str(b, "countryCode"));
        return "+" + (cc.isEmpty() ? "82" : cc) + " " + digits(Json.str(b, "phone"));
    }

    private static boolean samePhone(User u, String key) {
        return u.phone != null && key.equals("+" + (digits(u.countryCode).isEmpty() ? "82" : digits(u.countryCode)) + " " + digits(u.phone));
    }

    /**
     * A refusal whose data is the error too: the code screens read "limit" from data (signup) or
     * from error (find account).
     */
    private static Http.Raw refuse(State st, String error, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("data", error);
        o.addProperty("error", error);
        o.addProperty("errMessage", message);
        o.addProperty("serverTime", st.nowIso());
        return new Http.Raw(200, "application/json; charset=utf-8", Json.GSON_NULLS.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * POST account/auth/certcode/issue {phone, countryCode, access} (and find/id): a new 6-digit
     * code for the number, valid for certcodeMillis; "limit" once the number got certcodeDailyLimit
     * codes in the last 24 hours.
     */
    static Object issue(Http.Call c, String purpose, String userId) {
        State st = c.state;
        JsonObject b = c.json();
        if (b.has("access") && !b.get("access").isJsonNull()) AccountRoutes.checkAccess(st, Json.str(b, "access"));
        String key = phoneKey(b);
        if (key.endsWith(" ")) return refuse(st, "no_phone", "a phone number is needed");
        long now = st.now();
        int recent = 0;
        for (Certcode x : issued) {
            if (x.phoneKey.equals(key) && now - x.issuedAt < 86_400_000L) recent++;
        }
        if (recent >= dailyLimit) return refuse(st, "limit", key + " got " + recent + " codes today");
        Certcode code = new Certcode();
        code.phoneKey = key;
        code.purpose = purpose;
        code.userId = userId;
        code.code = String.format("%06d", RANDOM.nextInt(1_000_000));
        code.issuedAt = now;
        issued.add(code);
        return "sent";
    }

    /** POST account/auth/certcode/find/pwd {phone, countryCode, userId}: as issue, for a member with that number. */
    static Object issueFindPwd(Http.Call c) {
        JsonObject b = c.json();
        User u = c.state.user(Json.str(b, "userId"));
        if (u == null || u.isWithdraw || !samePhone(u, phoneKey(b))) {
            return refuse(c.state, "notFindUser", "no member " + Json.str(b, "userId") + " with this number");
        }
        return issue(c, "findPwd", u.userId);
    }

    /**
     * The latest code of the number for the purposes: its typed value must match ("invalid") and it
     * must still hold (error "invalid", errMessage "expired").
     */
    private static Certcode check(Http.Call c, JsonObject b, String... purposes) {
        String key = phoneKey(b);
        Certcode last = null;
        for (Certcode x : issued) {
            if (x.phoneKey.equals(key) && List.of(purposes).contains(x.purpose)) last = x;
        }
        if (last == null || last.used || !last.code.equals(Json.str(b, "certcode"))) {
            throw Http.ApiException.fail("invalid", "invalid");
        }
        if (c.state.now() - last.issuedAt > certcodeMillis) throw Http.ApiException.fail("invalid", "expired");
        if (last.checkCode == null) last.checkCode = UUID.randomUUID().toString();
        return last;
    }

    /** POST account/auth/certcode/verify {phone, countryCode, certcode}: {phone, countryCode, checkCode}. */
    static Object verifySignup(Http.Call c) {
        JsonObject b = c.json();
        Certcode code = check(c, b, "signup");
        JsonObject out = new JsonObject();
        out.addProperty("phone", Json.str(b, "phone"));
        out.addProperty("countryCode", Json.str(b, "countryCode"));
        out.addProperty("checkCode", code.checkCode);
        return out;
    }

    /** POST account/auth/certcode/verify/find/id: [{userId}] of the members with the number (withdrawn ones left out). */
    static Object verifyFindId(Http.Call c) {
        JsonObject b = c.json();
        Certcode code = check(c, b, "findId");
        JsonArray out = new JsonArray();
        for (User u : c.state.users.values()) {
            if (u.isWithdraw || !samePhone(u, code.phoneKey)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("userId", u.userId);
            out.add(o);
        }
        return out;
    }

    /** POST account/auth/certcode/verify/find/pwd {phone, countryCode, userId, certcode}: [{userId}]. */
    static Object verifyFindPwd(Http.Call c) {
        JsonObject b = c.json();
        Certcode code = check(c, b, "findPwd");
        if (!Objects.equals(code.userId, Json.str(b, "userId"))) throw Http.ApiException.fail("invalid", "invalid");
        JsonArray out = new JsonArray();
        JsonObject o = new JsonObject();
        o.addProperty("userId", code.userId);
        out.add(o);
        return out;
    }

    /**
     * PUT account/auth/certcode/change/find/pwd {userId, phone, countryCode, certcode, password}:
     * the verified find code of the number lets one of its members take a new password, once.
     */
    static Object changePassword(Http.Call c) {
        JsonObject b = c.json();
        String key = phoneKey(b);
        Certcode code = null;
        for (Certcode x : issued) {
            if (x.phoneKey.equals(key) && List.of(FIND_PURPOSES).contains(x.purpose)) code = x;
        }
        if (code == null || code.used || code.checkCode == null || !code.code.equals(Json.str(b, "certcode"))) {
            throw Http.ApiException.fail("invalid", "the number was not verified");
        }
        User u = c.state.user(Json.str(b, "userId"));
        if (u == null || u.isWithdraw || !samePhone(u, key)) throw Http.ApiException.fail("notFindUser", "no member with this id and number");
        String password = Json.str(b, "password", "");
        if (password.length() < 6) throw Http.ApiException.fail("invalid_password", "a password has at least 6 characters");
        code.used = true;
        u.password = password;
        return u.userId;
    }

    /** POST account/auth/check/duplicate {userId, nickname}: the members that already hold the id or the nickname. */
    static Object checkDuplicate(Http.Call c) {
        JsonObject b = c.json();
        String userId = Json.str(b, "userId");
        String nickname = Json.str(b, "nickname");
        JsonArray out = new JsonArray();
        for (User u : c.state.users.values()) {
            if ((userId != null && u.userId.equalsIgnoreCase(userId)) || (nickname != null && nickname.equals(u.nickname))) {
                out.add(Views.userPublic(c.state, u));
            }
        }
        return out;
    }

    /** POST account/auth/check/recommender {recommender}: the member whose recommend code it is. */
    static Object checkRecommender(Http.Call c) {
        String code = Json.str(c.json(), "recommender");
        for (User u : c.state.users.values()) {
            if (code != null && code.equalsIgnoreCase(u.recommendCode) && !u.isWithdraw) return Views.userPublic(c.state, u);
        }
        throw Http.ApiException.fail("not_found", "no member has the code " + code);
    }

    /**
     * POST account/auth/signup (SignupUserModel): a new member, answered with their own view (token
     * included) so the app is logged in. The id and nickname must be free, the age 19 or more, and a
     * given checkCode the one the number's verification handed out.
     */
    static Object signup(Http.Call c) {
        State st = c.state;
        JsonObject b = c.json();
        AccountRoutes.checkAccess(st, Json.str(b, "access"));
        String userId = Json.str(b, "userId");
        String password = Json.str(b, "password");
        String gender = Json.str(b, "gender");
        if (userId == null || userId.isEmpty() || password == null || password.isEmpty()) {
            throw Http.ApiException.fail("missing_field", "id and password are needed");
        }
        if (!"M".equals(gender) && !"F".equals(gender)) throw Http.ApiException.fail("missing_field", "gender is M or F");
        for (User u : st.users.values()) {
            if (u.userId.equalsIgnoreCase(userId)) throw Http.ApiException.fail("duplicate_id", "the id " + userId + " is taken");
            if (u.nickname != null && u.nickname.equals(Json.str(b, "nickname"))) {
                throw Http.ApiException.fail("duplicate_nickname", "the nickname is taken");
            }
        }
        int age = (int) Json.num(b, "age", 0);
        if (age < 19) throw Http.ApiException.fail("under_age", "members are 19 or older");
        String checkCode = Json.str(b, "checkCode", "");
        if (!checkCode.isEmpty()) {
            boolean ok = false;
            for (Certcode x : issued) {
                ok |= "signup".equals(x.purpose) && checkCode.equals(x.checkCode) && x.phoneKey.equals(phoneKey(b)) && !x.used;
            }
            if (!ok) throw Http.ApiException.fail("invalid", "the number was not verified");
            for (Certcode x : issued) if (checkCode.equals(x.checkCode)) x.used = true;
        }

        User u = new User();
        u.userId = userId;
        u.password = password;
        u.token = "tok-" + userId + "-" + UUID.randomUUID();
        u.nickname = Json.str(b, "nickname", userId);
        u.gender = gender;
        u.age = age;
        u.country = Json.str(b, "country", "KR");
        u.countryCode = Json.str(b, "countryCode");
        u.phone = Json.str(b, "phone");
        u.lang = Json.str(b, "lang");
        u.province = Json.str(b, "province");
        u.city = Json.str(b, "city");
        u.imageUrl = Json.str(b, "imageUrl");
        u.greetingMessage = Json.str(b, "greetingMessage");
        u.styles = Json.str(b, "styles", "[]");
        u.preferences = Json.str(b, "preferences", "[]");
        u.bgImages = "[]";
        u.level = 1;
        u.isCert = Json.bool(b, "isCert", false);
        u.createdAt = st.nowIso();
        u.lastLoggedInTime = u.createdAt;
        u.deviceToken = Json.str(b, "deviceToken");
        u.recommendedBy = Json.str(b, "recommender");
        st.users.put(u.userId, u);
        return Views.userSelf(st, u);
    }
}
