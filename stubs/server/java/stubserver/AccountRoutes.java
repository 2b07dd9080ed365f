package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Objects;

import static stubserver.Http.Auth.NONE;
import static stubserver.Http.Auth.TOKEN;

/** Startup configuration, login, the member's own data (API.java: startup/*, account/*). */
final class AccountRoutes {
    private AccountRoutes() {
    }

    /** Fields a member may change with POST account/user/update/{userId}. */
    private static final String[] EDITABLE_TEXT = {"statusMessage", "imageUrl", "bgImages", "bgVideo", "greetingMessage",
            "styles", "preferences", "province", "city", "lang"};

    static void register(Http http, StubServer server) {
        http.add("POST", "startup/{platform}", NONE, AccountRoutes::startup);
        http.add("POST", "account/auth/login", NONE, c -> login(c, server));
        http.add("GET", "account/user/info/{userId}", TOKEN, AccountRoutes::userInfo);
        http.add("PUT", "account/user/update/loggedin/{userId}/{lang}", TOKEN, AccountRoutes::loggedIn);
        http.add("POST", "account/user/check/devicetoken", TOKEN, AccountRoutes::checkDeviceToken);
        http.add("POST", "account/user/update/{userId}", TOKEN, AccountRoutes::updateUser);
        http.add("PUT", "account/user/phone/{userId}", TOKEN, AccountRoutes::changePhone);
    }

