/*
 * Holds one notice entry; getCreatedAt hands back the server date reformatted with DateUtil's FAQ
 * pattern, not the raw string.
 */
package kr.co.weltalio.amasia.model;

import kr.co.weltalio.amasia.util.DateUtil;

/**
 * An entry of GET notices/{gender}/{country}.
 */
public class NoticeModel {
    private String title;
    private String content;
    /**
     * Server date string; no getter returns it unformatted.
     */
    private String createdAt;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedAt() {
        return DateUtil.formatDate(createdAt, DateUtil.faqDatePattern());
    }
}
