/*
 * Holds one album entry, with images kept as raw JSON text and decoded again on each call. For
 * photos, images is a JSON array of URL strings. For videos (type "video"), it is an array of
 * objects with a thumbURL field, and a non-premium video instead builds one VideoModel from the
 * whole string. getThumb, getTotalCount and getVideoModel all reparse this text, and getStatus
 * maps the status string through Status.byString.
 */
package kr.co.weltalio.amasia.model;

import java.io.Serializable;

import kr.co.weltalio.amasia.util.DateUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumModel implements Serializable {
    public enum Status {
        READY, WAITING, REJECTED;

        /**
         * Any string other than the three constant names returns null instead of throwing.
         */
        public static Status byString(String s) {
            switch (s) {
                case "READY":
                    return READY;
                case "WAITING":
                    return WAITING;
                case "REJECTED":
                    return REJECTED;
            }

            return null;
        }
    }

    private long id;
    private String userId;
    private String images;
    private String type;
    private String status;
    private String createdAt;
    private int pin;
    private int likeCount;
    private boolean isDeleted;
    private boolean isPremium;

    UserModel user;

    public UserModel getUser() {
        return user;
    }

    public long getId() {
        return id;
    }

    public String getFormattedCreatedDay() {
        if(createdAt == null) return "";
        return DateUtil.formatDate(createdAt, DateUtil.getDayFormat());
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getPin() {
        return pin;
    }

    public Status getStatus() {
        return Status.byString(status);
    }

    public String[] getImages() {
        // A null, empty or "[]" value counts as having no images, so callers get null rather than
        // an empty array.
        if (images == null) return null;
        if (images.equals("") || images.equals("[]")) return null;

        // on a parse error the partly filled array is still returned
        String[] urls = null;
        if (isVideo()) {
            // A non-premium video exposes only the single thumbnail that VideoModel reads from the
            // whole images string.
            if (!isPremium()) {
                return new String[]{getVideoModel().getThumbURL()};
            } else {
                try {
                    JSONArray array = new JSONArray(images);

                    urls = new String[array.length()];
                    for (int i = 0; i < array.length(); i += 1) {
                        JSONObject object = array.getJSONObject(i);
                        urls[i] = object.getString("thumbURL");
                    }

                    return urls;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                JSONArray array = new JSONArray(images);

                urls = new String[array.length()];
                for (int i = 0; i < array.length(); i += 1) {
                    urls[i] = array.getString(i);
                }

                return urls;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return urls;
    }

    /**
     * This returns 0 whenever getImages() returns null, for example when images
     * is "[]".
     */
    public int getTotalCount() {
        String[] urls = getImages();
        return urls == null ? 0 : urls.length;
    }

    public boolean isVideo() {
        return type.equals("video");
    }

    /**
     * A photo album holds up to 9 images and a video album holds 1.
     */
    public int getMaxCount() {
        return isVideo() ? 1 : 9;
    }

    public boolean isPremium() {
        return isPremium;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * An album counts as new for one week. Its age is truncated to whole minutes and compared with
     * 60*24*7 = 10080, so an album 10079 minutes old is new and one 10080 minutes old is not.
     */
    public boolean isNew() {
        long timestamp = DateUtil.toTimestamp(this.createdAt);
        long diff = System.currentTimeMillis() - timestamp;
        diff = diff / 1000 / 60;
        return (diff < 60 * 24 * 7);
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public String getThumb() {
        if (isVideo()) {
            if (isPremium()) {
                return getImages()[0];
            } else {
                return getVideoModel().getThumbURL();
            }
        }
        return getImages()[0];
    }

    public VideoModel getVideoModel() {
        return new VideoModel(images);
    }

    /**
     * Parses images as an array and wraps the object at position in a VideoModel. It returns null
     * when images is not such an array or the position is out of range, since getJSONObject then
     * throws JSONException.
     */
    public VideoModel getVideoModel(int position) {
        try {
            JSONArray array = new JSONArray(images);
            JSONObject object = array.getJSONObject(position);
            return new VideoModel(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
