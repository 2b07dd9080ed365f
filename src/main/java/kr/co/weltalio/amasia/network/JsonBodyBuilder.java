/*
 * Collects key/value pairs in a JSON object and turns them into an OkHttp request body of type
 * application/json; a failing put is printed and the pair skipped.
 */
package kr.co.weltalio.amasia.network;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class JsonBodyBuilder {
    JSONObject params;

    public JsonBodyBuilder() {
        params = new JSONObject();
    }

    public RequestBody build() {
        return RequestBody.create(MediaType.parse("application/json"), params.toString());
    }

    public void put(String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
