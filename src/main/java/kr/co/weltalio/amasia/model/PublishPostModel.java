package kr.co.weltalio.amasia.model;

import org.json.JSONObject;

import session.AppSession;

/**
 * A post a publisher sent to all subscribers (publish/posts, socket "publisher_post"). It carries
 * the same keys as a chat message, except that its author is named by "userId", as the app writes
 * it when posting.
 */
public class PublishPostModel extends MessageModel {
    private String userId;

    PublishPostModel(JSONObject json) {
        super(json);
        userId = json.optString("userId", null);
    }

    /**
     * True for the publisher's own posts.
     */
    @Override
    public boolean isMy() {
        return userId != null && userId.equals(AppSession.getInstance().user.getUserId());
    }
}
