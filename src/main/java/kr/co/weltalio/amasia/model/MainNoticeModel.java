package kr.co.weltalio.amasia.model;

/**
 * Holds the text of one notice, which getNoticeMergedText joins with the others.
 */
public class MainNoticeModel {
    private String message;

    public String getMessage() {
        return message;
    }
}
