/*
 * Holds chat messages per channel id in one process-wide instance, so every screen reads and edits
 * the same lists. Lists are filled by fetchMessages, whose server page goes through
 * prependMessages, and grow through addMessage. Socket payloads reach handleSystemEvent and
 * onReadReceipt, which change flags on messages already cached. getMessages hands back the stored
 * list itself, so callers that change it change the cache. A channel only gets a stored list once
 * prependMessages has run for it.
 */
package kr.co.weltalio.amasia.main.chatlist.chatroom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import kr.co.weltalio.amasia.model.MessageModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.util.PrefsManager;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import session.AppSession;

/**
 * Manage chat messages for all chatrooms
 * for dynamic renew/delete of channels
 */

public class ChatMessageCache {

    /**
     * Reports how fetchMessages ended; onSuccess runs only after the page has been merged into the
     * cache.
     */
    public interface MessageLoadCallback {
        void onSuccess();
        void onFailure();
    }

    private static ChatMessageCache instance = null;
    /**
     * Maps channel id to its message list; a key kept with an empty list still makes hasMessages
     * return true.
     */
    private HashMap<String, List<MessageModel>> messagesByChannel;

    private ChatMessageCache() {
        messagesByChannel = new HashMap<>();
    }

    /**
     * Created on the first call and returned unchanged afterwards; clearAll empties it but never
     * replaces it.
     */
    public static ChatMessageCache getInstance() {
        if (instance == null) {
            instance = new ChatMessageCache();
        }
        return instance;
    }

    /**
     * Adds new message on a channel
     */
    public void addMessage(MessageModel messageModel) {
        // Relies on getMessages returning the stored list, so the message is appended at the end
        // of that channel's list.
        getMessages(messageModel.getChannelId())
                .add(messageModel);
    }

