package kr.co.weltalio.amasia.main.chatlist.chatroom;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ahing.korean.R;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kr.co.weltalio.amasia.model.Emoticon;
import kr.co.weltalio.amasia.model.GlobalUserPool;
import kr.co.weltalio.amasia.model.MessageModel;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.util.DateUtil;
import kr.co.weltalio.amasia.util.PrefsManager;
import kr.co.weltalio.amasia.util.Translator;

import session.AppSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows of a one-to-one chat room, oldest first. Received messages show the receiver's photo and
 * name (read from GlobalUserPool at bind time, so a refreshed profile shows on the next redraw),
 * sent ones show the unread mark until the receiver has read them. The click and long-click
 * listeners go on each message bubble, which is tagged with its row position.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.MessageViewHolder> {

    private String receiverId;
    /**
     * Every message of the room, oldest first.
     */
    private List<MessageModel> messages = new ArrayList<>();
    /**
     * The rows shown: all messages, or only the text messages matching the filter.
     */
    private List<MessageModel> shownMessages = new ArrayList<>();
    private String filter;
    private View.OnClickListener messageClickListener;
    private View.OnLongClickListener messageLongClickListener;

    public ChatMessageAdapter(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setMessageClickListener(View.OnClickListener listener) {
        this.messageClickListener = listener;
    }

    public void setMessageLongClickListener(View.OnLongClickListener listener) {
        this.messageLongClickListener = listener;
    }

    /**
     * Replaces every row. The list is copied; the messages themselves are shared with the caller,
     * so read and expiry changes made on them show on the next redraw.
     */
    public void setMessages(List<MessageModel> list) {
        messages = new ArrayList<>(list);
        refreshShownMessages();
    }

    /**
     * Adds the messages not shown yet (matched by id), each at its place in time: an older page
     * goes above the rows already shown, a new message below them.
     */
    public void appendMessages(List<MessageModel> list) {
        for (MessageModel message : list) {
            if (indexOf(messages, message.getId()) != -1) {
                continue;
            }

            long time = getMessageTime(message);
            int index = messages.size();
            if (time > 0) {
                for (int i = 0; i < messages.size(); i++) {
                    if (getMessageTime(messages.get(i)) > time) {
                        index = i;
                        break;
                    }
                }
            }
            messages.add(index, message);
        }
        refreshShownMessages();
    }

    public void clearAll() {
        messages.clear();
        refreshShownMessages();
    }

    public List<MessageModel> getAllMessages() {
        return messages;
    }

    /**
     * The newest message of the room, or null when there is none.
     */
    public MessageModel getLastMessage() {
        if (messages.size() == 0) {
            return null;
        }
        return messages.get(messages.size() - 1);
    }

    public MessageModel getMessageAt(int position) {
        return shownMessages.get(position);
    }

    public boolean hasData() {
        return messages.size() > 0;
    }

    /**
     * True when the rows are the messages ChatMessageCache holds for this room: the same number
     * and the same newest message.
     */
    public boolean isSynced(String chatRoomId) {
        List<MessageModel> cached = ChatMessageCache.getInstance().getMessages(chatRoomId);
        if (cached.size() != messages.size()) {
            return false;
        }
        if (cached.size() == 0) {
            return true;
        }

        String cachedLastId = cached.get(cached.size() - 1).getId();
        return cachedLastId != null && cachedLastId.equals(getLastMessage().getId());
    }

    public void removeMessageAt(int position) {
        MessageModel message = shownMessages.remove(position);
        messages.remove(message);
        notifyItemRemoved(position);
        // The rows below move up, so their position tags are rewritten.
        notifyItemRangeChanged(position, shownMessages.size() - position);
    }

    /**
     * Shows only the text messages containing keyword (any case); null or "" shows every
     * message again.
     */
    public void setFilter(String keyword) {
        this.filter = keyword;
        refreshShownMessages();
    }

    /**
     * Redraws the row of a voice message whose playback state or remaining time changed.
     */
    public void setVoiceStopped(int position) {
        if (position >= 0 && position < shownMessages.size()) {
            notifyItemChanged(position);
        }
    }

    public void updateTranslation(String messageId, String translatedText) {
        int index = indexOf(messages, messageId);
        if (index == -1) {
            return;
        }

        MessageModel message = messages.get(index);
        message.setTranslatedText(translatedText);

        int position = shownMessages.indexOf(message);
        if (position != -1) {
            notifyItemChanged(position);
        }
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_message, parent, false);
        MessageViewHolder holder = new MessageViewHolder(view);
        holder.bubbleLayout.setOnClickListener(messageClickListener);
        holder.bubbleLayout.setOnLongClickListener(messageLongClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        MessageModel message = shownMessages.get(position);
        // The listeners read the row position from this tag.
        holder.bubbleLayout.setTag(position);

        // Translation is switched per room, under the room id + "translate_disabled".
        boolean translate = message.getChannelId() != null
                && !PrefsManager.getInstance().getBoolean2(message.getChannelId() + "translate_disabled");
        UserModel sender = GlobalUserPool.getInstance().get(receiverId);
        // A received text from a partner of another language is translated once (Translator
        // keeps the result per message and broadcasts it to the room).
        if (translate && !message.isMy() && message.getTranslatedText() == null && sender != null
                && message.getType() == MessageModel.MessageType.YOUR_TEXT
                && !sender.getLang().equals(AppSession.getInstance().user.getLang())) {
            new Translator(holder.itemView.getContext()).translate(message.getChannelId(), message.getId(),
                    message.getMessage(), true, false);
        }
        holder.bind(message, sender, translate, true);
    }

    @Override
    public int getItemCount() {
        return shownMessages.size();
    }

    private void refreshShownMessages() {
        shownMessages = new ArrayList<>();
        if (filter == null || filter.length() == 0) {
            shownMessages.addAll(messages);
        } else {
            String keyword = filter.toLowerCase(Locale.getDefault());
            for (MessageModel message : messages) {
                MessageModel.MessageType type = message.getType();
                boolean isText = type == null || type == MessageModel.MessageType.MY_TEXT
                        || type == MessageModel.MessageType.YOUR_TEXT;
                if (isText && message.getMessage() != null
                        && message.getMessage().toLowerCase(Locale.getDefault()).contains(keyword)) {
                    shownMessages.add(message);
                }
            }
        }
        notifyDataSetChanged();
    }

    private static int indexOf(List<MessageModel> list, String messageId) {
        if (messageId == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (messageId.equals(list.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The time value a message id ends with ("..._<time>"), else its sent time; 0 when neither is
     * known.
     */
    private static long getMessageTime(MessageModel message) {
        String id = message.getId();
        if (id != null) {
            try {
                return Long.parseLong(id.substring(id.lastIndexOf("_") + 1));
            } catch (NumberFormatException e) {
                // falls back to the sent time
            }
        }
        return message.getSentTime();
    }

    /**
     * One message row of R.layout.item_chat_message: a centred line for system messages, else a
     * bubble on the right for the user's own messages and on the left, beside the sender's photo
     * and name, for received ones. Also used by the publisher post lists.
     */
    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        public final TextView systemTextView;
        public final LinearLayout messageRow;
        public final ImageView profileImageView;
        public final TextView nameTextView;
        public final View myInfoLayout;
        public final TextView unreadTextView;
        public final TextView myTimeTextView;
        public final TextView yourTimeTextView;
        public final View bubbleLayout;
        public final TextView messageTextView;
        public final ImageView photoImageView;
        public final ImageView playImageView;
        public final View voiceLayout;
        public final ImageView voiceImageView;
        public final TextView voiceTimeTextView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            systemTextView = itemView.findViewById(R.id.system_textview);
            messageRow = itemView.findViewById(R.id.message_row);
            profileImageView = itemView.findViewById(R.id.profile_imageview);
            nameTextView = itemView.findViewById(R.id.name_textview);
            myInfoLayout = itemView.findViewById(R.id.my_info_layout);
            unreadTextView = itemView.findViewById(R.id.unread_textview);
            myTimeTextView = itemView.findViewById(R.id.my_time_textview);
            yourTimeTextView = itemView.findViewById(R.id.your_time_textview);
            bubbleLayout = itemView.findViewById(R.id.bubble_layout);
            messageTextView = itemView.findViewById(R.id.message_textview);
            photoImageView = itemView.findViewById(R.id.photo_imageview);
            playImageView = itemView.findViewById(R.id.play_imageview);
            voiceLayout = itemView.findViewById(R.id.voice_layout);
            voiceImageView = itemView.findViewById(R.id.voice_imageview);
            voiceTimeTextView = itemView.findViewById(R.id.voice_time_textview);
        }

        /**
         * sender is shown beside received messages (nothing when null). With translate, a
         * received text shows its translation once one has arrived. With showReadState, the
         * user's own messages carry the unread mark until read. Every view is set on each call,
         * since holders are recycled.
         */
        public void bind(MessageModel message, UserModel sender, boolean translate, boolean showReadState) {
            Context context = itemView.getContext();
            MessageModel.MessageType type = message.getType();

            if (type == MessageModel.MessageType.SYSTEM_STAR
                    || type == MessageModel.MessageType.SYSTEM_ALBUM_BUY
                    || type == MessageModel.MessageType.SYSTEM_UNSUPPORTED) {
                messageRow.setVisibility(View.GONE);
                systemTextView.setVisibility(View.VISIBLE);
                systemTextView.setText(getSystemText(context, message, type));
                return;
            }

            systemTextView.setVisibility(View.GONE);
            messageRow.setVisibility(View.VISIBLE);

            boolean my = message.isMy();
            String time = getTimeText(message);
            if (my) {
                messageRow.setGravity(Gravity.END);
                profileImageView.setVisibility(View.GONE);
                nameTextView.setVisibility(View.GONE);
                yourTimeTextView.setVisibility(View.GONE);
                myInfoLayout.setVisibility(View.VISIBLE);
                unreadTextView.setVisibility(showReadState && !message.isRead() ? View.VISIBLE : View.GONE);
                myTimeTextView.setText(time);
            } else {
                messageRow.setGravity(Gravity.START);
                myInfoLayout.setVisibility(View.GONE);
                yourTimeTextView.setVisibility(View.VISIBLE);
                yourTimeTextView.setText(time);
                if (sender != null) {
                    profileImageView.setVisibility(View.VISIBLE);
                    nameTextView.setVisibility(View.VISIBLE);
                    nameTextView.setText(sender.getNickname());
                    Glide.with(profileImageView).load(sender.getImageUrl()).circleCrop().into(profileImageView);
                } else {
                    profileImageView.setVisibility(View.GONE);
                    nameTextView.setVisibility(View.GONE);
                }
            }

            messageTextView.setVisibility(View.GONE);
            photoImageView.setVisibility(View.GONE);
            playImageView.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.GONE);

            if (type == null || type == MessageModel.MessageType.MY_TEXT
                    || type == MessageModel.MessageType.YOUR_TEXT) {
                String text = message.getMessage();
                if (!my && translate && message.getTranslatedText() != null
                        && message.getTranslatedText().length() > 0) {
                    text = message.getTranslatedText();
                }
                showText(text);
            } else if (type == MessageModel.MessageType.MY_EMOTICON
                    || type == MessageModel.MessageType.YOUR_EMOTICON) {
                Emoticon emoticon = findEmoticon(message.getMessage());
                if (emoticon == null) {
                    showText(message.getMessage());
                } else {
                    photoImageView.setVisibility(View.VISIBLE);
                    Glide.with(photoImageView).clear(photoImageView);
                    photoImageView.setImageBitmap(emoticon.getImage(context));
                }
            } else if (message.isExpired()) {
                // A viewed photo, video or voice that was set to expire is gone for good.
                showText(context.getString(R.string.chat_message_expired));
            } else if (!my && message.isSetExpired()
                    && (type == MessageModel.MessageType.YOUR_PHOTO || type == MessageModel.MessageType.YOUR_VIDEO)) {
                // A received photo or video that expires once seen is not shown in the list.
                showText(context.getString(R.string.chat_message_auto_delete));
            } else if (type == MessageModel.MessageType.MY_PHOTO || type == MessageModel.MessageType.YOUR_PHOTO) {
                photoImageView.setVisibility(View.VISIBLE);
                Glide.with(photoImageView).load(message.getMessage()).centerCrop().into(photoImageView);
            } else if (type == MessageModel.MessageType.MY_VIDEO || type == MessageModel.MessageType.YOUR_VIDEO) {
                photoImageView.setVisibility(View.VISIBLE);
                playImageView.setVisibility(View.VISIBLE);
                Glide.with(photoImageView).load(message.getMessage()).centerCrop().into(photoImageView);
            } else {
                bindVoice(context, message);
            }
        }

        private void showText(String text) {
            messageTextView.setVisibility(View.VISIBLE);
            messageTextView.setText(text);
        }

        private void bindVoice(Context context, MessageModel message) {
            MessageModel.VoiceStatus status = message.getVoiceStatus();
            if (status == MessageModel.VoiceStatus.EXPIRED) {
                showText(context.getString(R.string.chat_message_expired));
                return;
            }

            voiceLayout.setVisibility(View.VISIBLE);
            if (status == MessageModel.VoiceStatus.PLAYING) {
                voiceImageView.setImageResource(R.drawable.icon_album_pause);
            } else if (status == MessageModel.VoiceStatus.MUTE) {
                voiceImageView.setImageResource(R.drawable.album_play_mini);
            } else {
                voiceImageView.setImageResource(R.drawable.icon_album_play);
            }

            // Remaining time, e.g. 12,500 ms shows as "0:12".
            long seconds = Math.max(0, message.getVoiceTime()) / 1000;
            voiceTimeTextView.setText(String.format(Locale.US, context.getString(R.string.chat_message_voice_time),
                    seconds / 60, seconds % 60));
        }

        private static String getSystemText(Context context, MessageModel message, MessageModel.MessageType type) {
            if (type == MessageModel.MessageType.SYSTEM_STAR) {
                return String.format(context.getString(message.isMy() ? R.string.chat_list_msg_star_send
                        : R.string.chat_list_msg_star_receive), message.getMessage());
            }
            if (type == MessageModel.MessageType.SYSTEM_ALBUM_BUY) {
                // The message is {"url": album thumbnail, "pin": price}.
                int pin = 0;
                try {
                    pin = new JSONObject(message.getMessage()).optInt("pin");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return String.format(context.getString(message.isMy() ? R.string.chat_system_album_buy_send
                        : R.string.chat_system_album_buy_receive), pin);
            }
            return context.getString(R.string.chat_list_unsupported);
        }

        private static Emoticon findEmoticon(String name) {
            for (Emoticon emoticon : Emoticon.values()) {
                if (emoticon.name().equals(name)) {
                    return emoticon;
                }
            }
            return null;
        }

        /**
         * The time of day of the message; a message the server has not dated yet shows the time
         * it was sent.
         */
        private static String getTimeText(MessageModel message) {
            if (message.getCreatedTime() != null) {
                return DateUtil.formatDate(message.getCreatedTime(), DateUtil.timePattern());
            }
            if (message.getSentTime() > 0) {
                return new SimpleDateFormat(DateUtil.timePattern(), Locale.getDefault()).format(new Date(message.getSentTime()));
            }
            return "";
        }
    }
}
