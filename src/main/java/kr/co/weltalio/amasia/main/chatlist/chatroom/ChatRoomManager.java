package kr.co.weltalio.amasia.main.chatlist.chatroom;

import android.view.View;
import android.widget.Toast;

import com.ahing.korean.R;

import java.util.ArrayList;
import java.util.List;

import kr.co.weltalio.amasia.main.chatlist.ChatListManager;
import kr.co.weltalio.amasia.model.ChatListModel;
import kr.co.weltalio.amasia.model.Emoticon;
import kr.co.weltalio.amasia.model.MessageModel;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.network.ChatSocketManager;
import kr.co.weltalio.amasia.network.JsonBodyBuilder;
import kr.co.weltalio.amasia.util.Gender;
import kr.co.weltalio.amasia.util.ImageUploader;
import kr.co.weltalio.amasia.util.PrefsManager;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import session.AppSession;

/**
 * The socket side of one open chat room (ChatRoomActivity): it enters and leaves the room, sends
 * messages and room events, and applies the room's events (local broadcasts from
 * ChatSocketManager) to the shown messages. A message shows up when its echo arrives over AMQP,
 * the sender's own messages included.
 */
public class ChatRoomManager {

    private ChatRoomActivity activity;
    private String chatRoomId;
    private String myUserId;
    private String receiverUserId;
    private Gender myGender;

    private boolean joined = false;
    private boolean creatingRoom = false;
    // Taken from the join event: the partner has blocked this user. Messages then carry isBlocked
    // and the server keeps them from the partner.
    private boolean blockedByPartner = false;

    public ChatRoomManager(ChatRoomActivity activity, String chatRoomId, String myUserId, String receiverUserId, Gender myGender) {
        this.activity = activity;
        this.chatRoomId = chatRoomId;
        this.myUserId = myUserId;
        this.receiverUserId = receiverUserId;
        this.myGender = myGender;
    }

    /**
     * Enters the room on the socket. A room the user does not have yet is created on the server
     * first (POST channels); the screen then reloads it.
     */
    public void resumeChat() {
        ChatSocketManager socket = ChatSocketManager.peekInstance();
        if (socket == null || !socket.isConnected()) return;

        if (ChatListManager.getInstance().getChatRoom(chatRoomId) == null) {
            createRoom();
            return;
        }
        join();
    }

    /**
     * Leaves the room on the socket (screen paused, or the partner has withdrawn).
     */
    public void stop() {
        if (!joined) return;
        joined = false;

        ChatSocketManager socket = ChatSocketManager.peekInstance();
        if (socket != null) {
            socket.leaveChat(chatRoomId);
        }
    }

    private void join() {
        ChatSocketManager socket = ChatSocketManager.peekInstance();
        if (socket == null) return;

        socket.joinChat(chatRoomId, receiverUserId, getPin(), false);
        joined = true;
    }

