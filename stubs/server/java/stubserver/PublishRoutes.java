/*
 * Serves the publisher and subscription endpoints against the shared State, and every route except
 * the publisher page requires a token. subscribe checks the sent pin against price and deducts it
 * from the member. It records the payment, then either creates a subscription or extends a running
 * one's expiry; unsubscribe removes it without a refund. running finds a caller's active
 * subscription to a publisher, and posts also uses it to decide who may read a publisher's posts.
 * Fan and post lists are paged 20 at a time from an offset, newest first, and the publisher page
 * answers escaped HTML built from the member's fields.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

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
        http.add("POST", "publish/subscribe", TOKEN, PublishRoutes::subscribe);
        http.add("POST", "publish/unsubscribe", TOKEN, PublishRoutes::unsubscribe);
        http.add("GET", "publish/fans/{userId}", TOKEN, PublishRoutes::fanIds);
        http.add("GET", "publish/fans/list/{userId}/{offset}", TOKEN, PublishRoutes::fans);
        http.add("GET", "publish/posts/{userId}/{offset}", TOKEN, PublishRoutes::posts);
        http.add("POST", "publish/post", TOKEN, PublishRoutes::addPost);
    }

    /** Page size of the fan and post lists. */
    static final int PAGE = 20;

    /** Pins of a subscription: the publisher's price for 30 days, 3 periods less 15 % for 90 (as PublishActivity prices it). */
    static int price(User pub, int days) {
        return days == 30 ? pub.publishPin : (int) (pub.publishPin * 3 - (pub.publishPin * 3 * 0.15));
    }

    /**
     * POST publish/subscribe {userId, publisherId, pin, days}: the caller pays the price (which the
     * sent pin must match) and subscribes for the days, counted on from a running subscription's end.
     */
    static Object subscribe(Http.Call c) {
        JsonObject b = c.json();
        User me = c.requireSelf(Json.str(b, "userId"));
        User pub = c.requireUser(Json.str(b, "publisherId"));
        if (!pub.isPublisher || pub.isWithdraw) throw Http.ApiException.fail("not_publisher", pub.userId + " is not a publisher");
        int days = (int) Json.num(b, "days", 0);
        if (days != 30 && days != 90) throw Http.ApiException.fail("bad_days", "a subscription runs 30 or 90 days");
        int pin = price(pub, days);
        if (Json.num(b, "pin", -1) != pin) throw Http.ApiException.fail("price_mismatch", days + " days of " + pub.userId + " cost " + pin);
        if (me.pin < pin) throw Http.ApiException.fail("not_enough_pin", me.userId + " has " + me.pin + " pins");

        State.Subscription s = running(c.state, me.userId, pub.userId);
        long from = s == null ? c.state.now() : Json.millis(s.expiredAt);
        if (s == null) {
            s = new State.Subscription();
            s.userId = me.userId;
            s.publisherId = pub.userId;
            s.createdAt = c.state.nowIso();
            c.state.subscriptions.add(s);
        }
        s.expiredAt = Json.iso(from + days * 86_400_000L);
        me.pin -= pin;
        c.state.recordPayment(me, "publish", -pin, pub.userId + " " + days);
        return Views.subscription(c.state, s);
    }

    /** POST publish/unsubscribe {userId, publisherId}: ends the caller's running subscription (no refund). */
    static Object unsubscribe(Http.Call c) {
        JsonObject b = c.json();
        User me = c.requireSelf(Json.str(b, "userId"));
        String publisherId = Json.str(b, "publisherId");
        State.Subscription s = running(c.state, me.userId, publisherId);
        if (s == null) throw Http.ApiException.fail("not_subscribed", me.userId + " does not subscribe to " + publisherId);
        c.state.subscriptions.remove(s);
        return null;
    }

    private static State.Subscription running(State st, String userId, String publisherId) {
        for (State.Subscription s : st.activeSubscriptionsOf(userId)) {
            if (s.publisherId.equals(publisherId)) return s;
        }
        return null;
    }

    /** GET publish/fans/{userId}: the ids of the calling publisher's subscribers. */
    static Object fanIds(Http.Call c) {
        User me = c.requireSelf(c.param("userId"));
        JsonArray out = new JsonArray();
        for (State.Subscription s : c.state.activeSubscribersOf(me.userId)) out.add(s.userId);
        return out;
    }

    /** GET publish/fans/list/{userId}/{offset}: a page of the calling publisher's subscribers, newest first (FanModel). */
    static Object fans(Http.Call c) {
        User me = c.requireSelf(c.param("userId"));
        List<State.Subscription> subs = new ArrayList<>(c.state.activeSubscribersOf(me.userId));
        subs.sort((x, y) -> Long.compare(Json.millis(y.createdAt), Json.millis(x.createdAt)));
        JsonArray out = new JsonArray();
        int offset = c.intParam("offset");
        for (int i = Math.max(0, offset); i < subs.size() && i < offset + PAGE; i++) {
            User fan = c.state.user(subs.get(i).userId);
            if (fan == null || fan.isWithdraw) continue;
            JsonObject o = new JsonObject();
            o.add("user", Views.userPublic(c.state, fan));
            o.addProperty("expiredAt", subs.get(i).expiredAt);
            out.add(o);
        }
        return out;
    }

    /** GET publish/posts/{userId}/{offset}: a page of a publisher's posts, newest first; for the publisher and running subscribers. */
    static Object posts(Http.Call c) {
        User pub = c.requireUser(c.param("userId"));
        if (!c.user.userId.equals(pub.userId) && running(c.state, c.user.userId, pub.userId) == null) {
            throw Http.ApiException.fail("not_subscribed", c.user.userId + " does not subscribe to " + pub.userId);
        }
        List<State.Post> mine = new ArrayList<>();
        for (State.Post p : c.state.posts) {
            if (p.publisherId.equals(pub.userId)) mine.add(0, p);
        }
        JsonArray out = new JsonArray();
        int offset = c.intParam("offset");
        for (int i = Math.max(0, offset); i < mine.size() && i < offset + PAGE; i++) out.add(Views.post(mine.get(i)));
        return out;
    }

    /** POST publish/post {type, message, userId, nickname}: the calling publisher's post, stored for the subscribers' feeds. */
    static Object addPost(Http.Call c) {
        JsonObject b = c.json();
        User me = c.requireSelf(Json.str(b, "userId"));
        if (!me.isPublisher) throw Http.ApiException.fail("not_publisher", me.userId + " is not a publisher");
        String message = Json.str(b, "message");
        if (message == null || message.isEmpty()) throw Http.ApiException.fail("empty_post", "a post needs a message");
        State.Post p = new State.Post();
        p.id = c.state.nextId();
        p.publisherId = me.userId;
        p.type = Json.str(b, "type", "text");
        p.message = message;
        p.createdAt = c.state.nowIso();
        c.state.posts.add(p);
        return null;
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