    /**
     * Get chat messages in a channel
     */
    public List<MessageModel> getMessages(String channelId) {
        // Returns the live stored list when the channel is known; otherwise a new empty list that
        // is not put in the map, so nothing added to it is kept.
        if (hasMessages(channelId)) {
            return messagesByChannel.get(channelId);
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * API call to fetch older messages in a channel
     */
    public void fetchMessages(final String channelId, int page,
                              final MessageLoadCallback callback) {
        // Sends the session token, channel id, the current user's gender as text and the page
        // number; the reply is handled asynchronously.
        ApiFactory.INSTANCE.getApi().messageList(
                AppSession.getInstance().getToken(),
                channelId,
                AppSession.getInstance().currentUser.getGender().toString(),
                page
        ).enqueue(new AMCallback<AMResponse<List<MessageModel>>>() {
            @Override
            public void onResponse(Response<AMResponse<List<MessageModel>>> response) {
                // The page's data list is merged at the front of the cache before the caller is
                // told.
                List<MessageModel> messages = response.body().data;
                prependMessages(channelId, messages);

                callback.onSuccess();
            }

            @Override
            public void onFailure(Throwable t) {
                // The cache is left unchanged on failure; the caller only gets onFailure.
                callback.onFailure();
            }
        });
    }

    /**
     * Check if a channel includes any messages
     */
    public boolean hasMessages(String channelId) {
        return messagesByChannel.containsKey(channelId);
    }

    /**
     * Remove a message from a channel
     */
    public void removeMessage(String channelId, String messageId) {
        List<MessageModel> messageModelList = getMessages(channelId);

        for (MessageModel messageModel : messageModelList) {
            // Stops at the first message with that id; the break is needed because removing from a
            // list while its for-each iterator is in use throws ConcurrentModificationException on
            // the next step.
            if (messageModel.getId().equals(messageId)) {
                int index = getMessages(channelId).indexOf(messageModel);
                getMessages(channelId).remove(index);

                break;
            }
        }
    }

    /**
     * Clear all messages on a channel
     */
    public void clearMessages(String channelId) {
        // Empties the list but keeps the key, so hasMessages stays true; for an unknown channel
        // this clears a throwaway list and changes nothing.
        getMessages(channelId).clear();
    }

    /**
     * Clear all the chatroom messages
     */
    public void clearAll() {
        // Drops every channel key, so hasMessages is false for all channels until prependMessages
        // runs again.
        messagesByChannel.clear();
    }

    /**
     * For all messages in a chatroom, set it as read
     */
    public void markAllRead(String channelId) {
        for (MessageModel messageModel : getMessages(channelId)) {
            messageModel.setRead(true);
        }
    }

    /**
     * Prepend older messages to the chat message list
     * If this channel already exist, add them to the front of the existing list
     */
    public void prependMessages(String channelId, List<MessageModel> messages) {

        // check for auto translation history
        for (MessageModel message : messages) {
            // A text stored in preferences under the message id is copied onto the message as its
            // translation; ids with no stored value are left as they are.
            if (PrefsManager.getInstance().getString2(message.getId()) != null) {
                message.setTranslatedText(PrefsManager.getInstance().getString2(message.getId()));
            }
        }


        // Reverses the caller's list in place, then places it before existing messages: batch [a,
        // b, c] with cached [d, e] gives [c, b, a, d, e].
        Collections.reverse(messages);

        if ((hasMessages(channelId))) {
            getMessages(channelId).addAll(0, messages);
        } else {
            // For a new channel the caller's list object itself becomes the stored list.
            messagesByChannel.put(channelId, messages);
        }
    }

    /**
     * Handle system messages; an expired event marks the named message expired
     */
    public void handleSystemEvent(JSONObject data) {
        // A missing channelId, type or message key throws JSONException, which is printed, and the
        // event is ignored.
        try {
            final String channelId = data.getString("channelId");
            final String type = data.getString("type");
            final String message = data.getString("message");

            List<MessageModel> messages = getMessages(channelId);
            int messageIndex = -1;
            for (MessageModel messageModel : messages) {
                if (messageModel.getChannelId().equals(channelId)) {
                    messageIndex = messages.indexOf(messageModel);
                }
            }
            // Returns without changes when no cached message of this channel carries the channel
            // id, which includes an unknown channel.
            if (messageIndex == -1) {
                return;
            }
            // Only system_expired changes state; the other listed types and any unknown type do
            // nothing.
            switch (type) {
                case "system_color_room":
                    break;
                case "system_color_list":
                    break;
                case "system_blocked":
                    break;
                case "system_expired":
                    for (MessageModel messageModel : messages) {
                        // Here the message field holds the id of the message to expire; only the
                        // first match is flagged.
                        if (messageModel.getId().equals(message)) {
                            messageModel.setExpired(true);
                            break;
                        }
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On read receipt, mark all my messages read in the channel
     */
    public void onReadReceipt(JSONObject data) {
        try {
            String userId = data.getString("userId");
            // Receipts sent by the current user are ignored.
            if (AppSession.getInstance().currentUser.getUserId().equals(userId)) {
                return;
            }

            String channelId = data.getString("channelId");
            if (!hasMessages(channelId)) {
                return;
            }

            List<MessageModel> messageList = getMessages(channelId);

            if (messageList.size() > 0) {
                MessageModel lastMessage = messageList.get(messageList.size() - 1);

                // Acts only when the message at the end of the list is mine and unread; then every
                // unread message in the channel is marked read, whoever sent it. Example: five
                // messages with indices 2 and 4 unread and 4 mine end with both read.
                if (lastMessage.isMy() && !lastMessage.isRead()) {

                    ArrayList<Integer> unreadMessages = new ArrayList<>();
                    for (int i = messageList.size() - 1; i >= 0; i--) {
                        if (!messageList.get(i).isRead()) {
                            unreadMessages.add(i);
                        }
                    }

                    if (unreadMessages.size() > 0) {
                        for (int index : unreadMessages) {
                            messageList.get(index).setRead(true);
                        }
                    }

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
