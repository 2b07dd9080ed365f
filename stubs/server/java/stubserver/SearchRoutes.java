/*
 * Serves the main screen, event and member-search endpoints. register loads notices, events and
 * style names from the seed's "main" object, replacing "${server}" in them with the API base URL.
 * It also clears the view counts and event results, which live in static fields shared by all
 * calls. Every member list starts from candidates, which keeps active members of the wanted gender
 * other than the caller and the master ids. memberList then filters those members by category; for
 * the area, distance and age tabs, the digits after the code's first character pick the region,
 * distance band or age band. search filters by region, city, age range and style code, and an
 * event result is stored once per member and event, after the event's pin price is checked and
 * paid.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Http.Auth.TOKEN;

/**
 * Main grid, recommendations, events and search (API.java: main/*, account/new_user_list/*, search).
 * Notices and events come from the seed's "main" key (each with the apps and genders it is for);
 * view counts and event results are kept here.
 */
public final class SearchRoutes {
    private SearchRoutes() {
    }

    /** Regions J00..J16 in RecommendSubType order: the short name members give, then the full one the search sends. */
    static final String[][] REGIONS = {
            {"서울", "서울특별시"}, {"부산", "부산광역시"}, {"인천", "인천광역시"}, {"대전", "대전광역시"},
            {"대구", "대구광역시"}, {"광주", "광주광역시"}, {"울산", "울산광역시"}, {"경기", "경기도"},
            {"강원", "강원도"}, {"경남", "경상남도"}, {"경북", "경상북도"}, {"전남", "전라남도"},
            {"전북", "전라북도"}, {"충남", "충청남도"}, {"충북", "충청북도"}, {"세종", "세종특별시"}, {"제주", "제주도"}};
    /** Distance bands M01..M05 (within, km); M00 is 300 km and farther. */
    static final int[] BANDS_KM = {300, 5, 30, 80, 150, 300};

    private static JsonArray notices = new JsonArray();
    private static JsonArray events = new JsonArray();
    /** Style codes by the names the style picker returns. */
    private static final Map<String, String> styleNames = new HashMap<>();
    private static final Map<Integer, Integer> viewCounts = new HashMap<>();
    /** Results by "userId/eventId": the chosen option. */
    private static final Map<String, JsonObject> results = new LinkedHashMap<>();

    static void register(Http http, StubServer server) {
        JsonObject main = server.seed().has("main") ? server.seed().getAsJsonObject("main") : new JsonObject();
        synchronized (server.state()) {
            notices = main.has("notices") ? resolve(server, main.getAsJsonArray("notices")) : new JsonArray();
            events = main.has("events") ? resolve(server, main.getAsJsonArray("events")) : new JsonArray();
            styleNames.clear();
            if (main.has("styleNames")) {
                for (Map.Entry<String, JsonElement> e : main.getAsJsonObject("styleNames").entrySet()) styleNames.put(e.getKey(), e.getValue().getAsString());
            }
            viewCounts.clear();
            results.clear();
        }
        http.add("GET", "main/{app}/{gender}", TOKEN, SearchRoutes::mainInfo);
        http.add("GET", "main/events/{app}/{gender}", TOKEN, SearchRoutes::mainEvents);
        http.add("PUT", "main/event/viewCount/{eventId}", TOKEN, SearchRoutes::viewCount);
        http.add("GET", "main/event/result/{userId}/{eventId}", TOKEN, SearchRoutes::eventResult);
        http.add("POST", "main/event/result", TOKEN, SearchRoutes::addEventResult);
        http.add("POST", "account/new_user_list/v2", TOKEN, SearchRoutes::memberList);
        http.add("POST", "search", TOKEN, SearchRoutes::search);
    }

    private static JsonArray resolve(StubServer server, JsonArray a) {
        return Json.GSON.fromJson(Json.GSON.toJson(a).replace("${server}", server.apiBaseUrl().replaceAll("/$", "")), JsonArray.class);
    }

    /** The view count of an event (PUT main/event/viewCount). */
    public static synchronized int viewCountOf(int eventId) {
        return viewCounts.getOrDefault(eventId, 0);
    }

    private static boolean isFor(JsonObject item, String app, String gender) {
        return has(item, "apps", app) && has(item, "genders", gender);
    }

    private static boolean has(JsonObject item, String key, String value) {
        if (!item.has(key)) return true;
        for (JsonElement e : item.getAsJsonArray(key)) if (e.getAsString().equals(value)) return true;
        return false;
    }

    /** An event as MainEventModel reads it (without apps, genders). */
    private static JsonObject eventView(JsonObject e) {
        JsonObject o = e.deepCopy();
        o.remove("apps");
        o.remove("genders");
        return o;
    }

