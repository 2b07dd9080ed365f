/*
 * Sends one-to-one or group chat payloads (text, star, album purchase, block notice) over the
 * shared chat socket and reports each one back when the socket echoes it. Each send method builds
 * pendingPayload, and sendPending then queues it, installs the three listeners and joins the
 * channel. On each join reply, blockListener may first mark the chat read, then sends the oldest
 * queued payload and records its sentTime. messageListener matches echoes against those times, and
 * once both lists are empty, unregisterListeners removes the listeners and leaves the channel.
 */
package kr.co.weltalio.amasia.util;

import java.util.ArrayList;

import io.socket.emitter.Emitter;

import kr.co.weltalio.amasia.main.chatlist.ChatListManager;
import kr.co.weltalio.amasia.model.ChatListModel;
import kr.co.weltalio.amasia.model.MessageModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.network.ChatSocketManager;

import session.AppSession;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import response.EmptyResponse;

public class ChatMessenger {

    private boolean isGroup = false;

    private JSONObject pendingPayload;
    /**
     * Payloads waiting for a join reply, oldest first.
     */
    private final ArrayList<JSONObject> queuedPayloads;
    /**
     * sentTime of each payload already sent and not yet echoed; equal values may repeat when two
     * sends share a millisecond.
     */
    private final ArrayList<Long> queuedSentTimes;
    private long sentTime;
    private MessageCallback callback;
    private String channelId;
    private String userId;
    private String partnerId;
    private int pin;
    /**
     * Set only by sendBlocked; it skips the read update, is passed to joinChat, and in one-to-one
     * chats makes queued payloads go out as system messages.
     */
    private boolean isBlocked = false;
    public boolean isPaused = false;

    public interface MessageCallback {
        void onMessage(MessageModel messageModel);
    }

    /**
     * The male user's id goes first, so both sides of a male-female pair get the same channel:
     * male "u1" with partner "p9" gives "u1_p9", and female "p9" with partner "u1" also gives
     * "u1_p9". Needs a logged-in user in AppSession.
     */
    public ChatMessenger(String partnerId, int pin, MessageCallback callback) {
        queuedPayloads = new ArrayList<>();
        queuedSentTimes = new ArrayList<>();
        gender = AppSession.getInstance().user.getGender();
        userId = AppSession.getInstance().user.getUserId();
        this.partnerId = partnerId;
        channelId = gender == Gender.MALE ? userId + "_" + partnerId : partnerId + "_" + userId;
        this.callback = callback;
        isGroup = false;
        this.pin = pin;
    }

    /**
     * Same as the other constructor, except that isGroup comes from the argument.
     */
    public ChatMessenger(String partnerId, int pin, boolean isGroup, MessageCallback callback) {
        queuedPayloads = new ArrayList<>();
        queuedSentTimes = new ArrayList<>();
        gender = AppSession.getInstance().user.getGender();
        userId = AppSession.getInstance().user.getUserId();
        this.partnerId = partnerId;
        channelId = gender == Gender.MALE ? userId + "_" + partnerId : partnerId + "_" + userId;
        this.callback = callback;
        this.isGroup = false;
        this.pin = pin;
        this.isGroup = isGroup;
    }

    /**
     * Runs action at once if blocked or paused, if the chat list has no entry for this channel, if
     * that entry has no last message, or if the last message is our own or already read. Otherwise
     * it marks the chat read and runs action from the API callback on success and on failure
     * alike.
     */
    private void markReadThen(Runnable action) {
        if (isBlocked || isPaused) {
            action.run();
            return;
        }

        ChatListModel chatListModel = ChatListManager.getInstance().findByChannelId(channelId);

        AMCallback<AMResponse<EmptyResponse>> readCallback = new AMCallback<AMResponse<EmptyResponse>>() {
            @Override
            public void onFailure(Throwable t) {
                // If the read request fails, action still runs, so the pending payload is sent.
                action.run();
            }

            @Override
            public void onResponse(Response<AMResponse<EmptyResponse>> response) {
                action.run();
            }
        };

        if (chatListModel == null) {
            action.run();
            return;
        }

        MessageModel messageModel = chatListModel.getLastMessageModel();
        if (messageModel == null) {
            action.run();
            return;
        } else if (messageModel.isMy() || messageModel.isRead()) {
            action.run();
            return;
        }

        // Local state changes before the request, so the list shows the chat as read even if the
        // server call fails.
        ChatListManager.getInstance().markAsRead(channelId);

        ApiFactory.INSTANCE.getApi()
            .updateIsRead(
                AppSession.getInstance().getToken(),
                channelId
            )
            .enqueue(readCallback);
    }

