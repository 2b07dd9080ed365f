package kr.co.weltalio.amasia.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An uploaded video: its URL and the URL of its thumbnail image. As JSON (album "images", chat
 * "video" payloads) it is {"videoURL": ..., "thumbURL": ...}.
 */
public class VideoModel implements Serializable {
    private String videoURL;
    private String thumbURL;

    /**
     * Reads a video from its JSON text. A text that is not such an object leaves both URLs null.
     */
    public VideoModel(String json) {
        try {
            JSONObject object = new JSONObject(json);
            videoURL = object.optString("videoURL", null);
            thumbURL = object.optString("thumbURL", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public VideoModel(String videoURL, String thumbURL) {
        this.videoURL = videoURL;
        this.thumbURL = thumbURL;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public String getThumbURL() {
        return thumbURL;
    }

    /**
     * The JSON text that the String constructor reads back.
     */
    public String toJSONString() {
        JSONObject object = new JSONObject();
        try {
            object.put("videoURL", videoURL);
            object.put("thumbURL", thumbURL);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object.toString();
    }
}
