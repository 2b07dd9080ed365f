package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import static stubserver.Http.Auth.TOKEN;

/** Blocks and followings (API.java: blocks/*, followings/*). */
final class SocialRoutes {
    private SocialRoutes() {
    }

    static void register(Http http, StubServer server) {
        http.add("GET", "blocks/{userId}", TOKEN, SocialRoutes::blockList);
        http.add("POST", "blocks/{userId}/{blockedUserId}/{gender}", TOKEN, SocialRoutes::addBlock);
        http.add("DELETE", "blocks/{blockId}/{userId}/{blockedUserId}/{gender}", TOKEN, SocialRoutes::removeBlock);
        http.add("GET", "followings/{userId}", TOKEN, SocialRoutes::followingList);
        http.add("POST", "followings/{userId}/{followee}", TOKEN, SocialRoutes::addFollowee);
        http.add("DELETE", "followings/{followingId}", TOKEN, SocialRoutes::removeFollowee);
    }

    /** GET blocks/{userId}: the members the caller blocked (BlockModel: id, createdAt, user), newest first. */
    static Object blockList(Http.Call c) {
        User me = c.requireSelf(c.param("userId"));
        List<State.Block> mine = new ArrayList<>();
        for (State.Block b : c.state.blocks) {
            if (b.userId.equals(me.userId) && c.state.user(b.blockedUserId) != null) mine.add(0, b);
        }
        JsonArray out = new JsonArray();
        for (State.Block b : mine) out.add(Views.block(c.state, b));
        return out;
    }

    /** POST blocks/{userId}/{blockedUserId}/{gender}: blocks a member (again: the existing block); operator (master) ids are refused. */
    static Object addBlock(Http.Call c) {
        User me = c.requireSelf(c.param("userId"));
        User other = c.requireUser(c.param("blockedUserId"));
        if (other == me) throw Http.ApiException.fail("self_block", "a member cannot block themself");
        JsonElement masters = c.state.startup.get("masterIds");
        if (masters != null && masters.isJsonObject()) masters = masters.getAsJsonObject().get("masterIds");
        if (masters != null && masters.isJsonArray() && masters.getAsJsonArray().contains(new JsonPrimitive(other.userId))) {
            throw Http.ApiException.fail("master_id", other.userId + " is an operator account and cannot be blocked");
        }
        State.Block b = c.state.findBlock(me.userId, other.userId);
        if (b == null) {
            b = new State.Block();
            b.id = c.state.nextId();
            b.userId = me.userId;
            b.blockedUserId = other.userId;
            b.createdAt = c.state.nowIso();
            c.state.blocks.add(b);
        }
        return Views.block(c.state, b);
    }

    /** DELETE blocks/{blockId}/{userId}/{blockedUserId}/{gender}: lifts the caller's block. */
    static Object removeBlock(Http.Call c) {
        User me = c.requireSelf(c.param("userId"));
        long id = c.longParam("blockId");
        State.Block b = c.state.findBlock(me.userId, c.param("blockedUserId"));
        if (b == null || b.id != id) throw Http.ApiException.fail("block_not_found", "no block " + id + " of " + me.userId);
        c.state.blocks.remove(b);
        return null;
    }

    /** GET followings/{userId}: who the caller follows (FollowingModel: id, createdAt, user), newest first. */
    static Object followingList(Http.Call c) {
        User me = c.requireSelf(c.param("userId"));
        JsonArray out = new JsonArray();
        List<State.Follow> follows = c.state.follows;
        for (int i = follows.size() - 1; i >= 0; i--) {
            State.Follow f = follows.get(i);
            if (f.userId.equals(me.userId) && c.state.user(f.followeeId) != null) out.add(Views.following(c.state, f));
        }
        return out;
    }

    /** POST followings/{userId}/{followee}: follows a member (again: the existing following). */
    static Object addFollowee(Http.Call c) {
        User me = c.requireSelf(c.param("userId"));
        User other = c.requireUser(c.param("followee"));
        if (other == me) throw Http.ApiException.fail("self_follow", "a member cannot follow themself");
        State.Follow f = c.state.findFollow(me.userId, other.userId);
        if (f == null) {
            f = new State.Follow();
            f.id = c.state.nextId();
            f.userId = me.userId;
            f.followeeId = other.userId;
            f.createdAt = c.state.nowIso();
            c.state.follows.add(f);
        }
        return Views.following(c.state, f);
    }

    /** DELETE followings/{followingId}: ends one of the caller's followings. */
    static Object removeFollowee(Http.Call c) {
        long id = c.longParam("followingId");
        for (State.Follow f : c.state.follows) {
            if (f.id == id) {
                if (!f.userId.equals(c.user.userId)) throw new Http.ApiException(403, "not_owner", "following " + id + " is not the caller's");
                c.state.follows.remove(f);
                return null;
            }
        }
        throw Http.ApiException.fail("following_not_found", "no following " + id);
    }
}
