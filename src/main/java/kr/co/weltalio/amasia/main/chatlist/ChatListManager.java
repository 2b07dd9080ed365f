package kr.co.weltalio.amasia.main.chatlist;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kr.co.weltalio.amasia.common.publish.PublishManager;
import kr.co.weltalio.amasia.model.ChatListModel;
import kr.co.weltalio.amasia.model.GlobalUserPool;
import kr.co.weltalio.amasia.model.MessageModel;
import kr.co.weltalio.amasia.model.PublishModel;
import kr.co.weltalio.amasia.model.SubscribeModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.util.Gender;

import org.json.JSONObject;

import retrofit2.Response;

import session.AppSession;

/**
 * Process-wide cache of the current user's chat rooms (GET channels/{userId}/{gender}) plus one
 * row per subscribed publisher that has posted (isForPublisherPost). Rows are kept newest last
 * message first. Socket/AMQP events update the rows; every change is made on the main thread and
 * then reported to the callback set with setCallback.
 */
public class ChatListManager {

    /**
     * onSuccess: a fetch finished; onRefresh: the rows changed. A fetch listener that only
     * redraws can implement onRefresh alone.
     */
    public interface ChatListCallback {
        default void onSuccess() {
            onRefresh();
        }

        default void onRefresh() {
        }
    }

    private static ChatListManager instance;

    // Every room, also rooms that have no message yet (a room is created when a chat is opened).
    private final List<ChatListModel> rooms = new ArrayList<>();
    private ChatListCallback callback;

    // Channels whose room is being loaded after a message arrived for a room not in the list.
    private final Set<String> loadingChannels = new HashSet<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ChatListManager() {
    }

    public static ChatListManager getInstance() {
        if (instance == null) {
            instance = new ChatListManager();
        }
        return instance;
    }

    public void setCallback(ChatListCallback callback) {
        this.callback = callback;
    }