    private Emitter.Listener messageListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            JSONObject data = (JSONObject) args[0];
            MessageModel messageModel = new MessageModel(data);

            // The echo of our own send is matched by sentTime alone. Any other message on the
            // channel is ignored, and the listeners stay registered until every sent payload has
            // been echoed and no payload awaits its join reply.
            if (queuedSentTimes.remove(Long.valueOf(messageModel.getSentTime()))) {
                // Long.valueOf on the line above selects remove(Object), so the list is searched
                // by value and one equal entry is dropped. Unregistering runs before the callback
                // and also clears both lists.
                if (queuedSentTimes.isEmpty() && queuedPayloads.isEmpty()) unregisterListeners();
                callback.onMessage(messageModel);
            }
        }
    };

    private Emitter.Listener blockListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            JSONObject data = (JSONObject) args[0];

            try {
                // getBoolean throws when a key is missing, so a reply without mIsBlocked skips
                // both flag checks; the catch lets the send step below still run.
                boolean mIsBlocked = data.getBoolean("mIsBlocked");
                boolean fIsBlocked = data.getBoolean("fIsBlocked");

                // Gender is read from the session again: a male user checks the female-side flag
                // and a female user the male-side flag.
                if (AppSession.getInstance().user.getGender() == Gender.MALE) {
                    // Every payload still waiting for its join reply is flagged.
                    if (fIsBlocked) for (JSONObject payload : queuedPayloads) payload.put("isBlocked", true);
                }
                else {
                    if (mIsBlocked) for (JSONObject payload : queuedPayloads) payload.put("isBlocked", true);
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }

            markReadThen(new Runnable() {
                @Override
                public void run() {
                    // In a one-to-one chat, only a reply carrying our own userId is acted on; a
                    // missing userId stays null and returns.
                    if (!isGroup) {
                        String userId = null;

                        try {
                            userId = data.getString("userId");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (userId == null || !userId.equals(ChatMessenger.this.userId)) return;

                        // After sendBlocked, the oldest payload goes out as a system message with
                        // no echo tracking, the callback gets null, and the listeners are removed
                        // once nothing is pending.
                        if (isBlocked) {
                            if (queuedPayloads.isEmpty()) return;
                            ChatSocketManager.peekInstance().sendSystemMessage(queuedPayloads.remove(0));
                            callback.onMessage(null);
                            if (queuedPayloads.isEmpty() && queuedSentTimes.isEmpty()) unregisterListeners();
                            return;
                        }
                    }
                    else {
                        String userId = null;
                        String channelId = null;
                        try {
                            userId = data.getString("userId");
                            channelId = data.getString("channelId");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // In group mode the reply must carry channelId and our userId; the
                        // channelId value itself is not compared.
                        if (channelId == null || userId == null || !userId.equals(ChatMessenger.this.userId)) return;
                    }

                    // Ordinary send: the oldest payload goes out and its sentTime is recorded so
                    // that messageListener can match the echo; optLong gives 0 when sentTime is
                    // absent.
                    if (queuedPayloads.isEmpty()) return;
                    JSONObject payload = queuedPayloads.remove(0);
                    queuedSentTimes.add(payload.optLong("sentTime"));
                    ChatSocketManager.peekInstance().sendChatMessage(payload);

                }
            });


        }
    };

    private Emitter.Listener ackListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
        }
    };

    /**
     * Each call queues one payload, reinstalls all three listeners and joins again, and
     * blockListener sends one payload per join reply, oldest first. The last joinChat argument is
     * isBlocked or isPaused.
     */
    private void sendPending() {
        queuedPayloads.add(pendingPayload);
        ChatSocketManager.peekInstance().setOnJoin(blockListener);
        ChatSocketManager.peekInstance().setOnMessage(messageListener);
        ChatSocketManager.peekInstance().setOnSystem(ackListener);
        ChatSocketManager.peekInstance().joinChat(channelId, partnerId, pin, isBlocked || isPaused);
    }

    /**
     * Drops every payload still waiting to be sent or echoed, then leaves the socket with no join,
     * message or system handler and leaves the channel.
     */
    public void unregisterListeners() {
        queuedPayloads.clear();
        queuedSentTimes.clear();
        ChatSocketManager.peekInstance().setOnJoin(null);
        ChatSocketManager.peekInstance().setOnMessage(null);
        ChatSocketManager.peekInstance().setOnSystem(null);
        ChatSocketManager.peekInstance().leaveChat(channelId);
    }

    /**
     * Own gender from the session, fixed at construction; it sets the channel id order and fills
     * each payload's gender as "M" or "F".
     */
    private Gender gender;

    /**
     * url and this pin argument become a JSON string used as message, while the field pin goes
     * into the payload itself. A JSONException is only printed, so a partly built payload is still
     * queued.
     */
    public void sendAlbumBuy(int pin, String url) {
        JSONObject json = new JSONObject();
        try {
            json.put("url",url);
            json.put("pin",pin);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sentTime = System.currentTimeMillis();

        pendingPayload = new JSONObject();

        try {
            pendingPayload.put("message", json.toString());
            pendingPayload.put("type", "system_album_buy");
            pendingPayload.put("token", AppSession.getInstance().getToken());
            pendingPayload.put("senderId", this.userId);
            pendingPayload.put("receiverId", this.partnerId);
            pendingPayload.put("channelId", this.channelId);
            pendingPayload.put("gender", gender.toString());
            pendingPayload.put("sentTime", sentTime);
            pendingPayload.put("nickname", AppSession.getInstance().user.getNickname());
            pendingPayload.put("pin", this.pin);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendPending();
    }
    /**
     * isBlocked becomes true whatever the argument, which only fills message as "true" or "false".
     * The payload names the partner as sender and this user as receiver and has no token, sentTime
     * or gender field.
     */
    public void sendBlocked(boolean isBlocked) {
        this.isBlocked = true;

        sentTime = System.currentTimeMillis();

        pendingPayload = new JSONObject();

        try {
            pendingPayload.put("message", String.valueOf(isBlocked));
            pendingPayload.put("type", "system_blocked");
            pendingPayload.put("senderId", this.partnerId);
            pendingPayload.put("receiverId", this.userId);
            pendingPayload.put("channelId", channelId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendPending();
    }

    public void sendText(String content) {
        sentTime = System.currentTimeMillis();

        pendingPayload = new JSONObject();

        try {
            pendingPayload.put("message", content);
            pendingPayload.put("type", "text");
            pendingPayload.put("token", AppSession.getInstance().getToken());
            pendingPayload.put("senderId", this.userId);
            pendingPayload.put("receiverId", this.partnerId);
            pendingPayload.put("channelId", this.channelId);
            pendingPayload.put("gender", gender.toString());
            pendingPayload.put("sentTime", sentTime);
            pendingPayload.put("nickname", AppSession.getInstance().user.getNickname());
            pendingPayload.put("pin", this.pin);
            pendingPayload.put("isMultiMsg", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendPending();
    }

    /**
     * amount is sent as a decimal string, so 50 becomes "50".
     */
    public void sendStar(int amount) {
        sentTime = System.currentTimeMillis();

        pendingPayload = new JSONObject();

        try {
            pendingPayload.put("message", String.valueOf(amount));
            pendingPayload.put("type", "system_star");
            pendingPayload.put("token", AppSession.getInstance().getToken());

            pendingPayload.put("senderId", this.userId);
            pendingPayload.put("receiverId", this.partnerId);

            pendingPayload.put("channelId", this.channelId);
            pendingPayload.put("gender", gender.toString());
            pendingPayload.put("sentTime", sentTime);
            pendingPayload.put("nickname", AppSession.getInstance().user.getNickname());
            pendingPayload.put("pin", this.pin);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendPending();
    }
}
