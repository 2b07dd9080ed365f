package kr.co.weltalio.amasia.network;

import org.json.JSONException;
import org.json.JSONObject;

import http.ContentType;
import http.JsonRequestBody;

public class JsonBodyBuilder {
    JSONObject params;

    public JsonBodyBuilder() {
        params = new JSONObject();
    }

    public JsonRequestBody build() {
        return JsonRequestBody.create(ContentType.parse("application/json"), params.toString());
    }

    public void put(String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
