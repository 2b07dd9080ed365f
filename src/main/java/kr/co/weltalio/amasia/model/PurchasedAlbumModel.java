/*
 * Holds one album the user has bought and works out its remaining access time from purchasedAt.
 * getDueTime, getDueTimeSimple and isExpired all measure a fixed window of 2880 minutes (48 hours)
 * from the purchase, using a current time in milliseconds that the caller supplies.
 */
package kr.co.weltalio.amasia.model;

import android.content.Context;

import com.ahing.korean.R;

import java.io.Serializable;

import kr.co.weltalio.amasia.util.DateUtil;

/**
 * 사용자가 갖고 있는 유료 앨범 정보
 */

public class PurchasedAlbumModel implements Serializable {

    private long id;
    private long albumId;
    private String purchasedAt;
    private String createdAt;
    private String status;

    private boolean isLiked;
    private AlbumModel album;

    public AlbumModel getAlbum() {
        return album;
    }

    public long getAlbumId() {
        return albumId;
    }

    /**
     * Shows remaining minutes above 60 as whole hours, truncated. For example, a purchase 100
     * minutes ago leaves 2780 minutes, and 2780 / 60 = 46 gives "46h"; 45 minutes left stays
     * "45분". After expiry the remainder is zero or negative, so it takes the minutes branch.
     */
    public String getDueTime(long currentTime, Context context) {

        final String timeText;

        long dueMins = getDueMins(currentTime);

        dueMins = 2880L - dueMins;

        if (dueMins > 60) {
            dueMins /= 60;
            timeText = String.valueOf(dueMins) + "h";
        } else {
            timeText = String.valueOf(dueMins) + "분";
        }

        final String dueText = String.format(context.getString(R.string.open_album_remain_time), timeText);

        return dueText;
    }

    /**
     * Uses the same remaining-time computation as getDueTime but formats it with the member-view
     * string resource.
     */
    public String getDueTimeSimple(long currentTime, Context context) {

        final String timeText;

        long dueMins = getDueMins(currentTime);

        dueMins = 2880L - dueMins;

        if (dueMins > 60) {
            dueMins /= 60;
            timeText = String.valueOf(dueMins) + "h";
        } else {
            timeText = String.valueOf(dueMins) + "분";
        }

        final String dueText = String.format(context.getString(R.string.memberview_purchase_album_remain_time), timeText);

        return dueText;
    }

    public long getId() {
        return id;
    }

    public String getPurchasedAt() {
        return purchasedAt;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns true once 2880 minutes or more have passed; at exactly 2880 the remainder is 0,
     * which counts as expired.
     */
    public boolean isExpired(long currentTime) {

        long dueMins = getDueMins(currentTime);

        dueMins = 2880L - dueMins;

        return dueMins <= 0;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public boolean isNew() {
        return album.isNew();
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public void setPurchasedAt(String purchasedAt) {
        this.purchasedAt = purchasedAt;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public enum Status {

        PURCHASED, LOCK, EXPIRED;

        /**
         * Matches only the exact upper-case strings; any other value returns null, so callers must
         * handle a missing status.
         */
        public static Status byString(String status) {
            switch (status) {
                case "EXPIRED":
                    return EXPIRED;
                case "LOCK":
                    return LOCK;
                case "PURCHASED":
                    return PURCHASED;
            }
            return null;
        }

    }

    /**
     * Returns the whole minutes between purchasedAt and currentTime, truncated by integer
     * division; 119 seconds gives 1.
     */
    private long getDueMins(long currentTime) {
        return (currentTime - DateUtil.toMillis(purchasedAt)) / 1000 / 60;
    }

}
