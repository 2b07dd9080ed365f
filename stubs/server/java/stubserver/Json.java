package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** JSON and time helpers shared by the server (Gson only; socket.io payloads are converted to and from plain maps). */
final class Json {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** For the AMResponse envelope: every field present, null ones as null. */
    static final Gson GSON_NULLS = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    /** The server's date form, as the app's DateUtil reads it: UTC, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'". */
    static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    private Json() {
    }

    static String iso(long millis) {
        return ISO.format(Instant.ofEpochMilli(millis));
    }

    /** Millis of a server date string ("...Z", with or without milliseconds); 0 for null or unreadable. */
    static long millis(String iso) {
        if (iso == null || iso.isEmpty()) return 0;
        try {
            return Instant.parse(iso).toEpochMilli();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static JsonObject parseObject(String text) {
        if (text == null || text.isBlank()) return new JsonObject();
        JsonElement e = JsonParser.parseString(text);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return null;
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String str(JsonObject o, String key, String dflt) {
        String s = str(o, key);
        return s == null ? dflt : s;
    }

    static long num(JsonObject o, String key, long dflt) {
        String s = str(o, key);
        if (s == null) return dflt;
        try {
            return (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    static double dbl(JsonObject o, String key, double dflt) {
        String s = str(o, key);
        if (s == null) return dflt;
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    static boolean bool(JsonObject o, String key, boolean dflt) {
        String s = str(o, key);
        return s == null ? dflt : Boolean.parseBoolean(s);
    }

    /**
     * A field the app keeps as JSON text (styles, bgImages, greetingMessage, the startup tables):
     * a string stays as it is, any other JSON value becomes its text.
     */
    static String text(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return null;
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonElement orNull(JsonElement e) {
        return e == null ? JsonNull.INSTANCE : e;
    }

    /** A JSON tree as plain maps, lists, strings, longs, doubles and booleans (nulls left out), for socket.io. */
    static Object toPlain(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                Object v = toPlain(en.getValue());
                if (v != null) m.put(en.getKey(), v);
            }
            return m;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) l.add(toPlain(x));
            return l;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isNumber()) {
            double d = p.getAsDouble();
            if (d == Math.rint(d) && Math.abs(d) < 9.0e15) return (long) d;
            return d;
        }
        return p.getAsString();
    }

    /** A socket.io payload (Jackson maps) as a Gson tree. */
    static JsonObject fromPlain(Object data) {
        if (data == null) return new JsonObject();
        if (data instanceof String) return parseObject((String) data);
        JsonElement e = GSON.toJsonTree(data);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }
}
