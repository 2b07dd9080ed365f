package kr.co.weltalio.amasia.model;

import java.io.Serializable;

/**
 * A server notice for the user, delivered with the login user and shown once. message is the new
 * grade level for GRADE_CHANGED and the server's text for the other types.
 */
public class NotificationModel implements Serializable {

    public enum NotificationType {
        GRADE_CHANGED,
        DELETED_PROFILE_IMAGE,
        DELETED_PROFILE_BG,
        DELETED_ALBUM,
        SUBSCRIPTION_EXPIRED,
        SUBSCRIPTION_EXTENDED
    }

    private NotificationType type;
    private String message;

    public NotificationType getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
