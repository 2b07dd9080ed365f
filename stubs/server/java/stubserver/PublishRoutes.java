package stubserver;

import com.google.gson.JsonArray;

import java.nio.charset.StandardCharsets;

import static stubserver.Http.Auth.NONE;
import static stubserver.Http.Auth.TOKEN;

/** Publishers and subscriptions (API.java: publish/*), and the publisher pages their messageURL opens. */
final class PublishRoutes {
    private PublishRoutes() {
    }

    static void register(Http http, StubServer server) {
        http.add("GET", "publish/subscribe/{userId}", TOKEN, PublishRoutes::subscribeList);
        http.add("GET", "publish/publishers/all", TOKEN, PublishRoutes::allPublishers);
        http.add("GET", "publish/my/{userId}", TOKEN, PublishRoutes::myPublisherInfo);
        http.add("GET", "publish/{userId}", TOKEN, PublishRoutes::publisherInfo);
        http.add("GET", "pages/publisher/{userId}", NONE, PublishRoutes::publisherPage);
    }

    /** GET publish/subscribe/{userId}: the caller's running subscriptions (SubscribeModel with its PublishModel). */
    static Object subscribeList(Http.Call c) {
        User me = c.requireSelf(c.param("userId"));
        JsonArray out = new JsonArray();
        for (State.Subscription s : c.state.activeSubscriptionsOf(me.userId)) out.add(Views.subscription(c.state, s));
        return out;
    }

    /** GET publish/publishers/all: every publisher still a member (PublishModel). */
    static Object allPublishers(Http.Call c) {
        JsonArray out = new JsonArray();
        for (User u : c.state.users.values()) {
            if (u.isPublisher && !u.isWithdraw) out.add(Views.publisher(c.state, u));
        }
        return out;
    }

    /** GET publish/my/{userId}: the calling publisher's own PublishModel. */
    static Object myPublisherInfo(Http.Call c) {
        User me = c.requireSelf(c.param("userId"));
        if (!me.isPublisher) throw Http.ApiException.fail("not_publisher", me.userId + " is not a publisher");
        return Views.publisher(c.state, me);
    }

    /** GET publish/{userId}: one publisher. */
    static Object publisherInfo(Http.Call c) {
        User u = c.requireUser(c.param("userId"));
        if (!u.isPublisher || u.isWithdraw) throw Http.ApiException.fail("not_publisher", u.userId + " is not a publisher");
        return Views.publisher(c.state, u);
    }

    /** GET pages/publisher/{userId}: the publisher's introduction page (PublishModel.messageURL). */
    static Object publisherPage(Http.Call c) {
        User u = c.state.user(c.param("userId"));
        if (u == null || !u.isPublisher) {
            return new Http.Raw(404, "text/html; charset=utf-8", "<html><body>No such publisher</body></html>".getBytes(StandardCharsets.UTF_8));
        }
        String html = "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"></head><body>"
                + "<img src=\"" + esc(u.imageUrl) + "\" width=\"120\" height=\"120\">"
                + "<h2>" + esc(u.nickname) + "</h2>"
                + "<p>" + esc(u.statusMessage == null ? "" : u.statusMessage) + "</p>"
                + "<p>" + u.publishPin + " P / 30 days, " + c.state.activeSubscribersOf(u.userId).size() + " subscribers</p>"
                + "</body></html>";
        return new Http.Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
