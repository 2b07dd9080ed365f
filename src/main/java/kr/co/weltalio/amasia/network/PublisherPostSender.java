/*
 * Emits a "publisher_post" Socket.IO event with userId, message and type over the shared
 * ChatSocketManager client, which must already be created and connected before send is called.
 */
package kr.co.weltalio.amasia.network;

import org.json.JSONException;
import org.json.JSONObject;

import io.socket.client.Socket;

public class PublisherPostSender {
    public void send(String message, String type, String userId) {
        Socket socketClient = ChatSocketManager.peekInstance().getSocketClient();
        JSONObject body = new JSONObject();
        try {
            body.put("userId", userId);
            body.put("message", message);
            body.put("type", type);
            socketClient.emit("publisher_post", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
