/*
 * Holds a received push message; getCreatedAt reformats the stored timestamp with DateUtil's
 * default pattern on every call.
 */
package kr.co.weltalio.amasia.model;

import kr.co.weltalio.amasia.util.DateUtil;

public class PushModel {

    private String createdAt;
    private String message;

    public String getCreatedAt() {
        return DateUtil.formatDate(createdAt, DateUtil.getDefaultPattern());
    }

    public String getMessage() {
        return message;
    }

}
