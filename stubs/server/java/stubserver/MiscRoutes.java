package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

import static stubserver.Http.Auth.NONE;
import static stubserver.Http.Auth.TOKEN;

/** hello.json, stored files and uploads, popup notices, pin payments. */
final class MiscRoutes {
    private MiscRoutes() {
    }

    static void register(Http http, StubServer server) {
        http.add("GET", "hello.json", NONE, c -> hello(c, server));
        http.add("GET", "files/{dir}/{name}", NONE, MiscRoutes::file);
        http.add("POST", "uploader/upload/{type}", TOKEN, MiscRoutes::upload);
        http.add("POST", "uploader_for_signup/upload/{type}", NONE, MiscRoutes::upload);
        http.add("GET", "popups/{gender}/{country}", TOKEN, MiscRoutes::popups);
        http.add("POST", "payment", TOKEN, MiscRoutes::addPayment);
    }

    /**
     * GET hello.json: {"data": [{lang, base_url, chat_server, amqp_server, alarm_*}]}, one entry
     * per language of the seed, all pointing at this server.
     */
    static Object hello(Http.Call c, StubServer server) {
        JsonObject seed = c.state.hello;
        JsonArray data = new JsonArray();
        JsonArray langs = seed.has("langs") ? seed.getAsJsonArray("langs") : new JsonArray();
        if (langs.isEmpty()) langs.add("EN");
        for (JsonElement lang : langs) {
            JsonObject d = new JsonObject();
            d.addProperty("lang", lang.getAsString());
            for (String k : new String[]{"alarm_yn", "alarm_msg", "alarm_title", "alarm_type", "alarm_url"}) {
                d.addProperty(k, Json.str(seed, k, ""));
            }
            d.addProperty("base_url", server.apiBaseUrl());
            d.addProperty("chat_server", server.chatUrl());
            d.addProperty("amqp_server", c.state.amqpHost);
            data.add(d);
        }
        JsonObject out = new JsonObject();
        out.add("data", data);
        return new Http.Raw(200, "application/json; charset=utf-8", Json.GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    /** GET files/{dir}/{name}: a seeded or uploaded file. */
    static Object file(Http.Call c) {
        State.StoredFile f = c.state.files.get(c.param("dir") + "/" + c.param("name"));
        if (f == null) return new Http.Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        return new Http.Raw(200, f.contentType, f.bytes);
    }

    /**
     * POST uploader/upload/{type} (and uploader_for_signup/upload/{type}): multipart with one file
     * part; the file is stored and the answer's data is its URL.
     */
    static Object upload(Http.Call c) {
        List<Multipart.Part> parts = Multipart.parse(c.header("Content-Type"), c.body);
        Multipart.Part file = null;
        for (Multipart.Part p : parts) {
            if (file == null || (file.filename == null && p.filename != null)) file = p;
        }
        if (file == null || file.data.length == 0) throw Http.ApiException.fail("no_file", "the upload holds no file");
        String dir = safe(c.param("type"));
        String name = c.state.nextId() + "_" + safe(file.filename == null ? (file.name == null ? "file" : file.name) : file.filename);
        String type = file.contentType != null && !file.contentType.startsWith("application/octet-stream")
                ? file.contentType : Media.contentTypeOf(name);
        c.state.files.put(dir + "/" + name, new State.StoredFile(file.data, type));
        return c.state.fileUrl(dir + "/" + name);
    }

    private static String safe(String s) {
        String out = s.replaceAll("[^A-Za-z0-9._-]", "_");
        return out.isEmpty() || out.startsWith(".") ? "f" + out : out;
    }

    /**
     * GET popups/{gender}/{country}: the running notices for the gender and the language code the
     * app sends in {country} ("ko", "en", ...).
     */
    static Object popups(Http.Call c) {
        String gender = c.param("gender");
        String lang = c.param("country").toLowerCase(Locale.US);
        long now = c.state.now();
        JsonArray out = new JsonArray();
        for (State.Popup p : c.state.popups) {
            if (!p.genders.isEmpty() && !p.genders.contains(gender)) continue;
            if (!p.langs.isEmpty() && !p.langs.contains(lang)) continue;
            if (p.startAt != null && Json.millis(p.startAt) > now) continue;
            if (p.endAt != null && Json.millis(p.endAt) <= now) continue;
            out.add(Views.popup(p));
        }
        return out;
    }

    /**
     * POST payment (PaymentModel {userId, type, pin, description}): applies a pin change to the
     * caller. "day_pin" must be the daily amount of the caller's gender and grade in the startup
     * tables, once per server day; a spend (negative pin) needs the balance.
     */
    static Object addPayment(Http.Call c) {
        JsonObject b = c.json();
        User u = c.user;
        if (Json.str(b, "userId") != null) u = c.requireSelf(Json.str(b, "userId"));
        String type = Json.str(b, "type");
        if (type == null || type.isEmpty()) throw Http.ApiException.fail("bad_type", "a payment needs a type");
        int pin = (int) Json.num(b, "pin", 0);

        if ("day_pin".equals(type)) {
            int expected = dailyPin(c.state, u);
            if (expected <= 0) throw Http.ApiException.fail("not_eligible", "no daily pins for " + u.userId);
            if (pin != expected) throw Http.ApiException.fail("amount_mismatch", "the daily pin of " + u.userId + " is " + expected);
            String today = c.state.nowIso().substring(0, 10);
            if (today.equals(u.lastDayPinDay)) throw Http.ApiException.fail("already_received", "the daily pin was given today");
            u.lastDayPinDay = today;
            u.lastLoggedInTime = c.state.nowIso();
        } else if ("prefReward".equals(Json.str(b, "description"))) {
            // The reward for a member's first preferences: 300 pins, once, once they have preferences.
            if (!"reward".equals(type) || pin != 300) throw Http.ApiException.fail("amount_mismatch", "the preference reward is 300 pins");
            if (u.preferences == null || u.preferences.replaceAll("[\\[\\]\\s\"]", "").isEmpty()) {
                throw Http.ApiException.fail("not_eligible", u.userId + " has no preferences");
            }
            for (State.Payment p : c.state.paymentsOf(u.userId)) {
                if ("prefReward".equals(p.description)) throw Http.ApiException.fail("already_received", "the preference reward was given");
            }
        } else if (pin < 0 && u.pin + pin < 0) {
            throw Http.ApiException.fail("not_enough_pin", u.userId + " has " + u.pin + " pins");
        }
        u.pin += pin;
        c.state.recordPayment(u, type, pin, Json.str(b, "description", ""));
        return null;
    }

    /**
     * The daily pin: table "dayPin" for home-country (KR) members, "newDayPin" for the others (as
     * AppSession.getDailyPin picks it), row = gender code, column = "GRADE" + level.
     */
    static int dailyPin(State st, User u) {
        String table = "KR".equalsIgnoreCase(u.country) ? "dayPin" : "newDayPin";
        JsonElement e = st.startup.get(table);
        if (e == null || e.isJsonNull()) return 0;
        JsonObject t = e.isJsonObject() ? e.getAsJsonObject() : Json.parseObject(e.getAsString());
        if (!t.has(u.gender) || !t.get(u.gender).isJsonObject()) return 0;
        int level = u.level >= 1 && u.level <= 5 ? u.level : 1;
        return (int) Json.num(t.getAsJsonObject(u.gender), "GRADE" + level, 0);
    }
}
