/*
 * Translates a chat message into the session user's language, caches the result in PrefsManager
 * under the message id, and announces it by local broadcast. translate answers from the cache or
 * from the off setting when it can. Otherwise it posts a JSON body on a background thread, parses
 * the first translation, then stores and broadcasts it on the main thread. Every outcome, cached
 * or fetched, reaches listeners through broadcastTranslation.
 */
package kr.co.weltalio.amasia.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.IOException;

import session.AppSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Translator {
    private Context context;

    public Translator(Context context) {
        this.context = context;
    }

    public void clearSaved(String messageId) {
        PrefsManager.getInstance().putString(messageId, null);
    }

    /**
     * When ignorePrefsCheck is true, both the cache and isTranslateEnabled are skipped and the
     * request always goes to the network.
     */
    public void translate(String channelId, String messageId, String text, boolean isTranslateEnabled, boolean ignorePrefsCheck) {
        if (!ignorePrefsCheck) {
            if (PrefsManager.getInstance().getString2(messageId) != null) {
                String translated = PrefsManager.getInstance().getString2(messageId);
                Log.e("translated", " by saved local data : " + translated);
                broadcastTranslation(channelId, messageId, translated);
                return;
            } else if (!isTranslateEnabled) {
                // Storing "" records the off state, so later calls are answered from the cache.
                // clearSaved stores null, which removes the key, so the check above sees a miss.
                PrefsManager.getInstance().putString(messageId, "");
                broadcastTranslation(channelId, messageId, "");
                return;
            }
        }

        // A one-element array lets the background step pass its result to onPostExecute from
        // inside the anonymous class.
        final String[] translated = new String[1];
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    JSONObject request = buildTranslateRequest(text, AppSession.getInstance().user.getLang());
                    JSONObject response = postTranslateRequest(request);
                    // An IOException or JSONException leaves translated[0] null.
                    translated[0] = parseTranslation(response, 0);
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                Log.e("translated", " by api : " + translated[0]);
                // A null result removes the cached key, and the broadcast then has no
                // translatedText field, because org.json's put drops a null value.
                PrefsManager.getInstance().putString(messageId, translated[0]);

                broadcastTranslation(channelId, messageId, translated[0]);
            }
        }.execute();
    }

    /**
     * q is a string for one text or an array for several, and any other input type leaves q out;
     * target is the given language value.
     */
    private JSONObject buildTranslateRequest(Object input, String target) throws JSONException {
        JSONObject request = new JSONObject();

        if (input instanceof String) {
            request.put("q", input);
        }
        else if (input instanceof String[]) {
            JSONArray array = new JSONArray();
            for (String item : (String[])input) {
                array.put(item);
            }
            request.put("q", array);
        }

        request.put("target", target);

        return request;
    }

    /**
     * Reads data.translations[index].translatedText; a response without that shape, such as an
     * error body, throws JSONException.
     */
    private String parseTranslation(JSONObject response, int index) throws JSONException {
        String translated;

        JSONArray array = response
                .getJSONObject("data")
                .getJSONArray("translations");

        translated = array
                .getJSONObject(index)
                .getString("translatedText");

        return translated;
    }



    /**
     * Makes a blocking call, so it must stay off the main thread; here it is called only from
     * doInBackground. The HTTP status is not checked, and a body that is not JSON throws
     * JSONException.
     */
    private JSONObject postTranslateRequest(JSONObject body) throws IOException, JSONException {
        // The translation service's URL is a setting ("amasia.translate.url"); no key is sent.
        String url = System.getProperty("amasia.translate.url", "https://translation.googleapis.com/language/translate/v2");
        MediaType mediaType = MediaType.get("application/json; charset=utf-8");

        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = RequestBody.create(mediaType, body.toString());
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        Response response = client.newCall(request).execute();

        return new JSONObject(response.body().string());
    }

    /**
     * Receivers get the action CHAT_SOCKET_BROADCASTER_KEY with a "data" extra holding the JSON as
     * a string, which they must parse; the marker field repeats the action name.
     */
    private void broadcastTranslation(String channelId, String messageId, String translated) {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this.context);

        JSONObject messageObj = new JSONObject();
        try {
            messageObj.put("CHAT_SOCKET_BROADCASTER_KEY", "CHAT_SOCKET_BROADCASTER_KEY");
            messageObj.put("channelId", channelId);
            messageObj.put("messageId", messageId);
            messageObj.put("translatedText", translated);

            Intent intent = new Intent();
            intent.putExtra("data", messageObj.toString());
            intent.setAction("CHAT_SOCKET_BROADCASTER_KEY");

            manager.sendBroadcast(intent);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
