package kr.co.weltalio.amasia.model;

/**
 * A notice shown as a full-screen image when the main screen opens. link is the page its image
 * opens, if any.
 */
public class PopupNoticeModel {
    private long id;
    private String image;
    private String link;

    public long getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public boolean hasLink() {
        return link != null && !link.isEmpty();
    }
}
