/*
 * Sends every request through one "/" context. serve splits and percent-decodes the path, then
 * chooses among the routes that match it. Of those with the request's method, the one with the
 * most literal segments wins, and the earlier-added route wins a tie; if only the method differs
 * the answer is 405, otherwise 404. Holding the lock on the shared State, it refuses blocked
 * addresses and, on TOKEN routes, checks the x-access-token user before running the handler, so
 * handlers never run at the same time. A Raw result is sent as it is and any other result goes
 * inside the JSON envelope; an ApiException keeps its status with success false, and any other
 * RuntimeException becomes a 500.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The HTTP side: one route table for the REST paths of API.java (answered in the AMResponse
 * envelope) and the plain resources (hello.json, stored files, publisher pages). A route is
 * (method, path pattern with {name} segments, token rule, handler); later paths are one add() each.
 */
final class Http {

    /** Whether a route needs the caller's x-access-token. */
    enum Auth { NONE, TOKEN }

    interface Handler {
        /** Returns the envelope's data (a JsonElement, any Gson-serialisable value, or null), or a Raw answer. */
        Object handle(Call call);
    }

    /** An answer outside the envelope (files, hello.json, pages). */
    static final class Raw {
        final int status;
        final String contentType;
        final byte[] body;

        Raw(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /**
     * A refused request. status 200 gives the envelope with success=false (the app reads error and
     * errMessage); other statuses are sent as they are (456 token no longer valid, 401 address
     * restricted, 403 not the caller's data, 404 unknown path or item).
     */
    static final class ApiException extends RuntimeException {
        final int status;
        final String error;

        ApiException(int status, String error, String message) {
            super(message);
            this.status = status;
            this.error = error;
        }

        static ApiException fail(String error, String message) {
            return new ApiException(200, error, message);
        }
    }

    /** One request as the handlers see it. */
    static final class Call {
        final String method;
        final String path;
        final Map<String, String> params;
        final HttpExchange exchange;
        final byte[] body;
        final State state;
        /** The token's user on TOKEN routes. */
        User user;

        Call(String method, String path, Map<String, String> params, HttpExchange exchange, byte[] body, State state) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.exchange = exchange;
            this.body = body;
            this.state = state;
        }

        String param(String name) {
            return params.get(name);
        }

        int intParam(String name) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (NumberFormatException e) {
                throw new ApiException(400, "bad_request", name + " is not a number");
            }
        }

        long longParam(String name) {
            try {
                return Long.parseLong(params.get(name));
            } catch (NumberFormatException e) {
                throw new ApiException(400, "bad_request", name + " is not a number");
            }
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The JSON body (an empty object when there is none). */
        JsonObject json() {
            if (body.length == 0) return new JsonObject();
            try {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (!e.isJsonObject()) throw new ApiException(400, "bad_request", "body is not a JSON object");
                return e.getAsJsonObject();
            } catch (JsonParseException e) {
                throw new ApiException(400, "bad_request", "body is not JSON");
            }
        }

        /** Refuses (403) a path naming another member than the token's user. */
        User requireSelf(String userId) {
            if (user == null || !user.userId.equals(userId)) {
                throw new ApiException(403, "not_owner", "the token does not belong to " + userId);
            }
            return user;
        }

        User requireUser(String userId) {
            User u = state.user(userId);
            if (u == null) throw ApiException.fail("user_not_found", "no user " + userId);
            return u;
        }
    }

    private static final class Route {
        final String method;
        final String pattern;
        final String[] segs;
        final Auth auth;
        final Handler handler;
        final int literals;

        Route(String method, String pattern, Auth auth, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.segs = pattern.split("/", -1);
            this.auth = auth;
            this.handler = handler;
            int n = 0;
            for (String s : segs) if (!s.startsWith("{")) n++;
            this.literals = n;
        }

        Map<String, String> match(String[] path) {
            if (path.length != segs.length) return null;
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < segs.length; i++) {
                String s = segs[i];
                if (s.startsWith("{") && s.endsWith("}")) {
                    if (path[i].isEmpty()) return null;
                    params.put(s.substring(1, s.length() - 1), path[i]);
                } else if (!s.equals(path[i])) {
                    return null;
                }
            }
            return params;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final State state;
    private final HttpServer server;
    private final ExecutorService executor;

    Http(State state, HttpServer server) {
        this.state = state;
        this.server = server;
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
    }

    /** Binds 127.0.0.1 on the given port (0 = any free one). */
    static HttpServer bind(int port) throws IOException {
        return HttpServer.create(new InetSocketAddress("127.0.0.1", port), 64);
    }

    /** Adds a route; pattern is the path without the leading "/", as API.java writes it. */
    void add(String method, String pattern, Auth auth, Handler handler) {
        routes.add(new Route(method, pattern, auth, handler));
    }

    void start() {
        server.start();
    }

    void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String raw = ex.getRequestURI().getRawPath();
            String rel = raw.startsWith("/") ? raw.substring(1) : raw;
            String[] path = rel.split("/", -1);
            // Percent-decoding only: a "+" in a path segment is a plus sign, not a space.
            for (int i = 0; i < path.length; i++) path[i] = URLDecoder.decode(path[i].replace("+", "%2B"), StandardCharsets.UTF_8);
            String method = ex.getRequestMethod().toUpperCase();
            byte[] body = readAll(ex.getRequestBody());

            Route best = null;
            Map<String, String> bestParams = null;
            boolean pathKnown = false;
            for (Route r : routes) {
                Map<String, String> p = r.match(path);
                if (p == null) continue;
                pathKnown = true;
                if (!r.method.equals(method)) continue;
                if (best == null || r.literals > best.literals) {
                    best = r;
                    bestParams = p;
                }
            }
            if (best == null) {
                if (pathKnown) throw new ApiException(405, "method_not_allowed", method + " /" + rel);
                throw new ApiException(404, "not_found", "no route for " + method + " /" + rel);
            }

            Object result;
            synchronized (state) {
                String address = ex.getRemoteAddress().getAddress().getHostAddress();
                if (state.blockedAddresses.contains(address)) {
                    throw new ApiException(401, "ip_restricted", "access from " + address + " is restricted");
                }
                Call call = new Call(method, rel, bestParams, ex, body, state);
                if (best.auth == Auth.TOKEN) {
                    String token = call.header("x-access-token");
                    User u = state.userByToken(token);
                    if (u == null || u.isWithdraw) {
                        throw new ApiException(456, "invalid_token", "the access token is no longer valid");
                    }
                    call.user = u;
                }
                result = best.handler.handle(call);
            }
            if (result instanceof Raw) {
                Raw r = (Raw) result;
                send(ex, r.status, r.contentType, r.body);
            } else {
                send(ex, 200, "application/json; charset=utf-8", envelope(true, result, null, null));
            }
        } catch (ApiException e) {
            send(ex, e.status, "application/json; charset=utf-8", envelope(false, null, e.error, e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", envelope(false, null, "server_error", String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    /** AMResponse: success, data, error, errMessage, serverTime (UTC ISO-8601 with milliseconds). */
    private byte[] envelope(boolean success, Object data, String error, String errMessage) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.add("data", Json.orNull(data instanceof JsonElement ? (JsonElement) data : Json.GSON.toJsonTree(data)));
        o.addProperty("error", error);
        o.addProperty("errMessage", errMessage);
        o.addProperty("serverTime", state.nowIso());
        return Json.GSON_NULLS.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (in) {
            return in.readAllBytes();
        }
    }
}