    /**
     * Loads the rooms again. callback.onSuccess runs once they are stored; on a failed request
     * nothing is called.
     */
    public void fetchChats(final ChatListCallback callback) {
        ApiFactory.INSTANCE.getApi().roomList(AppSession.getInstance().getToken(),
                AppSession.getInstance().user.getUserId(), AppSession.getInstance().user.getGender().toString())
                .enqueue(new AMCallback<AMResponse<List<ChatListModel>>>() {
                    @Override
                    public void onResponse(final Response<AMResponse<List<ChatListModel>>> response) {
                        runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                if (!response.body().success) return;

                                setRooms(response.body().data);
                                if (callback != null) {
                                    callback.onSuccess();
                                } else {
                                    notifyChanged();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(Throwable t) {
                    }
                });
    }

    public void fetchChatList(ChatListCallback callback) {
        fetchChats(callback);
    }

    /**
     * Drops the rows (e.g. of a previous account) and loads the session user's rooms.
     */
    public void reload() {
        synchronized (this) {
            rooms.clear();
            loadingChannels.clear();
        }
        fetchChats(null);
    }

    private synchronized void setRooms(List<ChatListModel> models) {
        rooms.clear();
        if (models != null) {
            rooms.addAll(models);
            GlobalUserPool.getInstance().putAll(models);
        }

        for (SubscribeModel subscribe : PublishManager.getInstance().getSubscribeList()) {
            addPublishRow(subscribe.getPublisher());
        }
        sort();
    }

    /**
     * The rows the chat tab shows: rooms with a last message and the publisher rows.
     */
    public synchronized List<ChatListModel> getChatList() {
        List<ChatListModel> list = new ArrayList<>();
        for (ChatListModel room : rooms) {
            if (room.getLastMessageModel() != null) {
                list.add(room);
            }
        }
        return list;
    }

    /**
     * The one-to-one chats of the chat tab, without the publisher post rows.
     */
    public synchronized List<ChatListModel> getAllChats() {
        List<ChatListModel> list = new ArrayList<>();
        for (ChatListModel room : getChatList()) {
            if (!room.isForPublisherPost()) {
                list.add(room);
            }
        }
        return list;
    }

    /**
     * Any room of the user, also one without messages; null when the user has no such room.
     */
    public synchronized ChatListModel findByChannelId(String channelId) {
        for (ChatListModel room : rooms) {
            if (room.getChannelId() != null && room.getChannelId().equals(channelId)) {
                return room;
            }
        }
        return null;
    }

    public ChatListModel getChatRoom(String channelId) {
        return findByChannelId(channelId);
    }

    /**
     * Unread messages over all chats (blocked senders and the user's own last messages count 0).
     */
    public synchronized int getUnreadCount() {
        int count = 0;
        for (ChatListModel room : getAllChats()) {
            count += room.getUnReadMessageCount();
        }
        return count;
    }

    /**
     * True when an unread star message waits in some chat; the chat tab badge then shows a star.
     */
    public synchronized boolean shouldShowNotification() {
        for (ChatListModel room : getAllChats()) {
            if (room.hasStar()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The user read the room: its counters are reset and an incoming last message is read.
     */
    public void markRead(String channelId) {
        synchronized (this) {
            ChatListModel room = findByChannelId(channelId);
            if (room == null) return;

            room.resetIsRead();
            MessageModel last = room.getLastMessageModel();
            if (last != null && !last.isMy()) {
                last.setIsRead(true);
            }
        }
        notifyOnMain();
    }

    public void markAsRead(String channelId) {
        markRead(channelId);
    }

    /**
     * A message (sent or received) arrived over AMQP. A room not in the list is loaded from the
     * server, which then holds this message as its last one.
     */
    public void onMessageReceived(final JSONObject data) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                MessageModel message = new MessageModel(data);
                ChatListModel room = findByChannelId(message.getChannelId());
                if (room == null) {
                    loadRoom(message.getChannelId());
                    return;
                }

                synchronized (ChatListManager.this) {
                    room.setLastMessageModel(message);
                    // a female user changed this chat's price
                    if ("system_pin".equals(data.optString("type"))) {
                        try {
                            room.setPin(Integer.parseInt(message.getMessage()));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    sort();
                }
                notifyChanged();
            }
        });
    }

    /**
     * Someone joined a room. The join carries both block flags; when the partner joins, the
     * partner has read the user's last message.
     */
    public void onJoinReceived(final JSONObject data) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                synchronized (ChatListManager.this) {
                    ChatListModel room = findByChannelId(data.optString("channelId"));
                    if (room == null) return;

                    if (data.has("mIsBlocked") && data.has("fIsBlocked")) {
                        boolean partnerBlocked = AppSession.getInstance().user.getGender() == Gender.MALE
                                ? data.optBoolean("fIsBlocked") : data.optBoolean("mIsBlocked");
                        room.setBlockedByReceiver(partnerBlocked);
                    }

                    String userId = data.optString("userId", null);
                    MessageModel last = room.getLastMessageModel();
                    if (userId != null && !userId.equals(AppSession.getInstance().user.getUserId()) && last != null && last.isMy()) {
                        last.setIsRead(true);
                    }
                }
                notifyChanged();
            }
        });
    }

    /**
     * Room events: list/room colour chosen by the female user, and a block by the partner
     * (system_blocked names the blocker as receiverId).
     */
    public void onSystemReceived(final JSONObject data) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                synchronized (ChatListManager.this) {
                    ChatListModel room = findByChannelId(data.optString("channelId"));
                    if (room == null) return;

                    String message = data.optString("message");
                    switch (data.optString("type")) {
                        case "system_color_room":
                            room.setRoomColor(message);
                            break;
                        case "system_color_list":
                            room.setListColor(message);
                            break;
                        case "system_blocked":
                            if (!AppSession.getInstance().user.getUserId().equals(data.optString("receiverId"))) {
                                room.setBlockedByReceiver(Boolean.parseBoolean(message));
                            }
                            break;
                        default:
                            return;
                    }
                }
                notifyChanged();
            }
        });
    }

    private void loadRoom(final String channelId) {
        if (channelId == null || loadingChannels.contains(channelId)) return;
        loadingChannels.add(channelId);

        ApiFactory.INSTANCE.getApi().channelInfo(AppSession.getInstance().getToken(), channelId,
                AppSession.getInstance().user.getGender().toString())
                .enqueue(new AMCallback<AMResponse<ChatListModel>>() {
                    @Override
                    public void onResponse(final Response<AMResponse<ChatListModel>> response) {
                        runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                loadingChannels.remove(channelId);
                                if (response.body().success) {
                                    updateRoom(response.body().data);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                loadingChannels.remove(channelId);
                            }
                        });
                    }
                });
    }

    /**
     * The server's copy of a room replaces the local one (or is added).
     */
    public void updateRoom(ChatListModel room) {
        if (room == null) return;

        synchronized (this) {
            GlobalUserPool.getInstance().putAll(Collections.singletonList(room));

            ChatListModel old = findByChannelId(room.getChannelId());
            if (old != null) {
                rooms.set(rooms.indexOf(old), room);
            } else {
                rooms.add(room);
            }
            sort();
        }
        notifyOnMain();
    }

    /**
     * After the last message of a room was deleted, the message now last.
     */
    public void setLastMessage(MessageModel message) {
        synchronized (this) {
            ChatListModel room = findByChannelId(message.getChannelId());
            if (room == null) return;

            room.setLastMessageModel(message);
            sort();
        }
        notifyOnMain();
    }

    public void removeChat(String channelId) {
        synchronized (this) {
            ChatListModel room = findByChannelId(channelId);
            if (room == null) return;
            rooms.remove(room);
        }
        notifyOnMain();
    }

    public void removeChatRoom(String channelId) {
        removeChat(channelId);
    }

    /**
     * A new subscription: the publisher gets its post row (once it has posted).
     */
    public void addPublish(PublishModel model) {
        synchronized (this) {
            addPublishRow(model);
            sort();
        }
        notifyOnMain();
    }

    public void removePublish(String publisherId) {
        synchronized (this) {
            ChatListModel row = findPublishRow(publisherId);
            if (row == null) return;
            rooms.remove(row);
        }
        notifyOnMain();
    }

    /**
     * The publisher posted (socket publisher_post); its row shows the new post.
     */
    public void updatePublisher(final String publisherId) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                SubscribeModel subscribe = PublishManager.getInstance().getSubscribe(publisherId);
                if (subscribe == null) return;
                addPublish(subscribe.getPublisher());
            }
        });
    }

    // The row uses the subscription's PublishModel when there is one, so the row's post and the
    // post the feed marks read are the same object.
    private void addPublishRow(PublishModel model) {
        if (model == null || model.getUser() == null) return;

        SubscribeModel subscribe = PublishManager.getInstance().getSubscribe(model.getUser().getUserId());
        PublishModel publisher = subscribe != null && subscribe.getPublisher() != null ? subscribe.getPublisher() : model;
        if (publisher.getLastPost() == null) return;

        ChatListModel old = findPublishRow(publisher.getUser().getUserId());
        if (old != null) {
            rooms.remove(old);
        }

        ChatListModel row = new ChatListModel();
        row.set(publisher);
        rooms.add(row);
        GlobalUserPool.getInstance().put(publisher.getUser().getUserId(), publisher.getUser());
    }

    private ChatListModel findPublishRow(String publisherId) {
        for (ChatListModel room : rooms) {
            if (room.isForPublisherPost() && room.getFemaleId().equals(publisherId)) {
                return room;
            }
        }
        return null;
    }

    private void sort() {
        Collections.sort(rooms, new Comparator<ChatListModel>() {
            @Override
            public int compare(ChatListModel a, ChatListModel b) {
                return Long.compare(b.getLastMessageTimeMills(), a.getLastMessageTimeMills());
            }
        });
    }

    private void notifyChanged() {
        if (callback != null) {
            callback.onRefresh();
        }
    }

    private void notifyOnMain() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                notifyChanged();
            }
        });
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