    /**
     * POST startup/{platform} {access}: the StartupModel of a known platform, its tables as JSON
     * text. The access key must be the Base64 of the configured key.
     */
    static Object startup(Http.Call c) {
        State st = c.state;
        String platform = c.param("platform");
        if (!st.platforms.isEmpty() && !st.platforms.contains(platform)) {
            throw Http.ApiException.fail("unknown_platform", "no configuration for platform " + platform);
        }
        checkAccess(st, Json.str(c.json(), "access"));
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : st.startup.entrySet()) {
            boolean table = false;
            for (String t : State.STARTUP_TABLES) table |= t.equals(e.getKey());
            if (table && !e.getValue().isJsonPrimitive()) {
                out.addProperty(e.getKey(), e.getValue().toString());
            } else {
                out.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return out;
    }

    /** The "access" value the app sends with startup and login: Base64 of the startup access key. */
    static void checkAccess(State st, String access) {
        if (st.accessKey == null) return;
        String decoded = null;
        if (access != null) {
            try {
                decoded = new String(Base64.getMimeDecoder().decode(access.trim()), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                decoded = null;
            }
        }
        if (!st.accessKey.equals(decoded)) throw Http.ApiException.fail("invalid_access", "the access key is not valid");
    }

    /**
     * POST account/auth/login {userId, password, deviceToken, loginType, access}: the member
     * (their own view, token included). Withdrawn and suspended members get success with the
     * member, whose isWithdraw / suspendedUntil the app checks. The notices waiting for the member
     * go out with this answer once. A new device token takes over the login: the member's other
     * sockets get "login_check".
     */
    static Object login(Http.Call c, StubServer server) {
        State st = c.state;
        JsonObject b = c.json();
        checkAccess(st, Json.str(b, "access"));
        User u = st.user(Json.str(b, "userId"));
        if (u == null || !Objects.equals(u.password, Json.str(b, "password"))) {
            throw Http.ApiException.fail("login_failed", "wrong id or password");
        }
        JsonObject data = Views.userSelf(st, u);
        if (u.isWithdraw || u.isSuspended(st.now())) return data;

        String deviceToken = Json.str(b, "deviceToken");
        boolean changed = !Objects.equals(deviceToken, u.deviceToken);
        u.deviceToken = deviceToken;
        if (changed) server.chat().notifyLogin(u);
        u.pendingNotifications.clear();
        return data;
    }

    /** GET account/user/info/{userId}: the caller's own view for themself, the public view otherwise. */
    static Object userInfo(Http.Call c) {
        User u = c.requireUser(c.param("userId"));
        return u == c.user ? Views.userSelf(c.state, u) : Views.userPublic(c.state, u);
    }

    /** PUT account/user/update/loggedin/{userId}/{lang}: records the login time and app language. */
    static Object loggedIn(Http.Call c) {
        User u = c.requireSelf(c.param("userId"));
        u.lang = c.param("lang");
        u.lastLoggedInTime = c.state.nowIso();
        return null;
    }

    /** POST account/user/check/devicetoken {userId, deviceToken}: success only for the device of the latest login (no data). */
    static Object checkDeviceToken(Http.Call c) {
        JsonObject b = c.json();
        User u = c.user;
        String userId = Json.str(b, "userId");
        if (userId != null) u = c.requireSelf(userId);
        String deviceToken = Json.str(b, "deviceToken");
        if (!Objects.equals(deviceToken, u.deviceToken)) {
            throw Http.ApiException.fail("duplicate_login", "the account is logged in on another device");
        }
        // The app reads this data as an org.json JSONObject through Gson; only success matters to it.
        return null;
    }

    /**
     * POST account/user/update/{userId}: changes the given profile fields and answers the member.
     * isReward true, the first time and while the startup's reward event runs for the member's
     * gender, credits the event's pins.
     */
    static Object updateUser(Http.Call c) {
        User u = c.requireSelf(c.param("userId"));
        JsonObject b = c.json();
        for (String f : EDITABLE_TEXT) {
            if (!b.has(f)) continue;
            String v = Json.text(b, f);
            switch (f) {
                case "statusMessage": u.statusMessage = v; break;
                case "imageUrl": u.imageUrl = v; break;
                case "bgImages": u.bgImages = v; break;
                case "bgVideo": u.bgVideo = v; break;
                case "greetingMessage": u.greetingMessage = v; break;
                case "styles": u.styles = v; break;
                case "preferences": u.preferences = v; break;
                case "province": u.province = v; break;
                case "city": u.city = v; break;
                default: u.lang = v;
            }
        }
        if (b.has("latitude")) u.latitude = Json.dbl(b, "latitude", u.latitude);
        if (b.has("longitude")) u.longitude = Json.dbl(b, "longitude", u.longitude);
        if (b.has("chatPin")) u.chatPin = (int) Math.max(0, Json.num(b, "chatPin", u.chatPin));
        if (b.has("password")) {
            String pw = Json.str(b, "password", "");
            if (pw.isEmpty()) throw Http.ApiException.fail("bad_password", "a password cannot be empty");
            u.password = pw;
        }
        if (b.has("phone")) u.phone = phoneNumber(b);
        if (b.has("marketingAgreement")) u.marketingAgreement = Json.bool(b, "marketingAgreement", u.marketingAgreement);
        if (b.has("isReward") && Json.bool(b, "isReward", false) && !u.isReward) {
            u.isReward = true;
            JsonObject event = eventFor(c.state, u);
            if (event != null && Json.bool(event, "isDoing", false)) {
                int pin = (int) Json.num(event, "pin", 0);
                if (pin > 0) {
                    u.pin += pin;
                    c.state.recordPayment(u, "reward", pin, "profile completion event");
                }
            }
        }
        return Views.userSelf(c.state, u);
    }

    /**
     * PUT account/user/phone/{userId} {phone, countryCode, oldPhone}: the member's new number and
     * country code, when oldPhone (country code and number joined) is the current one (no data).
     */
    static Object changePhone(Http.Call c) {
        User u = c.requireSelf(c.param("userId"));
        JsonObject b = c.json();
        if (!u.joinedPhone().equals(Json.str(b, "oldPhone"))) {
            throw Http.ApiException.fail("bad_phone", "the old phone number does not match");
        }
        u.phone = phoneNumber(b);
        u.countryCode = Json.str(b, "countryCode", u.countryCode);
        return null;
    }

    /** The body's "phone": digits only, at least three, or a bad_phone refusal. */
    private static String phoneNumber(JsonObject b) {
        String phone = Json.str(b, "phone", "");
        if (!phone.matches("\\d{3,}")) throw Http.ApiException.fail("bad_phone", "not a phone number: " + phone);
        return phone;
    }

    private static JsonObject eventFor(State st, User u) {
        JsonElement e = st.startup.get("rewardEvent");
        if (e == null || e.isJsonNull()) return null;
        JsonObject events = e.isJsonObject() ? e.getAsJsonObject() : Json.parseObject(e.getAsString());
        JsonElement g = events.get(u.isMale() ? "male" : "female");
        return g != null && g.isJsonObject() ? g.getAsJsonObject() : null;
    }
}