    private void createRoom() {
        if (creatingRoom) return;
        creatingRoom = true;

        String maleId = myGender == Gender.MALE ? myUserId : receiverUserId;
        String femaleId = myGender == Gender.MALE ? receiverUserId : myUserId;

        JsonBodyBuilder body = new JsonBodyBuilder();
        body.put("channelId", chatRoomId);
        body.put("maleId", maleId);
        body.put("femaleId", femaleId);
        body.put("pin", getPin());

        ApiFactory.INSTANCE.getApi().checkChannel(AppSession.getInstance().getToken(), body.build())
                .enqueue(new AMCallback<AMResponse<Void>>() {
                    @Override
                    public void onResponse(final Response<AMResponse<Void>> response) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                creatingRoom = false;
                                if (!response.body().success || activity.isFinishing()) return;

                                activity.reloadRoomInfo();
                                join();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        creatingRoom = false;
                    }
                });
    }

    /**
     * Pins a male user pays per message here: the room's price, or the female user's own chat
     * price while the room is not loaded.
     */
    private int getPin() {
        ChatListModel room = ChatListManager.getInstance().getChatRoom(chatRoomId);
        if (room != null) {
            return room.getPin();
        }
        if (myGender == Gender.MALE) {
            UserModel receiver = activity.getReceiverUser();
            return receiver == null ? 0 : receiver.getChatPin();
        }
        return AppSession.getInstance().user.getChatPin();
    }

    // System kinds (stars, pin, colours, ...) are not paid with pins.
    private boolean isPaid(String type) {
        return !type.startsWith("system_");
    }

    private boolean checkCanSend() {
        UserModel receiver = activity.getReceiverUser();
        if (receiver != null && receiver.isWithdraw()) {
            Toast.makeText(activity, activity.getString(R.string.chat_room_withrawed), Toast.LENGTH_SHORT).show();
            return false;
        }

        ChatSocketManager socket = ChatSocketManager.peekInstance();
        if (socket == null || !socket.isConnected()) {
            Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Sends one chat message: type "text", "photo", "voice", "video", "emoticon", "system_star" or
     * "system_pin", with message as the kind's content (see MessageModel).
     */
    public void sendMessage(String type, String message) {
        if (!checkCanSend()) return;

        JSONObject payload = new JSONObject();
        try {
            payload.put("message", message);
            payload.put("type", type);
            payload.put("token", AppSession.getInstance().getToken());
            payload.put("senderId", myUserId);
            payload.put("receiverId", receiverUserId);
            payload.put("channelId", chatRoomId);
            payload.put("gender", myGender.toString());
            payload.put("sentTime", System.currentTimeMillis());
            payload.put("nickname", AppSession.getInstance().user.getNickname());
            payload.put("pin", getPin());
            if (blockedByPartner) {
                payload.put("isBlocked", true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (!ChatSocketManager.peekInstance().sendChatMessage(payload)) {
            Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

    public void sendEmoticon(Emoticon emoticon) {
        sendMessage("emoticon", emoticon.toString());
    }

    /**
     * Room events that are not messages: "system_expired" (message = id of the expired message),
     * "system_color_room" / "system_color_list" (message = colour).
     */
    public void sendSystemEvent(String type, String message) {
        ChatSocketManager socket = ChatSocketManager.peekInstance();
        if (socket == null || !socket.isConnected()) {
            Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            return;
        }

        JSONObject payload = new JSONObject();
        try {
            payload.put("message", message);
            payload.put("type", type);
            payload.put("token", AppSession.getInstance().getToken());
            payload.put("senderId", myUserId);
            payload.put("receiverId", receiverUserId);
            payload.put("channelId", chatRoomId);
            payload.put("gender", myGender.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        socket.sendSystemMessage(payload);
    }

    /**
     * Uploads the selected images one after the other ("chatting" uploads) and sends each as a
     * photo message. A failed upload drops the rest of the selection.
     */
    public void sendSelectedImages() {
        if (activity.selectedImagePaths.size() == 0) {
            activity.hasPendingImages = false;
            activity.hideBottomView();
            activity.sendBtn.setEnabled(true);
            return;
        }

        if (!checkCanSend()) {
            activity.sendBtn.setEnabled(true);
            return;
        }

        activity.sendBtn.setEnabled(false);
        new ImageUploader(activity).upload(activity.selectedImagePaths.get(0), "chatting", new AMCallback<AMResponse<String>>() {
            @Override
            public void onResponse(final Response<AMResponse<String>> response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.dismissProgressDialog();
                        if (!response.body().success) {
                            failUpload();
                            return;
                        }

                        JSONObject photo = new JSONObject();
                        try {
                            photo.put("url", response.body().data);
                            photo.put("setExpired", PrefsManager.getInstance().getBoolean2("PREF_AUTO_DELETE_PHOTO"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sendMessage("photo", photo.toString());

                        if (activity.selectedImagePaths.size() > 0) {
                            activity.selectedImagePaths.remove(0);
                        }
                        sendSelectedImages();
                    }
                });
            }

            @Override
            public void onFailure(Throwable t) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.dismissProgressDialog();
                        failUpload();
                    }
                });
            }
        });
    }

    private void failUpload() {
        activity.selectedImagePaths.clear();
        BasicDialogFactory.showMessage(activity, activity.getString(R.string.upload_image_fail)).show();
        sendSelectedImages();
    }

    private JSONObject parse(String json) {
        try {
            JSONObject data = new JSONObject(json);
            if (chatRoomId.equals(data.optString("channelId"))) {
                return data;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A join in this room. The user's own join tells whether the partner has blocked the user;
     * the partner's join means the partner has read the user's messages.
     */
    public void handleJoin(String json) {
        JSONObject data = parse(json);
        if (data == null) return;

        if (myUserId.equals(data.optString("userId"))) {
            if (data.has("mIsBlocked") && data.has("fIsBlocked")) {
                blockedByPartner = myGender == Gender.MALE ? data.optBoolean("fIsBlocked") : data.optBoolean("mIsBlocked");
            }
            return;
        }

        for (MessageModel message : activity.chatAdapter.getAllMessages()) {
            if (message.isMy() && !message.isRead()) {
                message.setRead(true);
            }
        }
        activity.chatAdapter.notifyDataSetChanged();
    }

    /**
     * A message of this room, sent or received. A received one is marked read at once, since the
     * room is open.
     */
    public void handleMessage(String json) {
        JSONObject data = parse(json);
        if (data == null) return;

        MessageModel message = new MessageModel(data);
        String type = data.optString("type");

        // ChatSocketManager has already put the message into the cache.
        ChatMessageCache cache = ChatMessageCache.getInstance();
        if (cache.hasMessages(chatRoomId)) {
            activity.chatAdapter.setMessages(cache.getMessages(chatRoomId));
        } else {
            List<MessageModel> messages = new ArrayList<>();
            messages.add(message);
            activity.chatAdapter.appendMessages(messages);
        }
        scrollToLast();

        if (message.isMy()) {
            // the server charged the male sender the message's pin
            if (myGender == Gender.MALE && isPaid(type)) {
                AppSession.getInstance().user.addPin(-data.optInt("pin"));
            }
        } else {
            activity.markAsRead();
        }

        if ("system_pin".equals(type) && activity.getChatListModel() != null) {
            activity.updatePinText();
        }
    }

    /**
     * Room events: room colour, an expired photo/voice/video, or a block by the partner
     * (system_blocked names the blocker as receiverId).
     */
    public void handleSystem(String json) {
        JSONObject data = parse(json);
        if (data == null) return;

        String message = data.optString("message");
        switch (data.optString("type")) {
            case "system_color_room":
                activity.applyRoomColor(message);
                break;
            case "system_expired":
                for (MessageModel model : activity.chatAdapter.getAllMessages()) {
                    if (message.equals(model.getId())) {
                        model.setExpired(true);
                    }
                }
                activity.chatAdapter.notifyDataSetChanged();
                break;
            case "system_blocked":
                if (receiverUserId.equals(data.optString("receiverId"))) {
                    blockedByPartner = Boolean.parseBoolean(message);
                }
                break;
        }
    }

    /**
     * Shows the room's messages again after the room was reloaded: the cached ones, or the newest
     * page from the server when none are cached.
     */
    public void refreshMessages() {
        final ChatMessageCache cache = ChatMessageCache.getInstance();
        if (cache.hasMessages(chatRoomId)) {
            showCachedMessages();
            return;
        }

        cache.fetchMessages(chatRoomId, 0, new ChatMessageCache.MessageLoadCallback() {
            @Override
            public void onSuccess() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showCachedMessages();
                    }
                });
            }

            @Override
            public void onFailure() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onLoadFailed();
                    }
                });
            }
        });
    }

    private void showCachedMessages() {
        activity.chatAdapter.setMessages(ChatMessageCache.getInstance().getMessages(chatRoomId));
        scrollToLast();
    }

    private void scrollToLast() {
        int count = activity.chatAdapter.getItemCount();
        if (count > 0) {
            activity.recyclerView.smoothScrollToPosition(count - 1);
        }
    }

    /**
     * The room's messages could not be loaded.
     */
    public void onLoadFailed() {
        Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    }
}
