/*
 * Holds one block-list entry with its id, creation time and blocked user. isPublisherBlock is
 * false whenever the current user is female. Otherwise it is true only if GlobalUserPool's user
 * for that ID is a publisher and PublishManager lists that ID as blocked.
 */
package kr.co.weltalio.amasia.model;

import kr.co.weltalio.amasia.common.publish.PublishManager;
import kr.co.weltalio.amasia.util.Gender;

import session.AppSession;

public class BlockModel {

    private long id;
    private String createdAt;
    UserModel user;

    public static boolean isPublisherBlock(String otherUserId) {
        if (AppSession.getInstance().currentUser.getGender() == Gender.FEMALE) return false;

        return GlobalUserPool.getInstance().get(otherUserId).isPublisher() && PublishManager.getInstance().isBlocked(otherUserId);
    }

    public long getId() {
        return id;
    }

    public UserModel getUser() {
        return user;
    }
}
