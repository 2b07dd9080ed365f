/*
 * Follow record with an id, raw creation time and a pooled user.
 */
package kr.co.weltalio.amasia.model;

public class FollowingModel {
    private String createdAt;
    private long id;
    UserModel user;

    public String getCreatedTime() {
        return createdAt;
    }

    public long getId() {
        return id;
    }

    public UserModel getUser() {
        // Looks the user up in GlobalUserPool by id instead of returning the field, so user must
        // be non-null.
        return GlobalUserPool.getInstance().get(user.getUserId());
    }
}
