/*
 * Keeps one process-wide Socket.IO client to the chat server and, after a connect and a successful
 * device-token check over HTTP, opens a RabbitMQ consumer on a per-user queue from a background
 * thread. The socket carries outgoing events (login, room join and leave, chat messages) and a few
 * incoming ones (login check, suspension, publisher posts). Chat messages, join events and system
 * events arrive as RabbitMQ deliveries, sorted by their "socket_type" field. Incoming data is
 * checked against the block list, passed to the registered listeners, the chat list and the
 * message cache, and sent again as a local broadcast. The last joined room is remembered so that a
 * later connect event repeats the login and the join, and connect() must run before any emit has
 * effect.
 */
package kr.co.weltalio.amasia.network;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;
import com.rabbitmq.client.Recoverable;
import com.rabbitmq.client.RecoveryListener;
import com.weltalio.GlobalApplication;

import java.io.IOException;
import java.net.URISyntaxException;

import io.socket.emitter.Emitter;
import kr.co.weltalio.amasia.common.publish.PublishManager;
import kr.co.weltalio.amasia.main.chatlist.ChatListManager;
import kr.co.weltalio.amasia.main.chatlist.chatroom.ChatMessageCache;
import kr.co.weltalio.amasia.main.myinfo.setting.block.BlockManager;
import kr.co.weltalio.amasia.model.MessageModel;
import kr.co.weltalio.amasia.model.SubscribeModel;
import kr.co.weltalio.amasia.util.Gender;
import session.AppSession;
import io.socket.client.IO;
import io.socket.client.Socket;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ChatSocketManager {

    /**
     * Created lazily by getInstance and cleared by release; the device-token callback in onConnect
     * checks it for null to stop work after release.
     */
    private static ChatSocketManager instance = null;

    /**
     * Replaced on every connect() and set to null by disconnect(); each emit method checks it
     * first, so calls made before connect() are dropped without error.
     */
    private Socket socketClient = null;

    /**
     * Set true only after the RabbitMQ consumer is registered and false when that setup fails;
     * onConnect starts RabbitMQ only while it is false, so socket reconnects do not open a second
     * consumer.
     */
    private boolean connected = false;

    public ConnectionFactory factory = null;
    /**
     * True from connect() until the socket reports a connect, a connect error or a timeout, or
     * until disconnect() runs.
     */
    public boolean connecting = false;
    /**
     * Assigned by connectRabbitMq on its background thread and closed by closeAsync.
     */
    public Connection connection = null;
    public Channel channel = null;
    private LocalBroadcastManager broadcastManager = null;

    private Emitter.Listener onJoin;
    private Emitter.Listener onMessage;
    private Emitter.Listener onSystem;
    /**
     * Gets each "publisher" socket event through publisherListener, but only when it is non-null.
     */
    private Emitter.Listener publisherHandler;

    /**
     * Room state saved by joinChat and cleared by leaveChat; onConnect repeats joinChat with it
     * when channelId and partnerId are non-null and defaultPin is not -1.
     */
    private String channelId;
    private String partnerId;
    /**
     * -1 marks that no room is joined, for the rejoin check in onConnect.
     */
    private int defaultPin = -1;
    private boolean isSecret;

    /**
     * The context is used only when the instance is first created, to get the
     * LocalBroadcastManager; later calls ignore it.
     */
    public static ChatSocketManager getInstance(Context context) {
        if (instance == null) {
            instance = new ChatSocketManager(context);
        }
        return instance;
    }

    /**
     * Returns the current instance without creating one, so it is null before getInstance and
     * after release.
     */
    public static ChatSocketManager peekInstance() {
        return instance;
    }

    private ChatSocketManager(Context context) {
        this.broadcastManager = LocalBroadcastManager.getInstance(context);
    }

    // 메시지를 브로드캐스팅
    private void broadcastData(String key, Object data) {
        // Wraps data under key, e.g. key "CHAT_SOCKET_BROADCASTER_KEY_MSG" gives
        // {"CHAT_SOCKET_BROADCASTER_KEY_MSG":{...}}, and sends the string form as the "data" extra
        // of a local broadcast with the fixed action below.
        JSONObject payload = new JSONObject();
        try {
            payload.put(key, data);

            Intent intent = new Intent();
            intent.putExtra("data", payload.toString());

            intent.setAction("CHAT_SOCKET_BROADCASTER_KEY");
            broadcastManager.sendBroadcast(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getChannelId() {
        return channelId;
    }

    public Socket getSocketClient() {
        return socketClient;
    }

    public boolean isConnected() {
        // True only when a client exists and Socket.IO reports it connected; the connecting flag
        // does not count.
        return socketClient != null && socketClient.connected();
    }

    public void joinChat(
            String channelId,
            String partnerId,
            int pin,
            boolean isSecret) {
        // Without an access token nothing is saved or sent. Otherwise the room is saved before the
        // emit, so with no socket yet it is still joined by onConnect after the next successful
        // token check.
        if (AppSession.getInstance().getAccessToken() == null) {
            return;
        }

        this.channelId = channelId;
        this.partnerId = partnerId;
        this.defaultPin = pin;
        this.isSecret = isSecret;

        JSONObject data = new JSONObject();
        try {
            data.put("channelId", channelId);
            data.put("userId", AppSession.getInstance().user.getUserId());
            // The user's gender decides the sides: a male user sends his own id as maleId and
            // partnerId as femaleId, any other gender the reverse.
            data.put(
                    "maleId",
                    AppSession.getInstance().user.getGender() == Gender.MALE
                            ? AppSession.getInstance().user.getUserId()
                            : partnerId);
            data.put(
                    "femaleId",
                    AppSession.getInstance().user.getGender() != Gender.MALE
                            ? AppSession.getInstance().user.getUserId()
                            : partnerId);
            data.put("token", AppSession.getInstance().getAccessToken());
            // A non-male user sends her own stored chat pin; a male user sends the pin argument.
            data.put(
                    "defaultPin",
                    AppSession.getInstance().user.getGender() != Gender.MALE
                            ? AppSession.getInstance().user.getChatPin()
                            : pin);
            data.put("isSecret", isSecret);
            if (socketClient != null) {
                socketClient.emit("chat_join", data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** publisher post 수신을 위해 join */
    public void joinPublisher(String publisherId) {
        try {
            JSONObject data = new JSONObject();
            // The room name is the publisher id with "_room" appended, e.g. "p1" becomes
            // "p1_room"; leavePublisher builds the same name.
            data.put("roomId", publisherId + "_room");
            if (socketClient != null) {
                socketClient.emit("publisher_post_join", data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void leaveChat(String channelId) {
        if (AppSession.getInstance().getAccessToken() == null) {
            return;
        }

        // Resetting the saved room, with defaultPin back to -1, stops onConnect from rejoining;
        // isSecret is kept because the rejoin check does not read it.
        this.channelId = null;
        this.partnerId = null;
        this.defaultPin = -1;

        JSONObject data = new JSONObject();
        try {
            data.put("channelId", channelId);
            data.put("userId", AppSession.getInstance().user.getUserId());
            if (socketClient != null) {
                socketClient.emit("chatRoomLeave", data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** publisher post 수신 해제 */
    public void leavePublisher(String publisherId) {
        try {
            JSONObject data = new JSONObject();
            data.put("roomId", publisherId + "_room");
            if (socketClient != null) {
                socketClient.emit("publisher_post_leave", data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Announces userId and deviceToken on the socket; onConnect calls it again after each passed
     * token check.
     */
    public void login() {
        if (AppSession.getInstance().getAccessToken() == null) {
            return;
        }

        JSONObject data = new JSONObject();
        try {
            data.put("userId", AppSession.getInstance().user.getUserId());
            data.put("deviceToken", AppSession.getInstance().getDeviceToken());
            if (socketClient != null) {
                socketClient.emit("chatSocketLogin", data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void release() {
        // Only drops the static reference; the socket and the RabbitMQ connection stay open until
        // disconnect() and closeAsync() run.
        ChatSocketManager.instance = null;
    }

    public boolean sendChatMessage(JSONObject data) {
        // Returns false without queuing when there is no connected socket, so the caller learns
        // the message was not sent; sendGreeting and sendSystemMessage follow the same rule.
        if (socketClient != null && socketClient.connected()) {
            socketClient.emit("chat_message", data);
            return true;
        }

        return false;
    }

    public boolean sendGreeting(JSONObject data) {
        if (socketClient != null && socketClient.connected()) {
            socketClient.emit("chat_greeting", data);
            return true;
        }

        return false;
    }

    public boolean sendSystemMessage(JSONObject data) {
        if (socketClient != null && socketClient.connected()) {
            socketClient.emit("chat_system", data);
            return true;
        }

        return false;
    }

    public void logDebug(String msg) {
        Log.d(ChatSocketManager.class.getName(), msg);
    }

    public void logError(String msg) {
        Log.e(ChatSocketManager.class.getName(), msg);
    }

    public void setOnJoin(Emitter.Listener onJoin) {
        this.onJoin = onJoin;
    }

    public void setOnMessage(Emitter.Listener onMessage) {
        this.onMessage = onMessage;
    }

    public void setOnSystem(Emitter.Listener onSystem) {
        this.onSystem = onSystem;
    }

    public void connect() {
        try {
            // Tearing down the previous client first removes its handlers, so only one client is
            // active.
            disconnect();
            connecting = true;
            IO.Options options = new IO.Options();
            // forceNew asks for a fresh connection rather than a shared one, and reconnection lets
            // Socket.IO retry by itself, firing onConnect again on each success.
            options.forceNew = true;
            options.reconnection = true;
            socketClient = IO.socket(ApiFactory.chatServerUrl, options);
            socketClient.on("login_check", onLoginCheck);
            socketClient.on("suspended", onSuspended);
            socketClient.on("publisher", publisherListener);
            socketClient.on("publisher_post", publisherPostListener);
            socketClient.on("connect", onConnect);
            socketClient.on("disconnect", onDisconnect);
            socketClient.on("connect_error", onConnectError);
            // A timeout is handled the same way as a connect error.
            socketClient.on("connect_timeout", onConnectError);
            socketClient.connect();
        } catch (URISyntaxException e) {
            // IO.socket failed, so socketClient is still null from the disconnect() above and this
            // call does nothing.
            connecting = false;
            e.printStackTrace();
            disconnect();
        }
    }

    public void disconnect() {
        // Removes the same listener objects that connect() registered, which are matched by
        // reference; with no client it does nothing.
        if (socketClient != null) {
            socketClient.disconnect();
            socketClient.off("login_check", onLoginCheck);
            socketClient.off("suspended", onSuspended);
            socketClient.off("publisher", publisherListener);
            socketClient.off("publisher_post", publisherPostListener);
            socketClient.off("connect", onConnect);
            socketClient.off("disconnect", onDisconnect);
            socketClient.off("connect_error", onConnectError);
            socketClient.off("connect_timeout", onConnectError);
            socketClient = null;
            connecting = false;
        }
    }

    /**
     * Runs on every successful connect, automatic reconnects included. It first checks the device
     * token over HTTP; on success it logs in, rejoins the saved room and starts RabbitMQ if it is
     * not connected, and on a failed check it reports a duplicate login. Publisher rooms are
     * joined at once, without waiting for that check.
     */
    private Emitter.Listener onConnect =
            new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    logDebug("onConnect");
                    connecting = false;

                    JsonBodyBuilder builder = new JsonBodyBuilder();
                    builder.put("userId", AppSession.getInstance().user.getUserId());
                    builder.put("deviceToken", AppSession.getInstance().getDeviceToken());
                    ApiFactory.INSTANCE
                            .getApi()
                            .checkDeviceToken(AppSession.getInstance().getAccessToken(), builder.build())
                            .enqueue(
                                    new AMCallback<AMResponse<JSONObject>>() {
                                        @Override
                                        public void onResponse(
                                                Response<AMResponse<JSONObject>> response) {
                                            // A false success flag goes to
                                            // GlobalApplication.onDuplicateLoginDetected instead
                                            // of logging in.
                                            if (response.body().success) {
                                                // The response can arrive after release(); stopping
                                                // here means a released manager does no login, join
                                                // or RabbitMQ start.
                                                if (ChatSocketManager.instance == null) {
                                                    return;
                                                }
                                                if (AppSession.getInstance().user != null) {
                                                    ChatSocketManager.this.login();
                                                }
                                                if (channelId != null
                                                        && partnerId != null
                                                        && defaultPin != -1) {
                                                    joinChat(
                                                            channelId, partnerId, defaultPin,
                                                            isSecret);
                                                }
                                                if (!connected) {
                                                    startRabbitMqAsync();
                                                }
                                            } else {
                                                GlobalApplication.onDuplicateLoginDetected();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Throwable t) {
                                            // A failed request is ignored: no login, no rejoin and
                                            // no RabbitMQ start until the next connect event.
                                            return;
                                        }
                                    });

                    // 구독 중인 publisher들의 publisher_post 전부 수신.
                    for (SubscribeModel model : PublishManager.getInstance().getSubscribeList()) {
                        // Joins each subscribed publisher's room so its publisher_post events
                        // arrive.
                        peekInstance().joinPublisher(model.getPublisherId());
                    }
                }
            };

    private Emitter.Listener onDisconnect =
            new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    logError("onDisconnect");
                }
            };

    private Emitter.Listener onConnectError =
            new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    connecting = false;
                    logError("onConnectError");
                }
            };

    private Emitter.Listener onLoginCheck =
            new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    // The server sends userId and deviceToken; when the id is this user's but the
                    // token differs from this device's, the duplicate-login handler runs. Missing
                    // keys throw and are only printed.
                    JSONObject data = (JSONObject) args[0];
                    try {
                        if (data.getString("userId").equals(AppSession.getInstance().user.getUserId())) {
                            if (!data.getString("deviceToken").equals(AppSession.getInstance().getDeviceToken())) {
                                GlobalApplication.onDuplicateLoginDetected();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

    private Emitter.Listener onSuspended =
            new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    // Only a suspension for the current user triggers onSuspendedDetected; events
                    // for other users are ignored.
                    JSONObject data = (JSONObject) args[0];
                    try {
                        if (data.getString("userId").equals(AppSession.getInstance().user.getUserId())) {
                            GlobalApplication.onSuspendedDetected();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

    // publisher 이벤트를 publisherHandler로 전달.
    private Emitter.Listener publisherListener =
            new Emitter.Listener() {
                @Override
                public void call(Object... data) {
                    if (publisherHandler != null) {
                        publisherHandler.call(data);
                    }
                }
            };

    private Emitter.Listener publisherPostListener =
            new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    // Stores the post as the last message of the subscribed publisher given by
                    // userId, refreshes that publisher in the chat list and sends a broadcast. Any
                    // exception is printed and the steps after it are skipped.
                    JSONObject data = (JSONObject) args[0];
                    try {
                        String publisherId = data.getString("userId");
                        String message = data.getString("message");
                        String type = data.getString("type");
                        String createdTime = data.getString("createdTime");
                        PublishManager.getInstance()
                                .getSubscribe(publisherId)
                                .getPublisher()
                                .setLastMsg(message, type, createdTime);
                        ChatListManager.getInstance().updatePublisher(publisherId);
                        logDebug(data.toString());
                        broadcastData(null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

    // ********** RabbitMQ **********
    private Object lock = new Object();

    /**
     * Runs connectRabbitMq on a new thread, which keeps the blocking AMQP connect calls off the
     * thread that runs the HTTP callback.
     */
    private void startRabbitMqAsync() {
        new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                connectRabbitMq();
                            }
                        })
                .start();
    }

    // 여성 사용자가 받은 메시지의 pin을 적립.
    private void addPinFromMessage(JSONObject data) {
        // Only for a FEMALE user and messages she did not send. A SYSTEM_STAR message holds a
        // count in its text that is scaled by 100, e.g. "3" adds 300; any other message adds its
        // "pin" field, and a missing field is printed and adds nothing.
        MessageModel model = new MessageModel(data);

        if (AppSession.getInstance().user.getGender() == Gender.FEMALE && !model.isMy()) {
            if (model.getType() == MessageModel.MessageType.SYSTEM_STAR) {
                int amount = Integer.parseInt(model.getMessage());
                AppSession.getInstance().user.addPin(amount * 100);
            } else {
                try {
                    int pin = data.getInt("pin");
                    AppSession.getInstance().user.addPin(pin);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void handleMessage(JSONObject data) {
        // lock makes message and join handling run one at a time. addPinFromMessage runs before
        // the second block check, so the pin is credited whether or not the sender is blocked;
        // only the listener, chat list, cache and broadcast are skipped.
        synchronized (lock) {
            if (onMessage != null && !isBlocked(data)) onMessage.call(data);

            addPinFromMessage(data);

            if (isBlocked(data)) return;

            ChatListManager.getInstance().onMessageReceived(data);
            ChatMessageCache.getInstance().addMessage(new MessageModel(data));
            broadcastData("CHAT_SOCKET_BROADCASTER_KEY_MSG", data);
        }
    }

    private void handleJoin(JSONObject data) {
        synchronized (lock) {
            // A join from a blocked user is dropped entirely; otherwise the listener, broadcast,
            // read receipt in the cache and the chat list all see it, in that order.
            if (isBlocked(data)) return;

            if (onJoin != null) onJoin.call(data);

            broadcastData("CHAT_SOCKET_BROADCASTER_KEY_JOIN", data);
            ChatMessageCache.getInstance().onReadReceipt(data);
            ChatListManager.getInstance().onJoinReceived(data);
        }
    }

    private void handleSystem(JSONObject data) {
        // Uses the same block filter and fan-out as handleJoin, ending with the cache's
        // system-event handling, but without taking lock.
        logDebug("chatSystemListener");
        if (isBlocked(data)) return;

        if (onSystem != null) onSystem.call(data);

        broadcastData("CHAT_SOCKET_BROADCASTER_KEY_SYS_MSG", data);

        ChatListManager chatBoxManager = ChatListManager.getInstance();
        chatBoxManager.onSystemReceived(data);

        ChatMessageCache.getInstance().handleSystemEvent(data);
    }

    private boolean isBlocked(Object o) {
        // Checks both senderId and userId against the block list; either one blocked is enough. A
        // JSON error is printed and counts as not blocked.
        JSONObject data = (JSONObject) o;
        try {
            if (data.has("senderId")) {
                if (BlockManager.getInstance().isBlocked(data.getString("senderId"))) {
                    logDebug("blocked!!");
                    return true;
                }
            }
            if (data.has("userId")) {
                if (BlockManager.getInstance().isBlocked(data.getString("userId"))) {
                    logDebug("blocked!!");
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void connectRabbitMq() {
        try {
            // Builds the AMQP URI from the configured credentials and amqpServerUrl, declares a
            // durable fanout exchange named after the user id and a queue "<userId>_queue" bound
            // to it, then consumes with manual acks.
            this.factory = new ConnectionFactory();
            String queueName = AppSession.getInstance().user.getUserId() + "_queue";
            factory.setUri("amqp://" + AppSession.getInstance().config.getAmqp() + "@" + ApiFactory.amqpServerUrl);
            // A 6-second heartbeat lets a dead connection be noticed within seconds; the recovery
            // listener below only logs recovery events.
            factory.setRequestedHeartbeat(6);
            connection = factory.newConnection();
            channel = connection.createChannel();
            ((Recoverable) channel)
                    .addRecoveryListener(
                            new RecoveryListener() {
                                @Override
                                public void handleRecovery(Recoverable recoverable) {
                                    logDebug(
                                            "------------- RabbitMQ Recover OK --------------");
                                }

                                @Override
                                public void handleRecoveryStarted(Recoverable recoverable) {
                                    logDebug(
                                            "------------- RabbitMQ Recover Started --------------");
                                }
                            });

            channel.exchangeDeclare(AppSession.getInstance().user.getUserId(), "fanout", true);
            // The queue is durable, not exclusive and not auto-deleted, so it keeps messages while
            // the app is disconnected.
            channel.queueDeclare(queueName, true, false, false, null);
            // When the session flag is set, messages left in the queue are purged once and the
            // flag cleared, so later connects keep queued messages.
            if (AppSession.getInstance().purgeQueueOnConnect == true) {
                channel.queuePurge(queueName);
                AppSession.getInstance().purgeQueueOnConnect = false;
            }
            channel.queueBind(queueName, AppSession.getInstance().user.getUserId(), "");
            // Prefetch of 1 allows one unacknowledged delivery at a time, so messages are handled
            // one by one in order; basicRecover asks the broker to redeliver unacknowledged
            // messages on this channel.
            channel.basicQos(1);
            channel.basicRecover();

            // autoAck is false, and the user id serves as the consumer tag.
            String consumerTag =
                    channel.basicConsume(
                            queueName,
                            false,
                            AppSession.getInstance().user.getUserId(),
                            new DefaultConsumer(channel) {
                                @Override
                                public void handleDelivery(
                                        String consumerTag,
                                        Envelope envelope,
                                        AMQP.BasicProperties properties,
                                        byte[] body)
                                        throws IOException {
                                    super.handleDelivery(consumerTag, envelope, properties, body);
                                    long deliveryTag = envelope.getDeliveryTag();
                                    try {
                                        JSONObject data = new JSONObject(new String(body));
                                        // The "socket_type" field picks the handler; a missing
                                        // field throws and is printed, and an unknown type is
                                        // ignored.
                                        if (data.getString("socket_type").equals("socket_type_msg")) {
                                            handleMessage(data);
                                        } else if (data.getString("socket_type")
                                                .equals("socket_type_join")) {
                                            handleJoin(data);
                                        } else if (data.getString("socket_type")
                                                .equals("socket_type_system")) {
                                            handleSystem(data);
                                        } else if (data.getString("socket_type")
                                                .equals("socket_type_publisher")) {
                                            // A publisher message is turned into a 1:1 chat
                                            // message: the receiver becomes this user and the
                                            // channel "<userId>_<senderId>", e.g. user "u1" and
                                            // sender "p9" give "u1_p9", and then it is handled
                                            // like a normal message.
                                            String userId = AppSession.getInstance().user.getUserId();
                                            data.put("receiverId", userId);
                                            data.put(
                                                    "channelId",
                                                    userId
                                                            + "_"
                                                            + data.getString(
                                                                    "senderId")); // publisherId와
                                            // userId의
                                            // 1:1 채팅
                                            handleMessage(data);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Every delivery is acknowledged after handling, even when
                                    // parsing or a handler failed, so a bad message is not
                                    // redelivered.
                                    channel.basicAck(deliveryTag, false);
                                }
                            });

            logDebug("--- RabbitMQ consumer tag: " + consumerTag);

            connected = true;

            // A chat room that waited for the connection is opened once the consumer is
            // registered.
            if (AppSession.getInstance().pendingChatRoom != null) {
                GlobalApplication.openChatScreen();
            }
        } catch (Exception e) {
            // Any setup failure marks RabbitMQ as not connected, so the next socket connect event
            // tries again, and closes a half-open connection.
            e.printStackTrace();
            connected = false;
            try {
                if (connection != null && connection.isOpen()) {
                    connection.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    public void closeAsync() {
        // Closes the channel, then the connection, on a new thread; the connected flag is left
        // unchanged, so onConnect does not start RabbitMQ again afterwards.
        new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (channel != null && channel.isOpen()) {
                                        channel.close();
                                    }
                                    if (connection != null && connection.isOpen()) {
                                        connection.close();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                .start();
    }
}
