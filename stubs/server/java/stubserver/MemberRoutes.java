package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.Http.Auth.TOKEN;

/** Member lists, reports and recommendations (API.java: account/user_list/*, report/*). */
public final class MemberRoutes {
    /** Language codes of the spoken-language preferences B00..B07 (a member also speaks their app language). */
    private static final String[] LANGS = {"ko", "en", "ja", "zh", "es", "ru", "fr", "ar"};
    private static final long NEW_MEMBER_MILLIS = 30L * 86_400_000L;

    /** The reports received (the body as sent, plus "reportedUserId" resolved and "createdAt"). */
    private static final List<JsonObject> reports = new ArrayList<>();

    private MemberRoutes() {
    }

    static void register(Http http, StubServer server) {
        synchronized (reports) {
            reports.clear();
        }
        http.add("POST", "account/user_list/{gender}/{method}", TOKEN, MemberRoutes::userList);
        http.add("POST", "report/", TOKEN, MemberRoutes::addReport);
    }

    /** The reports the server holds, oldest first. */
    public static List<JsonObject> reports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }

    /**
     * POST account/user_list/{gender}/{method} {province | country | hobby | lang}: members of
     * that gender in the category, without withdrawn or suspended members and without anyone the
     * caller blocked or who blocked the caller (RecommendUserListModel: recommendList of the
     * ranked {user}s for "pick"/"hot", normalList for every category). Categories of other
     * flavours (loc, date, date_kor_a4, date_for_a4) list every such member, best ranked first.
     */
    static Object userList(Http.Call c) {
        String gender = c.param("gender");
        String method = c.param("method");
        if (!"M".equals(gender) && !"F".equals(gender)) throw Http.ApiException.fail("bad_gender", "gender must be M or F");
        JsonObject body = c.json();
        User me = c.user;
        long now = c.state.now();

        List<User> list = new ArrayList<>();
        for (User u : c.state.users.values()) {
            if (u == me || !gender.equals(u.gender) || u.isWithdraw || u.isSuspended(now)) continue;
            if (c.state.isBlocked(me.userId, u.userId) || c.state.isBlocked(u.userId, me.userId)) continue;
            if (inCategory(c.state, me, u, method, body, now)) list.add(u);
        }
        Comparator<User> lastLogin = Comparator.comparingLong((User u) -> millis(u.lastLoggedInTime)).reversed();
        switch (method) {
            case "login":
            case "login_a3":
            case "20s":
            case "30s":
            case "40s":
                list.sort(lastLogin);
                break;
            case "new":
                list.sort(Comparator.comparingLong((User u) -> millis(u.createdAt)).reversed());
                break;
            case "coordinates":
            case "coordinates_a3":
            case "coordinates_a4":
            case "coordinates_all":
                list.sort(Comparator.comparingDouble(u -> km(me, u)));
                break;
            default:
                list.sort(Comparator.comparingInt((User u) -> u.ranking == 0 ? Integer.MAX_VALUE : u.ranking));
        }

        JsonObject out = new JsonObject();
        JsonArray normal = new JsonArray();
        for (User u : list) normal.add(Views.userPublic(c.state, u));
        out.add("normalList", normal);
        if ("pick".equals(method) || "hot".equals(method)) {
            List<User> ranked = new ArrayList<>();
            for (User u : list) if (u.ranking > 0) ranked.add(u);
            JsonArray recommend = new JsonArray();
            for (User u : ranked) {
                JsonObject r = new JsonObject();
                r.add("user", Views.userPublic(c.state, u));
                recommend.add(r);
            }
            out.add("recommendList", recommend);
        }
        return out;
    }

    private static boolean inCategory(State st, User me, User u, String method, JsonObject body, long now) {
        switch (method) {
            case "province":
                return eq(u.province, Json.str(body, "province", me.province));
            case "coordinates":
            case "coordinates_a3":
            case "coordinates_a4":
                return hasPlace(me) && hasPlace(u) && km(me, u) <= 300;
            case "coordinates_all":
                return hasPlace(u);
            case "20s":
                return u.age >= 20 && u.age < 30;
            case "30s":
                return u.age >= 30 && u.age < 40;
            case "40s":
                return u.age >= 40 && u.age < 50;
            case "new":
                return now - millis(u.createdAt) < NEW_MEMBER_MILLIS;
            case "foregin":
                return !eq(u.country, Json.str(body, "country", me.country));
            case "publisher":
                return u.isPublisher;
            case "lang_a4": {
                String code = Json.str(body, "lang", "B00");
                int i = code.length() == 3 && code.startsWith("B") ? code.charAt(2) - '0' : -1;
                return hasPreference(u, code) || (i >= 0 && i < LANGS.length && LANGS[i].equals(u.lang));
            }
            case "hot":
            case "hobby":
                return !body.has("hobby") || hasPreference(u, Json.str(body, "hobby"));
            default:
                return true;
        }
    }

    private static boolean hasPreference(User u, String code) {
        if (u.preferences == null || code == null) return false;
        for (JsonElement e : JsonParser.parseString(u.preferences).getAsJsonArray()) {
            if (code.equals(e.getAsString())) return true;
        }
        return false;
    }

    private static boolean eq(String a, String b) {
        return a != null && a.equals(b);
    }

    private static long millis(String iso) {
        return iso == null ? 0 : Json.millis(iso);
    }

    private static boolean hasPlace(User u) {
        return u.latitude != 0 && u.longitude != 0;
    }

    /** Great-circle distance in km (members without a place count as far away). */
    private static double km(User a, User b) {
        if (!hasPlace(a) || !hasPlace(b)) return Double.MAX_VALUE;
        double la1 = Math.toRadians(a.latitude), la2 = Math.toRadians(b.latitude);
        double dLa = la2 - la1, dLo = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    /**
     * POST report/ {userId, reportTo, reportedUserId, reportedNickname, message, app}: stores a
     * report of the caller. The reported member is an id, else a typed nickname, else "NONE";
     * an empty message is refused.
     */
    static Object addReport(Http.Call c) {
        JsonObject body = c.json();
        User me = c.requireSelf(Json.str(body, "userId"));
        String message = Json.str(body, "message", "").trim();
        if (message.isEmpty()) throw Http.ApiException.fail("empty_report", "a report needs a message");
        String reported = Json.str(body, "reportedUserId", "NONE");
        if (c.state.user(reported) == null) {
            String nick = Json.str(body, "reportedNickname", reported);
            for (User u : c.state.users.values()) {
                if (u.nickname != null && u.nickname.equals(nick)) reported = u.userId;
            }
        }
        JsonObject r = body.deepCopy();
        r.addProperty("userId", me.userId);
        r.addProperty("reportedUserId", reported);
        r.addProperty("createdAt", c.state.nowIso());
        synchronized (reports) {
            reports.add(r);
        }
        return null;
    }
}