    private static List<JsonObject> eventsFor(String app, String gender) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : events) if (isFor(e.getAsJsonObject(), app, gender)) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonObject event(int id) {
        for (JsonElement e : events) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        throw new Http.ApiException(404, "no_event", "no event " + id);
    }

    private static String app(Http.Call c) {
        String app = c.param("app");
        if (!c.state.platforms.contains(app + "_android")) throw Http.ApiException.fail("unknown_app", "no app " + app);
        return app;
    }

    /** Members the caller may be shown: of the given gender, active, not the caller, no master account, not blocked either way. */
    private static List<User> candidates(Http.Call c, String gender) {
        List<String> masters = new ArrayList<>();
        JsonElement m = c.state.startup.get("masterIds");
        if (m != null && m.isJsonObject() && m.getAsJsonObject().has("masterIds")) {
            for (JsonElement e : m.getAsJsonObject().getAsJsonArray("masterIds")) masters.add(e.getAsString());
        }
        List<User> out = new ArrayList<>();
        long now = c.state.now();
        for (User u : c.state.users.values()) {
            if (!u.gender.equals(gender) || u.isWithdraw || u.isSuspended(now) || u.userId.equals(c.user.userId)) continue;
            if (masters.contains(u.userId) || c.state.isBlocked(u.userId, c.user.userId)) continue;
            out.add(u);
        }
        return out;
    }

    private static String opposite(String gender) {
        return "M".equals(gender) ? "F" : "M";
    }

    /** GET main/{app}/{gender}: notices, events, the best-ranked member of the other gender and the members to draw tiles from (MainInfoModel). */
    static Object mainInfo(Http.Call c) {
        String app = app(c);
        String gender = c.param("gender");
        JsonObject o = new JsonObject();
        JsonArray ns = new JsonArray();
        for (JsonElement n : notices) {
            if (isFor(n.getAsJsonObject(), app, gender)) {
                JsonObject v = new JsonObject();
                v.add("message", n.getAsJsonObject().get("message"));
                ns.add(v);
            }
        }
        o.add("notices", ns);
        JsonArray es = new JsonArray();
        for (JsonObject e : eventsFor(app, gender)) es.add(eventView(e));
        o.add("events", es);
        List<User> users = candidates(c, opposite(gender));
        if (users.isEmpty()) throw Http.ApiException.fail("no_members", "no members to recommend");
        User best = users.get(0);
        for (User u : users) if (u.ranking > 0 && (best.ranking <= 0 || u.ranking < best.ranking)) best = u;
        o.add("recommendUser", Views.userPublic(c.state, best));
        JsonArray us = new JsonArray();
        for (User u : users) us.add(Views.userPublic(c.state, u));
        o.add("users", us);
        return o;
    }

    /** GET main/events/{app}/{gender}: the events for the app and gender (MainEventModel). */
    static Object mainEvents(Http.Call c) {
        String app = app(c);
        JsonArray out = new JsonArray();
        for (JsonObject e : eventsFor(app, c.param("gender"))) out.add(eventView(e));
        return out;
    }

    /** PUT main/event/viewCount/{eventId}: one more view. */
    static Object viewCount(Http.Call c) {
        int id = c.intParam("eventId");
        event(id);
        synchronized (SearchRoutes.class) {
            viewCounts.merge(id, 1, Integer::sum);
        }
        return null;
    }

    /** GET main/event/result/{userId}/{eventId}: the caller's result (MainEventResultModel), null before taking part. */
    static Object eventResult(Http.Call c) {
        User me = c.requireSelf(c.param("userId"));
        event(c.intParam("eventId"));
        return results.get(me.userId + "/" + c.intParam("eventId"));
    }

    /** POST main/event/result {eventId, userId, optionId, pin}: takes part once, paying the event's pins. */
    static Object addEventResult(Http.Call c) {
        JsonObject b = c.json();
        User me = c.requireSelf(Json.str(b, "userId"));
        int id = (int) Json.num(b, "eventId", -1);
        JsonObject e = event(id);
        String key = me.userId + "/" + id;
        if (results.containsKey(key)) throw Http.ApiException.fail("already_submitted", me.userId + " took part in " + id);
        JsonObject option = null;
        for (JsonElement o : e.getAsJsonArray("options")) {
            if (o.getAsJsonObject().get("optionId").getAsString().equals(Json.str(b, "optionId"))) option = o.getAsJsonObject();
        }
        if (option == null) throw Http.ApiException.fail("no_option", "event " + id + " has no option " + Json.str(b, "optionId"));
        int pin = e.get("pin").getAsInt();
        if (Json.num(b, "pin", -1) != pin) throw Http.ApiException.fail("price_mismatch", "event " + id + " costs " + pin);
        if (me.pin < pin) throw Http.ApiException.fail("not_enough_pin", me.userId + " has " + me.pin + " pins");
        if (pin > 0) {
            me.pin -= pin;
            c.state.recordPayment(me, "event", -pin, String.valueOf(id));
        }
        JsonObject r = new JsonObject();
        r.add("option", option.deepCopy());
        results.put(key, r);
        return r;
    }

    /** Distance in km between two members (haversine). */
    static double km(User a, User b) {
        double la1 = Math.toRadians(a.latitude), la2 = Math.toRadians(b.latitude);
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2)
                + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(Math.toRadians(b.longitude - a.longitude) / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    private static boolean inRegion(User u, int region) {
        return region >= 0 && region < REGIONS.length && Arrays.asList(REGIONS[region]).contains(u.province);
    }

    private static boolean hasCode(String jsonList, String code) {
        if (jsonList == null || code == null) return false;
        JsonElement e = Json.GSON.fromJson(jsonList, JsonElement.class);
        if (e == null || !e.isJsonArray()) return false;
        for (JsonElement x : e.getAsJsonArray()) if (code.equals(x.getAsString())) return true;
        return false;
    }

    /**
     * POST account/new_user_list/v2 {gender, type, data}: the members of one recommendation
     * category and tab (RecommendType method, RecommendSubType code).
     */
    static Object memberList(Http.Call c) {
        JsonObject b = c.json();
        String type = Json.str(b, "type", "");
        String data = Json.str(b, "data");
        long now = c.state.now();
        List<User> out = new ArrayList<>();
        for (User u : candidates(c, Json.str(b, "gender", opposite(c.user.gender)))) {
            boolean in;
            switch (type) {
                case "hot": in = u.ranking > 0; break;
                case "online": in = u.lastLoggedInTime != null && now - Json.millis(u.lastLoggedInTime) < 86_400_000L; break;
                case "new": in = u.createdAt != null && now - Json.millis(u.createdAt) < 30 * 86_400_000L; break;
                case "overseas": in = data != null && data.equalsIgnoreCase(u.country); break;
                case "area": in = data != null && inRegion(u, Integer.parseInt(data.substring(1))); break;
                case "distance": {
                    // without a location of the caller or the member no distance is known: not in any band
                    if (c.user.latitude == 0 && c.user.longitude == 0 || u.latitude == 0 && u.longitude == 0 || data == null) {
                        in = false;
                        break;
                    }
                    int band = Integer.parseInt(data.substring(1));
                    double km = km(c.user, u);
                    in = band == 0 ? km >= BANDS_KM[0] : km <= BANDS_KM[band];
                    break;
                }
                case "age": {
                    int band = data == null ? -1 : Integer.parseInt(data.substring(1));
                    in = band == 3 ? u.age >= 50 : band >= 0 && u.age >= (band == 0 ? 0 : 20 + band * 10) && u.age < 30 + band * 10;
                    break;
                }
                case "style": in = hasCode(u.styles, data); break;
                case "purpose": case "interest": case "personality": case "language": case "job": case "religion":
                    in = hasCode(u.preferences, data);
                    break;
                default: throw Http.ApiException.fail("bad_type", "no member list " + type);
            }
            if (in) out.add(u);
        }
        if ("hot".equals(type)) out.sort((x, y) -> Integer.compare(x.ranking, y.ranking));
        else if ("online".equals(type)) out.sort((x, y) -> Long.compare(Json.millis(y.lastLoggedInTime), Json.millis(x.lastLoggedInTime)));
        else if ("new".equals(type)) out.sort((x, y) -> Long.compare(Json.millis(y.createdAt), Json.millis(x.createdAt)));
        JsonArray a = new JsonArray();
        for (User u : out) a.add(Views.userPublic(c.state, u));
        return a;
    }

    /** POST search {province, city, minAge, maxAge, style, gender}: members of that gender, region, city, age band and style (if one is given). */
    static Object search(Http.Call c) {
        JsonObject b = c.json();
        String province = Json.str(b, "province", "");
        String city = Json.str(b, "city", "");
        String style = Json.str(b, "style", "");
        String styleCode = styleNames.getOrDefault(style, style);
        int min = (int) Json.num(b, "minAge", 0);
        int max = (int) Json.num(b, "maxAge", 200);
        int region = -1;
        for (int i = 0; i < REGIONS.length; i++) if (Arrays.asList(REGIONS[i]).contains(province)) region = i;
        JsonArray out = new JsonArray();
        for (User u : candidates(c, Json.str(b, "gender", opposite(c.user.gender)))) {
            if (!inRegion(u, region) || !city.equals(u.city) || u.age < min || u.age > max) continue;
            if (!style.isEmpty() && !hasCode(u.styles, styleCode)) continue;
            out.add(Views.userPublic(c.state, u));
        }
        return out;
    }
}
