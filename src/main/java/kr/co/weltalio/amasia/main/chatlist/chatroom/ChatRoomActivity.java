/*
 * Runs a one-to-one chat screen between the signed-in user and a receiver whose id comes in the
 * launch intent. onCreate derives the room id from both user ids, creates a ChatRoomManager that
 * sends messages and system events, and creates a ChatMessageAdapter that shows them. While the
 * screen is started, two local broadcast receivers feed socket events and translations back into
 * the manager and the adapter. Drawer actions such as delete, exit, block, follow, color, pin and
 * room name call the REST API and, on success, update shared managers (ChatListManager,
 * FollowingManager, BlockManager) or emit a system event. A bottom panel handles gallery, voice,
 * video and emoticon input, and a countdown locks the send button after a filtered word.
 */
package kr.co.weltalio.amasia.main.chatlist.chatroom;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.ahing.korean.R;
import com.bumptech.glide.Glide;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.weltalio.GlobalApplication;

import java.util.ArrayList;
import java.util.List;

import kr.co.weltalio.amasia.common.album.open.OpenAlbumActivity;
import kr.co.weltalio.amasia.common.gallery.GalleryDetailSingleChoiceActivity;
import kr.co.weltalio.amasia.common.profile.ProfileActivity;
import kr.co.weltalio.amasia.main.MainActivity;
import kr.co.weltalio.amasia.main.chatlist.ChatListManager;
import kr.co.weltalio.amasia.main.chatlist.chatroom.bottom.ChatRoomBottomView;
import kr.co.weltalio.amasia.main.chatlist.chatroom.side.ColorChoiceActivity;
import kr.co.weltalio.amasia.main.chatlist.chatroom.side.RoomNameActivity;
import kr.co.weltalio.amasia.main.chatlist.chatroom.voice.VoiceRecordingFragment;
import kr.co.weltalio.amasia.main.followinglist.FollowingManager;
import kr.co.weltalio.amasia.main.memberlist.memberlistsubs.ReportActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.block.BlockManager;
import kr.co.weltalio.amasia.model.ChatListModel;
import kr.co.weltalio.amasia.model.Emoticon;
import kr.co.weltalio.amasia.model.FollowingModel;
import kr.co.weltalio.amasia.model.GlobalUserPool;
import kr.co.weltalio.amasia.model.MessageModel;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.model.VideoModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.network.ChatSocketManager;
import kr.co.weltalio.amasia.network.JsonBodyBuilder;
import kr.co.weltalio.amasia.payment.PurchasePinDialog;
import kr.co.weltalio.amasia.payment.PurchaseStarDialog;
import kr.co.weltalio.amasia.ui.ChatPinSettingActivity;
import kr.co.weltalio.amasia.ui.EmoticonDialog;
import kr.co.weltalio.amasia.ui.SendStarDialog;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.BaseTask;
import kr.co.weltalio.amasia.util.ChatMessenger;
import kr.co.weltalio.amasia.util.Gender;
import kr.co.weltalio.amasia.util.PrefsManager;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;
import kr.co.weltalio.amasia.util.dialog.ChatGuideDialog;
import kr.co.weltalio.amasia.util.video.AMVideoActivity;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import response.EmptyResponse;

import app.constants.AppFlavor;
import app.support.ProfanityFilter;
import session.AppSession;
import media.VideoPicker;
import media.VideoRecorder;

public class ChatRoomActivity extends AMActivity implements ChatRoomBottomView.BottomViewListener{

    @BindView(R.id.drawer) DrawerLayout drawer;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.refresh_layout) SwipyRefreshLayout refreshLayout;
    @BindView(R.id.edit_text) EditText msgEditText;
    @BindView(R.id.send_btn) Button sendBtn;
    @BindView(R.id.chat_room_bottom_view) ChatRoomBottomView bottomView;
    @BindView(R.id.white_board_area) LinearLayout editTextArea;
    @BindView(R.id.back_btn) Button backBtn;
    @BindView(R.id.nav_gallery_btn) Button navGalleryButton;
    @BindView(R.id.nav_gallery_imageview) ImageView navGalleryImageView;
    @BindView(R.id.nav_gallery_new_imageview) ImageView navGalleryNewImageView;
    @BindView(R.id.heart_btn) ImageButton heartBtn;

    @BindView(R.id.user1_imageview) ImageView user1ImageView;
    @BindView(R.id.user2_imageview) ImageView user2ImageView;
    @BindView(R.id.user1_name) TextView user1NameTextView;
    @BindView(R.id.user2_name) TextView user2NameTextView;
    @BindView(R.id.room_type_pin) TextView pinTextView;
    @BindView(R.id.translate_layout) View translateView;
    @BindView(R.id.translate_textview) TextView translateTextView;
    @BindView(R.id.translate_bottom_line) View translateBottomLineView;
    @BindView(R.id.translate_tick_imageview) View translateSwitchView;

    @BindDimen(R.dimen.bottom_view_height) int bottomViewHeight;
    @BindDrawable(R.drawable.heart_on) Drawable heartOn;
    @BindDrawable(R.drawable.heart_off) Drawable heartOff;
    @BindDrawable(R.drawable.nav_lock) Drawable lock;

    @BindView(R.id.fragment_container) FrameLayout fragmentContainer;
    @BindView(R.id.navdrawer_custom_container) FrameLayout customViewContainer;
    @BindView(R.id.chat_room_block_view) View blockView;
    @BindView(R.id.chat_room_block_cancel_view) View blockCancelView;

    /**
     * Id of the chat partner, taken from the launch intent. getReceiverUser looks this id up in
     * GlobalUserPool on every call, so it reflects the latest userInfo reply stored there.
     */
    private String receiverUserId;
    private Gender myGender;
    private ChatRoomManager chatRoomManager;
    protected ChatMessageAdapter chatAdapter;
    /**
     * Set once in onCreate. It is the key for ChatListManager, ChatMessageCache, per-room
     * preferences and every room API call below.
     */
    private String chatRoomId;
    /**
     * Holds the fragment shown in fragmentContainer. Only onVoiceClicked sets it, and
     * hideVoiceFragment removes whatever it holds.
     */
    private Fragment currentFragment;
    /**
     * Images waiting to be sent. While this list is not empty, the send button sends images
     * instead of text.
     */
    protected ArrayList<String> selectedImagePaths = new ArrayList<>();
    /**
     * Set true when images arrive from the album result or the camera result.
     */
    protected boolean hasPendingImages = false;
    /**
     * Path reported by onPhotoCaptured. It joins selectedImagePaths only when the camera result
     * comes back with RESULT_OK.
     */
    private String pendingPhotoPath;
    private String myUserId;
    /**
     * The cooldown started after a filtered word. It is kept so that startSendCooldown can skip
     * restarting a timer that is still running.
     */
    private CountdownTimer sendTimer;

    /**
     * Registered for the same action as socketReceiver, but it acts only on payloads that hold the
     * CHAT_SOCKET_BROADCASTER_KEY field and carry a translated text for one message.
     */
    public BroadcastReceiver translationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!intent.hasExtra("data"))
                return;

            JSONObject json = null;
            try {
                json = new JSONObject(intent.getStringExtra("data"));

                if (json.has("CHAT_SOCKET_BROADCASTER_KEY")) {
                    String messageId = json.getString("messageId");
                    String channelId = json.getString("channelId");
                    String translatedText = json.getString("translatedText");

                    // Translations for any room arrive on this action, so the channel id must
                    // equal this room's id before the adapter is changed.
                    if (chatRoomId.equals(channelId)) {
                        chatAdapter.updateTranslation(messageId, translatedText);
                    }
                }

            } catch (JSONException e) {
                // Malformed JSON is logged and the broadcast is dropped.
                e.printStackTrace();
            }
        }
    };

    /**
     * Dispatches socket events by which key the data JSON contains. The checks run in order and
     * each one returns, so a payload holding several keys is handled only by the first key that
     * matches.
     */
    public BroadcastReceiver socketReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!intent.hasExtra("data"))
                return;

            JSONObject json = null;
            try {
                json = new JSONObject(intent.getStringExtra("data"));

                if (json.has("CHAT_SOCKET_BROADCASTER_KEY_JOIN")) {
                    chatRoomManager.handleJoin(json.getString("CHAT_SOCKET_BROADCASTER_KEY_JOIN"));
                    return;
                }

                if (json.has("CHAT_SOCKET_BROADCASTER_KEY_MSG")) {
                    chatRoomManager.handleMessage(json.getString("CHAT_SOCKET_BROADCASTER_KEY_MSG"));
                    return;
                }

                if (json.has("CHAT_SOCKET_BROADCASTER_KEY_SYS_MSG")) {
                    chatRoomManager.handleSystem(json.getString("CHAT_SOCKET_BROADCASTER_KEY_SYS_MSG"));
                    return;
                }

                // A connect event reloads messages so that ones missed while offline can appear.
                // loadLatestMessages reads the cache only when the adapter is empty; otherwise it
                // fetches from the server.
                if (json.has("CHAT_SOCKET_BROADCASTER_KEY_CONNECTED")) {
                    loadLatestMessages();
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Focusing the text box collapses the bottom panel so the panel and the keyboard are not open
     * together. Losing focus hides the keyboard for this window.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            logError("focus : " + hasFocus);
            if (hasFocus) {
                hideBottomView();
            } else {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    };

    /**
     * Callbacks from the voice recorder fragment. Both completion and cancel first remove the
     * fragment and hide its container.
     */
    private VoiceRecordingFragment.VoiceRecordingListener voiceRecordingListener = new VoiceRecordingFragment.VoiceRecordingListener() {
        @Override
        public void onRecordingComplete(String path, long time) {
            hideVoiceFragment();

            JSONObject data = new JSONObject();
            try {
                data.put("url", path);
                data.put("time", time);
                // The setExpired flag comes from the user's auto-delete voice preference when the
                // message is sent.
                data.put("setExpired", PrefsManager.getInstance().getBoolean2("PREF_AUTO_DELETE_VOICE"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // If a put throws, the partly built JSON is still sent.
            chatRoomManager.sendMessage("voice", data.toString());
        }

        @Override
        public void onRecordingCancelled() {
            hideVoiceFragment();
        }
    };

    /**
     * Each message view carries its adapter position as its tag. Photos open a viewer, voices
     * toggle playback, videos open the player, and other types do nothing.
     */
    private View.OnClickListener messageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = (int) view.getTag();
            final MessageModel messageModel = chatAdapter.getMessageAt(position);

            MessageModel.MessageType messageType = messageModel.getType();

            if (messageType == MessageModel.MessageType.MY_PHOTO
                    || messageType == MessageModel.MessageType.YOUR_PHOTO) {

                // An expired photo can't be opened again.
                if (messageModel.isExpired()) {
                    return;
                }

                // Opening a received photo that is set to expire marks it expired on the server.
                // The user's own photos are never expired here.
                if (messageType == MessageModel.MessageType.YOUR_PHOTO && messageModel.isSetExpired()) {
                    expireMessage(messageModel);
                }

                Intent intent = new Intent(ChatRoomActivity.this, ChatPhotoImageActivity.class);
                intent.putExtra("INTENT_CHAT_IMAGE_MESSAGE_DATA", messageModel);
                // The viewer receives the photo's sender: the signed-in user for the user's own
                // photos, the receiver otherwise.
                intent.putExtra("INTENT_CHAT_IMAGE_RECEIVER_DATA", messageType == MessageModel.MessageType.MY_PHOTO ? AppSession.getInstance().user
                        : getReceiverUser());

                startActivity(intent);

            } else if (messageType == MessageModel.MessageType.MY_VOICE
                    || messageType == MessageModel.MessageType.YOUR_VOICE) {

                // The row is rebound after the toggle so it shows the new playback state.
                messageActionListener.toggleVoice(messageModel, position);
                chatAdapter.notifyItemChanged(position);
            } else if (messageType == MessageModel.MessageType.MY_VIDEO ||
                    messageType == MessageModel.MessageType.YOUR_VIDEO) {
                if (messageModel.isExpired())
                    return;

                // Videos follow the photo rule: only a received video that is set to expire is
                // expired when opened.
                if (messageType == MessageModel.MessageType.YOUR_VIDEO) {
                    if (messageModel.isSetExpired()) {
                        expireMessage(messageModel);
                    }
                }
                VideoModel videoModel = new VideoModel(messageModel.getVideoURL(), messageModel.getMessage());
                AMVideoActivity.launch(ChatRoomActivity.this, videoModel);
            }

        }
    };

    // message ids end with "_" followed by a numeric time value
    private long parseMessageTime(String messageId) {
        // Example: for id "abc_42", lastIndexOf finds the '_', the substring is "42" and the
        // result is 42. An id with no '_' gives index -1, so the whole id is parsed. A non-numeric
        // tail throws NumberFormatException.
        int index = messageId.lastIndexOf("_");
        String origin = messageId.substring(index + 1, messageId.length());
        return Long.parseLong(origin);
    }

    /**
     * Marks a message expired on the server. Only after success does it emit a system_expired
     * event carrying the message id through the manager; on failure nothing is sent.
     */
    private void expireMessage(MessageModel messageModel) {
        ApiFactory.Companion.getApi().updateIsExpired(AppSession.getInstance().getToken(),
                messageModel.getId()).enqueue(new AMCallback<AMResponse<EmptyResponse>>() {
            @Override
            public void onResponse(Response<AMResponse<EmptyResponse>> response) {
                chatRoomManager.sendSystemEvent("system_expired", messageModel.getId());
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        });
    }

    /**
     * Tells the server which message is now this room's last one for the user's gender. Callers
     * pass "-1" when the room has no messages left or is being exited. With needFinish set, the
     * activity closes only after the server replies, so the screen stays open if the call fails.
     */
    private void updateLastMessage(String messageId, boolean needFinish) {
        ApiFactory.Companion.getApi().updateLastMessage(AppSession.getInstance().getToken(),
                chatRoomId, messageId, AppSession.getInstance().user.getGender().toString())
                .enqueue(new AMCallback<AMResponse<EmptyResponse>>() {
                    @Override
                    public void onResponse(Response<AMResponse<EmptyResponse>> response) {
                        if (needFinish)
                            finish();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {

                    }
                });
    }

    /**
     * A long press offers to delete a message. The position is read from the tag at press time and
     * used again when the dialog is confirmed.
     */
    private View.OnLongClickListener messageLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {

            int position = (int) view.getTag();
            final MessageModel model = chatAdapter.getMessageAt(position);

            // Returning false leaves the long press unconsumed, so system messages get no delete
            // dialog.
            if (model.isSystemMessage())
                return false;

            BasicDialogFactory.showTitledConfirm(ChatRoomActivity.this,
                    getString(R.string.chat_room_delete_msg_dialog_title),
                    getString(R.string.chat_room_delete_msg_dialog_info))
                        .setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteMessage(model.getId(), position);
                        }
                    }).show();

            // Consumes the long press so that no click follows it.
            return true;
        }
    };

    /**
     * Checks run in order: a master id can't be blocked (toast), an already blocked user gets a
     * notice, and only then is a confirm dialog shown. That dialog's positive button sends the
     * block request through BlockClickListener.
     */
    private void confirmBlockUser(UserModel model) {
        if (AppSession.getInstance().masterIds.contains(model.getUserId())){
            Toast.makeText(this,getString(R.string.masterid_block),Toast.LENGTH_SHORT).show();
            return;
        }

        String targetUserId = model.getUserId();
        if (BlockManager.getInstance().isBlocked(targetUserId)) {
            BasicDialogFactory.showMessage(this, getString(R.string.block_already_blocked)).show();
            return;
        }

        String myToken = AppSession.getInstance().getToken();
        String myUserId = AppSession.getInstance().user.getUserId();
        String userId = model.getUserId();
        String gender = AppSession.getInstance().user.getGender().toString();

        String title = model.getNickname();
        // The block_check string is formatted with the receiver's nickname.
        BasicDialogFactory.showConfirm(this, String.format(getString(R.string.block_check), title))
                .setPositiveListener(new BlockClickListener(this, myToken, myUserId, userId, gender, model)).show();
    }

    /**
     * Starts following the receiver. The returned following model must be added to
     * FollowingManager before updateHeartButton runs, because the button state is read from there.
     */
    private void addFollowing(UserModel user) {
        String token = AppSession.getInstance().getToken();
        String myUserId = AppSession.getInstance().user.getUserId();
        String targetId = user.getUserId();

        ApiFactory.Companion.getApiForActivity(this)
                .addFollowee(token, myUserId, targetId)
                .enqueue(new AMCallback<AMResponse<FollowingModel>>(this) {
                    @Override
                    public void onResponse(Response<AMResponse<FollowingModel>> response) {
                        if (response.body().success) {
                            FollowingManager.getInstance().addFollowing(response.body().data);
                            updateHeartButton();
                            Toast.makeText(ChatRoomActivity.this,
                                    String.format(getString(R.string.following_start),
                                            getReceiverUser().getNickname()), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {

                    }
                });
    }

    /**
     * The type is "room" or "list", coming from the color picker results in onActivityResult, and
     * the body is {type, color}. Only on success is the matching system_color_room or
     * system_color_list event sent with the color string.
     */
    private void updateChatColor(String colorString, String type) {
        String token = AppSession.getInstance().getToken();

        JsonBodyBuilder builder = new JsonBodyBuilder();
        builder.put("type", type);
        builder.put("color", colorString);

        ApiFactory.Companion.getApi().updateChatColor(token, chatRoomId, builder.build())
                .enqueue(new AMCallback<AMResponse<EmptyResponse>>() {
                    @Override
                    public void onResponse(Response<AMResponse<EmptyResponse>> response) {
                        if (type.equals("room")) {
                            chatRoomManager.sendSystemEvent("system_color_room", colorString);
                        } else {
                            chatRoomManager.sendSystemEvent("system_color_list", colorString);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {

                    }
                });
    }

    /**
     * Computes a count of 0, 1 or 2 and marks the room read when it is positive. The first loop
     * adds 1 if any message with isMy() false is unread. The second adds 1 only when the last
     * message has isMy() false and some isMy() message is unread. Example: [mine unread, theirs
     * read] → first loop 0, last is theirs, second loop 1 → markAsRead.
     */
    private void updateReadStatus() {
        int unRead = 0;
        List<MessageModel> messages = chatAdapter.getAllMessages();
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (!messages.get(i).isMy() && !messages.get(i).isRead()) {
                unRead++;
                break;
            }
        }

        MessageModel lastMessage = chatAdapter.getLastMessage();
        if (lastMessage != null && !lastMessage.isMy()) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (messages.get(i).isMy() && !messages.get(i).isRead()) {
                    unRead++;
                    break;
                }
            }
        }

        if (unRead > 0) {
            markAsRead();
        }
    }

    /**
     * Deletes one message on the server. On success it also fixes the room's last message and
     * removes the message from the adapter and the cache.
     */
    private void deleteMessage(String messageId, final int position) {

        ApiFactory.Companion.getApi().deleteMessage(AppSession.getInstance().getToken(),
                messageId, AppSession.getInstance().user.getGender().toString())
                .enqueue(new AMCallback<AMResponse<EmptyResponse>>() {
                    @Override
                    public void onResponse(Response<AMResponse<EmptyResponse>> response) {
                        chatAdapter.removeMessageAt(position);

                        MessageModel lastMessage = chatAdapter.getLastMessage();
                        if (lastMessage != null) {
                            // Message ids end in a time value, so this compares the time of the
                            // new last message with the deleted one. Example: deleting "x_30"
                            // leaves "y_20" last; since 20 < 30, the deleted message was the last
                            // one, so the server and the chat list move to "y_20". Deleting the
                            // older "x_10" changes nothing.
                            long currentLast = parseMessageTime(lastMessage.getId());
                            long oldLast = parseMessageTime(messageId);
                            if (currentLast < oldLast) {
                                updateLastMessage(lastMessage.getId(), false);
                                ChatListManager.getInstance().setLastMessage(lastMessage);
                            }
                        } else {
                            // no more messages in chat room
                            updateLastMessage("-1", false);
                            ChatListManager.getInstance().removeChat(chatRoomId);
                        }

                        // The cache is updated too, so a later loadLatestMessages won't bring the
                        // deleted message back.
                        ChatMessageCache.getInstance().removeMessage(chatRoomId, messageId);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {

                    }
                });

    }

    /**
     * Deletes every message for this user's gender. On success it clears the adapter, closes the
     * drawer and drops the room from the chat list and the cache.
     */
    private void deleteAll() {
        String myToken = AppSession.getInstance().getToken();
        String gender = AppSession.getInstance().user.getGender().toString();

        ApiFactory.Companion.getApi().deleteAllMessage(myToken, chatRoomId, gender)
                .enqueue(new AMCallback<AMResponse<EmptyResponse>>() {
                    @Override
                    public void onResponse(Response<AMResponse<EmptyResponse>> response) {
                        chatAdapter.clearAll();
                        drawer.closeDrawer(Gravity.END);
                        ChatListManager.getInstance().removeChat(chatRoomId);
                        ChatMessageCache.getInstance().clearMessages(chatRoomId);
                        // Fetches the room model again into ChatListManager through updateRoom,
                        // then reapplies the room state and refreshes messages.
                        reloadRoomInfo();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {

                    }
                });
    }

    /**
     * Voice playback helper shared by the click handler. A stop callback is posted to the UI
     * thread because the adapter must only be changed there. An expiry is handled like an opened
     * expiring photo.
     */
    private ChatRoomVoicePlayer messageActionListener = new ChatRoomVoicePlayer() {

        @Override
        public void onVoiceStopped(final int position) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    chatAdapter.setVoiceStopped(position);
                }
            });
        }

        @Override
        public void onVoiceExpired(final MessageModel model) {
            expireMessage(model);
        }
    };

    /**
     * Launcher used by other screens. The receiver id extra is required, because onCreate builds
     * the room id from it. FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing
     * instance in the task.
     */
    public static void start(Activity activity, String receiverId) {
        Intent intent = new Intent(activity, ChatRoomActivity.class);
        intent.putExtra("INTENT_CHAT_ROOM_RECEIVER", receiverId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    private void removeFollowing(UserModel user) {
        long followingId = FollowingManager.getInstance().getFollowingId(user.getUserId());
        // getFollowingId returns -1 when no following is recorded, so no request is sent.
        if (followingId == -1)
            return;

        ApiFactory.Companion.getApiForActivity(this)
                .removeFollowee(AppSession.getInstance().getToken(), followingId)
                .enqueue(new AMCallback<AMResponse<EmptyResponse>>(this) {
                    @Override
                    public void onResponse(Response<AMResponse<EmptyResponse>> response) {
                        if (response.body().success) {
                            FollowingManager.getInstance().removeFollowing(user);
                            updateHeartButton();
                            Toast.makeText(ChatRoomActivity.this,
                                    String.format(getString(R.string.following_end),
                                            getReceiverUser().getNickname()), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {

                    }
                });
    }

    /**
     * Removes currentFragment, so it expects onVoiceClicked to have set it, and then hides the
     * container that onBackPressed checks.
     */
    private void hideVoiceFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.remove(currentFragment);
        transaction.commit();
        fragmentContainer.setVisibility(View.GONE);
    }

    /**
     * Called after a successful block. It shows progress and sends a blocked notice through a
     * ChatMessenger built from the user's id and chat pin. When that messenger's callback fires,
     * the rest runs on the UI thread.
     */
    final void leaveAfterBlock(final UserModel user) {
        showProgressDialog();
        new ChatMessenger(user.getUserId(), user.getChatPin(),
                new ChatMessenger.MessageCallback() {
                    @Override
                    public void onMessage(MessageModel message) {
                        ChatRoomActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String msg = String.format(
                                        getString(R.string.block_blocked),
                                        user.getNickname());
                                Toast.makeText(ChatRoomActivity.this, msg,
                                        Toast.LENGTH_SHORT).show();

                                dismissProgressDialog();

                                // The id joins the session's blockedIds before the main screen is
                                // rebuilt.
                                AppSession.getInstance().blockedIds.add(user.getUserId());

                                Intent intent = new Intent(ChatRoomActivity.this,
                                        MainActivity.class);
                                // CLEAR_TASK together with NEW_TASK starts MainActivity as a fresh
                                // task, so this room is not left in the back stack.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                        | Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }
                }).sendBlocked(true);
    }

    private void sendVideo(String path) {
        VideoPicker videoPicker = new VideoPicker();
        // The limits 1 and 10 are also passed to the duration error text below, so the two places
        // must change together.
        videoPicker.pickVideo(this, path, 1, 10, new VideoPicker.PickCallback() {
            @Override
            public void onProcessingStarted() {
                showProgressDialog();
                updateLoadingMessage(getString(R.string.recording_video_step));
            }

            @Override
            public void onVideoReady(VideoModel videoModel) {
                dismissProgressDialog();
                JSONObject data = new JSONObject();
                try {
                    data.put("video", videoModel.toJSONString());
                    // The video's JSON is nested as a string, and setExpired follows the
                    // auto-delete video preference.
                    data.put("setExpired", PrefsManager.getInstance().getBoolean2("PREF_AUTO_DELETE_VIDEO"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                chatRoomManager.sendMessage("video", data.toString());
            }

            @Override
            public void onDurationError(long duration) {
                dismissProgressDialog();
                String message = String.format(getString(R.string.video_min_max_time_err), 1, 10);
                BasicDialogFactory.showTitledMessage(ChatRoomActivity.this,
                        getString(R.string.video_sending_err),
                        message)
                        .show();
            }

            @Override
            public void onError(String message) {
                // Any other picker error only closes the progress dialog.
                dismissProgressDialog();
            }
        });
    }

    /**
     * Shows or hides the block overlay for the current receiver. It runs in onCreate and again
     * after a successful block. While blocked, tapping the overlay shows an info dialog that
     * closes the room, and the cancel view closes it directly.
     */
    final void updateBlockState() {
        if (BlockManager.getInstance().isBlocked(receiverUserId)) {
            blockView.setVisibility(View.VISIBLE);
            blockView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BasicDialogFactory.showMessage(ChatRoomActivity.this, getString(R.string.block_info))
                            .setPositiveListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            })
                            .show();
                }
            });

            blockCancelView.setVisibility(View.VISIBLE);
            blockCancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            blockView.setVisibility(View.GONE);
            blockCancelView.setVisibility(View.GONE);
        }
    }

    /**
     * Sending is enabled only while ChatListManager holds a model for this room. The color, pin
     * and title are applied only then, because those methods read that model.
     */
    private void refreshRoomState() {
        if (getChatListModel() != null) {
            String roomColor = getChatListModel().getRoomColor();
            // A room without a saved color keeps the current background.
            if (roomColor != null) {
                applyRoomColor(roomColor);
            }

            updatePinText();
            updateRoomTitle();

            sendBtn.setEnabled(true);
        } else {
            sendBtn.setEnabled(false);
        }
    }

    /**
     * Reads the current state from FollowingManager, so it must run after any change to that
     * manager.
     */
    private void updateHeartButton() {
        if (FollowingManager.getInstance().isFollowing(receiverUserId)) {
            heartBtn.setImageDrawable(heartOn);
        } else {
            heartBtn.setImageDrawable(heartOff);
        }
    }

    /**
     * Input is disabled while images are selected, so either images or text is sent, never both.
     * The grey background marks the disabled state, and the transparent one restores normal look.
     */
    private void setMessageInputEnabled(boolean enabled) {
        if (enabled) {
            msgEditText.setEnabled(true);
            msgEditText.setBackgroundColor(Color.parseColor("#00000000"));
        } else {
            msgEditText.setEnabled(false);
            msgEditText.setBackgroundColor(Color.parseColor("#FFCCCCCC"));
        }
    }

    /**
     * Only hides the input area and never shows it again.
     */
    public void hideIfWithdrawn() {
        if (getReceiverUser().isWithdraw()) {
            editTextArea.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the room read in the local chat list right away, then tells the server. The server
     * reply is not used.
     */
    protected void markAsRead() {
        ChatListManager.getInstance().markRead(chatRoomId);
        ApiFactory.Companion.getApi()
                .updateIsRead(AppSession.getInstance().getToken(), chatRoomId)
                .enqueue(new AMCallback<AMResponse<EmptyResponse>>() {
                    @Override
                    public void onResponse(Response<AMResponse<EmptyResponse>> response) {
                    }

                    @Override
                    public void onFailure(Throwable throwable) {

                    }
                });

    }

    /**
     * Handles the drawer's block and report buttons by view id. Report opens ReportActivity for
     * the receiver with the source "chatRoom".
     */
    @OnClick
    void clickedReportBtn(View v) {
        switch (v.getId()) {
            case R.id.chat_room_block_btn:
                confirmBlockUser(getReceiverUser());
                break;
            case R.id.chat_room_report_btn:

                Intent intent = new Intent(this, ReportActivity.class);
                intent.putExtra("INTENT_REPORT_USERID", getReceiverUser().getUserId());
                intent.putExtra("INTENT_REPORT_REPORT_TO", "chatRoom");
                startActivityForResult(intent, 1018);
                break;
        }
    }

    /**
     * An empty selection re-enables typing, and any selection disables it. The list is refilled in
     * place, not replaced.
     */
    @Override
    public void onImagesSelected(ArrayList<String> selectedImages) {
        if (selectedImages.size() == 0) {
            setMessageInputEnabled(true);
        } else {
            setMessageInputEnabled(false);
        }
        selectedImagePaths.clear();
        selectedImagePaths.addAll(selectedImages);
    }

    @Override
    public void onPinClicked() {
        new PurchasePinDialog(this).show();
    }

    /**
     * A new recorder fragment is created on each call, and its listener is set before the
     * transaction commits.
     */
    @Override
    public void onVoiceClicked() {
        currentFragment = new VoiceRecordingFragment();
        ((VoiceRecordingFragment) currentFragment).setListener(voiceRecordingListener);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, currentFragment);
        transaction.commit();

        fragmentContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Collapses the panel by setting its height to 0. onBackPressed and onClickPlusBtn treat a
     * non-zero height as open. Unlike the close branch of onClickPlusBtn, this keeps
     * selectedImagePaths, so picked images stay ready to send.
     */
    protected void hideBottomView() {
        setMessageInputEnabled(true);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomView.getLayoutParams();
        layoutParams.height = 0;
        bottomView.setLayoutParams(layoutParams);
        bottomView.clearGalleryView();
    }

    /**
     * Without storage permission it only asks, with request code 0. onRequestPermissionsResult
     * opens the gallery once every result is granted.
     */
    @Override
    public void onGalleryClicked() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    0);
            return;
        }

        bottomView.showGalleryView();
    }

    /**
     * Records a video with the same 1 and 10 limits as sendVideo and sends it the same way.
     */
    @Override
    public void onVideoCaptureRequested() {
        new VideoRecorder().record(this, 1, 10, new VideoRecorder.RecordCallback() {
            @Override
            public void onProcessingStarted() {
                showProgressDialog();
                updateLoadingMessage(getString(R.string.recording_video_step));
            }

            @Override
            public void onVideoReady(VideoModel video) {
                dismissProgressDialog();
                JSONObject data = new JSONObject();
                try {
                    data.put("video", video.toJSONString());
                    data.put("setExpired", PrefsManager.getInstance().getBoolean2("PREF_AUTO_DELETE_VIDEO"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                chatRoomManager.sendMessage("video", data.toString());
            }

            @Override
            public void onDurationError(long duration) {
                dismissProgressDialog();
                String message = String.format(getString(R.string.video_min_max_time_err), 1, 10);
                BasicDialogFactory.showTitledMessage(ChatRoomActivity.this,
                        getString(R.string.video_sending_err), message)
                        .show();

            }

            @Override
            public void onError(String message) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Loads the room from the server for this user's gender, stores it in ChatListManager,
     * reapplies the room state from it and has the manager refresh its messages.
     */
    public void reloadRoomInfo() {
        ApiFactory.Companion.getApi()
                .channelInfo(AppSession.getInstance().getToken(), chatRoomId, myGender.toString())
                .enqueue(new AMCallback<AMResponse<ChatListModel>>() {
                    @Override
                    public void onResponse(Response<AMResponse<ChatListModel>> response) {
                        ChatListManager chatListManager = ChatListManager.getInstance();
                        chatListManager.updateRoom(response.body().data);
                        refreshRoomState();
                        chatRoomManager.refreshMessages();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                    }
                });
    }

    /**
     * Lists the device's videos and lets the user pick one, with the maximum set to the number of
     * videos. The result with code 1019 sends the first chosen path. With no videos, only a notice
     * is shown.
     */
    @Override
    public void onUploadClicked() {
        ArrayList<String> videoPaths = VideoPicker.listVideos(this);
        int maxLength = videoPaths.size();

        if (maxLength > 0) {
            Intent intent = new Intent(this, GalleryDetailSingleChoiceActivity.class);
            intent.putExtra("INTENT_GALLERY_ACTIVITY_MAX_NUM", maxLength);
            intent.putExtra("INTENT_DETAIL_GALLERY_ACTIVITY_TITLE", getString(R.string.gallery_title_video));
            intent.putExtra("INTENT_DETAIL_GALLERY_ACTIVITY_VIDEOS", videoPaths);
            startActivityForResult(intent, 1019);
        } else {
            BasicDialogFactory.showMessage(this, getString(R.string.no_exist_video_file)).show();
        }
    }

    /**
     * Returns null when ChatListManager holds no model for this room. refreshRoomState checks for
     * that case.
     */
    protected ChatListModel getChatListModel() {
        return ChatListManager.getInstance().getChatRoom(chatRoomId);
    }

    public UserModel getReceiverUser() {
        return GlobalUserPool.getInstance().get(receiverUserId);
    }

    @Override
    public void onPhotoCaptured(String photoPath) {
        this.pendingPhotoPath = photoPath;
        logDebug(photoPath);
    }

    /**
     * The per-room preference stores the disabled state, and this method negates it.
     */
    protected boolean isTranslateEnabled() {
        return !PrefsManager.getInstance().getBoolean2(chatRoomId + "translate_disabled");
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {

        // Results with code 1008 return before super.onActivityResult and get no handling here.
        if (requestCode == 1008) {
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);

        // The album, color, pin and video results need both RESULT_OK and a data intent.
        if (resultCode == Activity.RESULT_OK && data != null) {

            if (requestCode == 1003) {
                // The album result replaces the whole selection, and the panel closes without
                // clearing it.
                selectedImagePaths = (ArrayList<String>) data.getSerializableExtra("INTENT_ALBUM_IMG_LIST");

                hideBottomView();
                hasPendingImages = true;
            } else if (requestCode == 1006) {
                String colorString = data.getStringExtra("INTENT_CHAT_ROOM_COLOR");
                logDebug("selected room color : " + colorString);
                updateChatColor(colorString, "room");
            } else if (requestCode == 1007) {
                String colorString = data.getStringExtra("INTENT_CHAT_ROOM_COLOR");
                logDebug("selected list color : " + colorString);
                updateChatColor(colorString, "list");
            } else if (requestCode == 1015) {
                // The chosen pin is sent as a system_pin message, with 10 used when the extra is
                // missing.
                int pin = data.getIntExtra("INTENT_PIN", 10);
                chatRoomManager.sendMessage("system_pin", String.valueOf(pin));
            } else if (requestCode == 1019) {
                ArrayList<String> videoPaths = (ArrayList<String>) data.getSerializableExtra("INTENT_ALBUM_IMG_LIST");

                hideBottomView();
                // Only the first chosen video path is sent.
                sendVideo(videoPaths.get(0));
            }
        }

        // This check sits outside the data check, so the camera result is handled even when its
        // intent is null. The path comes from onPhotoCaptured instead.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            selectedImagePaths.add(pendingPhotoPath);
            hideBottomView();
            hasPendingImages = true;
        }

        if (resultCode == Activity.RESULT_OK && requestCode == 1016) {
            updateRoomTitle();
        }

    }

    /**
     * Each back press undoes one layer, in this order: the voice recorder, a custom drawer view,
     * the bottom panel, the open drawer, and only then the default back action.
     */
    @Override
    public void onBackPressed() {
        if (fragmentContainer.getChildCount() > 0) {
            // The container itself is not cleared here. This branch returns even when the fragment
            // is not a recorder.
            if (currentFragment instanceof VoiceRecordingFragment) {
                ((VoiceRecordingFragment) currentFragment).cancelRecording();
            }
            return;
        }

        if (customViewContainer.getChildCount() > 0) {
            customViewContainer.removeView(customViewContainer.getChildAt(0));
            return;
        }

        if (bottomView.getLayoutParams().height != 0) {
            // Tapping the plus button while the panel is open runs its close branch, which also
            // clears the selected images.
            onClickPlusBtn();
            return;
        }
        if (drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
            return;
        }
        super.onBackPressed();
    }

    @OnClick
    void onClickBackBtn() {
        finish();
    }

    @OnClick
    void onClickDeleteAllBtn() {

        String title = getString(R.string.chat_room_delete_all_title);
        String info = getString(R.string.chat_room_delete_all_info);

        View.OnClickListener positiveListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAll();
            }
        };
        BasicDialogFactory.showTitledConfirm(this, title, info)
                .setPositiveListener(positiveListener).show();
    }

    /**
     * After confirmation the room leaves the chat list at once. The activity closes only after the
     * server accepts "-1" as the last message.
     */
    @OnClick
    void onClickExitBtn() {
        String title = getString(R.string.chat_room_exit_room_title);
        String info = getString(R.string.chat_room_exit_room_info);

        View.OnClickListener positiveListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatListManager.getInstance().removeChat(chatRoomId);
                updateLastMessage("-1", true);
            }
        };

        BasicDialogFactory.showTitledConfirm(this, title, info)
                .setPositiveListener(positiveListener).show();

    }

    /**
     * Blocked for a withdrawn receiver. Only female users open the pin setting; for others the tap
     * does nothing. The result with code 1015 sends the new pin.
     */
    @OnClick
    void onClickChangePin() {
        if (getReceiverUser().isWithdraw()) {
            Toast.makeText(this, getString(R.string.chat_room_withrawed), Toast.LENGTH_SHORT).show();
            return;
        }

        if (AppSession.getInstance().user.getGender() == Gender.FEMALE) {
            Intent intent = new Intent(this, ChatPinSettingActivity.class);
            intent.putExtra("INTENT_PIN_CHANGE_CHATLIST_MODEL", getChatListModel());
            intent.putExtra("INTENT_PIN_CHANGE_RECEIVER_MODEL", getReceiverUser());

            startActivityForResult(intent, 1015);
        }
    }

    /**
     * Male users only see a toast naming the receiver. Others pick a room color (result code
     * 1006), with the current color preselected when one is set.
     */
    @OnClick
    void onClickChoiceRoomColorBtn() {
        if (getReceiverUser().isWithdraw()) {
            Toast.makeText(this, getString(R.string.chat_room_withrawed), Toast.LENGTH_SHORT).show();
            return;
        }

        if (myGender == Gender.MALE) {
            Toast.makeText(this, String.format(getString(R.string.chat_room_request_color_change),
                    getReceiverUser().getNickname()), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, ColorChoiceActivity.class);
            intent.putExtra("INTENT_COLOR_CHOICE_TITLE", getString(R.string.color_choice_room_title));
            if (getChatListModel().getRoomColor() != null) {
                intent.putExtra("INTENT_COLOR_CHOICE_SELECTED", getChatListModel().getRoomColor());
            }
            startActivityForResult(intent, 1006);
            drawer.closeDrawer(Gravity.END);
        }
    }

    /**
     * When either flavor code equals "ahing", only a toast is shown; otherwise the receiver's open
     * album is launched.
     */
    @OnClick
    void onClickNavGalleryBtn() {
        if ("ahing".equals(AppFlavor.AMASIA.getCode()) || "ahing".equals(AppFlavor.AMASIA_ONESTORE.getCode())) {
            Toast.makeText(this, getString(R.string.album_limit_info1), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, OpenAlbumActivity.class);
            intent.putExtra("INTENT_OPENALBUM_USER", getReceiverUser());
            startActivity(intent);
        }
    }

    @OnClick
    void onClickNaviBtn() {
        drawer.openDrawer(Gravity.END);
    }

    /**
     * Toggles the bottom panel. Opening clears focus, which also hides the keyboard through
     * focusListener. If the text box had focus, opening waits 200 ms so the panel grows after the
     * keyboard closes; otherwise it waits 0. Closing resets the height, the gallery, the input and
     * the selected images.
     */
    @OnClick
    void onClickPlusBtn() {
        logDebug("plus btn");
        final LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) bottomView.getLayoutParams();

        if (layoutParams.height == 0) {
            int delay = msgEditText.isFocused() ? 200 : 0;
            msgEditText.clearFocus();

            Runnable r = new Runnable() {
                @Override
                public void run() {
                    layoutParams.height = bottomViewHeight;
                    bottomView.setLayoutParams(layoutParams);

                    // The fade-in runs only when the panel opens, not when it closes.
                    Animation animation = AnimationUtils.loadAnimation(bottomView.getContext(), android.R.anim.fade_in);
                    bottomView.startAnimation(animation);
                }
            };

            BaseTask.runDelayed(this, delay, r);
        } else {
            layoutParams.height = 0;
            bottomView.setLayoutParams(layoutParams);
            bottomView.clearGalleryView();
            setMessageInputEnabled(true);
            selectedImagePaths.clear();
        }
    }

    /**
     * Example: a restriction of 5 seconds gives 5000 ms, counted down in 1000 ms steps. A timer
     * that is still running is left alone, so repeated filtered words do not extend the wait.
     */
    private void startSendCooldown() {
        if (sendTimer != null && sendTimer.isRunning())
            return;

        long restrictTime = AppSession.getInstance().config.getRestrictMaxSecond() * 1000;
        sendTimer = new CountdownTimer(restrictTime, 1000L);
        sendTimer.start();
    }

    /**
     * Selected images take priority over text. Empty text sends nothing and keeps the box as it
     * is.
     */
    @OnClick
    void onClickSendBtn() {

        if (selectedImagePaths.size() > 0) {
            chatRoomManager.sendSelectedImages();
        } else {
            if (msgEditText.getText().length() == 0) {
                return;
            }

            String message = msgEditText.getText().toString();

            // A restriction of 0 turns off the word check entirely. When a word matches, the
            // message is not sent, a toast shows the wait and the cooldown starts.
            if (AppSession.getInstance().config.getRestrictMaxSecond() != 0
                    && ProfanityFilter.INSTANCE.containsKeyword(message)) {
                String info = String.format(getString(R.string.toast_chatting_badword),
                        AppSession.getInstance().config.getRestrictMaxSecond());
                Toast.makeText(ChatRoomActivity.this, info, Toast.LENGTH_SHORT).show();
                startSendCooldown();
            } else {
                chatRoomManager.sendMessage("text", message);
            }
            // The text box is cleared whether the message was sent or filtered.
            msgEditText.setText(null);
        }
    }

    /**
     * Stars are sent through SendStarDialog, whose callbacks are handled by sendStarListener.
     */
    @OnClick
    void onClickSendStarBtn() {
        SendStarDialog dialog = new SendStarDialog(this, sendStarListener);
        dialog.show();
    }

    @Override
    public void onClickStarBtn() {
        PurchaseStarDialog dialog = new PurchaseStarDialog(this);
        dialog.setListener(purchaseStarListener);
        dialog.show();
    }

    /**
     * Opens the profile of the signed-in user or of the receiver, depending on which header layout
     * was tapped.
     */
    @OnClick
    void onClickUserLayout(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.user1_layout:
                intent = new Intent(this, ProfileActivity.class);
                intent.putExtra("INTENT_PROFILE_ACTIVITY", AppSession.getInstance().user.getUserId());
                intent.putExtra("INTENT_IMAGE_ACTIVITY_FROM_CHATROOM", true);
                startActivity(intent);
                break;
            case R.id.user2_layout:
                intent = new Intent(this, ProfileActivity.class);
                intent.putExtra("INTENT_PROFILE_ACTIVITY", getReceiverUser().getUserId());
                intent.putExtra("INTENT_IMAGE_ACTIVITY_FROM_CHATROOM", true);
                startActivity(intent);
                break;
        }
    }

    /**
     * A chosen emoticon is handed straight to the manager to send.
     */
    @OnClick
    void onClickEmoticonBtn() {
        EmoticonDialog dialog = new EmoticonDialog(this, new EmoticonDialog.EmoticonSelectListener() {
            @Override
            public void onEmoticonSelected(Emoticon emoticon) {
                chatRoomManager.sendEmoticon(emoticon);
            }
        });
        dialog.show();
    }


    /**
     * Blocked for a withdrawn receiver. Otherwise it follows or unfollows based on
     * FollowingManager's current state.
     */
    @OnClick
    void onClickHeartBtn() {
        if (getReceiverUser().isWithdraw()) {
            Toast.makeText(this, getString(R.string.chat_room_withrawed), Toast.LENGTH_SHORT).show();
            return;
        }

        if (FollowingManager.getInstance().isFollowing(receiverUserId)) {
            removeFollowing(getReceiverUser());
        } else {
            addFollowing(getReceiverUser());
        }
    }

    /**
     * Opens the room name editor with the current name. The result with code 1016 refreshes the
     * title.
     */
    @OnClick
    void onClickMakeRoomNameBtn() {
        if (getReceiverUser().isWithdraw()) {
            Toast.makeText(this, getString(R.string.chat_room_withrawed), Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(this, RoomNameActivity.class);
        intent.putExtra("INTENT_CHANGE_ROOMNAME_RECEIVER_NAME", getReceiverUser().getNickname());
        intent.putExtra("INTENT_CHANGE_ROOMNAME_CHANNEL_ID", chatRoomId);
        intent.putExtra("INTENT_CHANGE_ROOMNAME_CURRENT_ROOMNAME", getChatListModel().getRoomName());
        startActivityForResult(intent, 1016);
    }

    /**
     * Same gender rule as the room color, but for the list color, with result code 1007.
     */
    @OnClick
    void onClickChoiceRoomNameColorBtn() {
        if (getReceiverUser().isWithdraw()) {
            Toast.makeText(this, getString(R.string.chat_room_withrawed), Toast.LENGTH_SHORT).show();
            return;
        }

        if (myGender == Gender.MALE) {
            Toast.makeText(this, String.format(getString(R.string.chat_room_request_color_change),
                    getReceiverUser().getNickname()), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, ColorChoiceActivity.class);
            intent.putExtra("INTENT_COLOR_CHOICE_TITLE", getString(R.string.color_choice_list_title));
            if (getChatListModel().getListColor() != null) {
                intent.putExtra("INTENT_COLOR_CHOICE_SELECTED", getChatListModel().getListColor());
            }
            startActivityForResult(intent, 1007);
            drawer.closeDrawer(Gravity.END);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a signed-in user the activity closes before the layout loads, so no view or
        // field is used.
        if (AppSession.getInstance().user == null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_chat_room);
        // FLAG_SECURE blocks screenshots of this window and its capture on non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        Intent intent = getIntent();
        receiverUserId = intent.getStringExtra("INTENT_CHAT_ROOM_RECEIVER");
        myGender = AppSession.getInstance().user.getGender();
        myUserId = AppSession.getInstance().user.getUserId();

        // the room id always puts the male user's id first
        if (myGender == Gender.MALE) {
            // The receiver must already be in GlobalUserPool here. The userInfo request below only
            // refreshes it later.
            chatRoomId = myUserId + "_" + getReceiverUser().getUserId();
        } else {
            chatRoomId = getReceiverUser().getUserId() + "_" + myUserId;
        }

        chatRoomManager = new ChatRoomManager(this, chatRoomId, myUserId, receiverUserId, myGender);
        refreshRoomState();

        chatAdapter = new ChatMessageAdapter(getReceiverUser().getUserId());
        chatAdapter.setMessageClickListener(messageClickListener);
        chatAdapter.setMessageLongClickListener(messageLongClickListener);

        recyclerView.setAdapter(chatAdapter);
        ((LinearLayoutManager) recyclerView.getLayoutManager()).setStackFromEnd(true);

        bottomView.setBottomViewListener(this);
        msgEditText.setOnFocusChangeListener(focusListener);

        // Female users don't see the star button. Others get lock icons and the distance text
        // color on two drawer items.
        if (AppSession.getInstance().user.getGender() == Gender.FEMALE) {
            findViewById(R.id.star_btn).setVisibility(View.GONE);
        } else {
            ((ImageView) findViewById(R.id.nav_unlock_imageview1)).setImageDrawable(lock);
            ((ImageView) findViewById(R.id.nav_unlock_imageview2)).setImageDrawable(lock);
            ((TextView) findViewById(R.id.color_textview1)).setTextColor(ContextCompat.getColor(this, R.color.text_distance));
            ((TextView) findViewById(R.id.color_textview2)).setTextColor(ContextCompat.getColor(this, R.color.text_distance));
        }

        updateBlockState();
        hideIfWithdrawn();

        updateUserProfiles();

        // Only a pull from the top reloads messages.
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    loadLatestMessages();
                }
            }
        });

        ApiFactory.Companion.getApi().userInfo(AppSession.getInstance().getToken(), receiverUserId)
                .enqueue(new AMCallback<AMResponse<UserModel>>() {
                    @Override
                    public void onResponse(Response<AMResponse<UserModel>> response) {
                        // The user is stored in the pool before the destroyed check, so the pool
                        // is updated even if the screen has closed. isDestroyed exists only from
                        // API 17.
                        GlobalUserPool.getInstance().put(receiverUserId, response.body().data);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (isDestroyed()) {
                                return;
                            }
                        }

                        updateUserProfiles();
                        // For a withdrawn receiver the manager stops and the input is hidden.
                        if (getReceiverUser().isWithdraw()) {
                            chatRoomManager.stop();
                            hideIfWithdrawn();
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {

                    }
                });

        if (!PrefsManager.getInstance().getBoolean2("CHAT_ROOM_GUIDE_CHECKED")) {
            new ChatGuideDialog(this).show();
        }

        // When the two users' languages differ, the translation hint is shown once per room,
        // tracked by the chatRoomId + "_enter" preference.
        if (!getReceiverUser().getLang().equals(AppSession.getInstance().user.getLang())) {
            if (!PrefsManager.getInstance().getBoolean2(chatRoomId + "_enter")) {
                PrefsManager.getInstance().putBoolean(chatRoomId + "_enter", true);
                Toast.makeText(this, getString(R.string.chat_translate_first_info), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The manager stops and all voices are muted. onResume restarts the chat only while the socket
     * is connected.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (chatRoomManager != null)
            chatRoomManager.stop();

        if (messageActionListener != null)
            messageActionListener.muteAll();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result array runs neither branch. Any denied permission shows a toast, and only
        // when every permission is granted does the gallery open.
        if (grantResults.length > 0) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, getString(R.string.permission_denied_external_storage),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            bottomView.showGalleryView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A missing user or socket manager closes the screen, because the steps below depend on
        // both.
        if (AppSession.getInstance().user == null || ChatSocketManager.peekInstance() == null) {
            finish();
            return;
        }

        updateHeartButton();
        bottomView.updateAutoDeleteIcons();

        if (ChatSocketManager.peekInstance().isConnected()) {
            chatRoomManager.resumeChat();
        }

        // When the last notification came from this receiver, every notification of the app is
        // cancelled.
        if (receiverUserId.equals(PrefsManager.getInstance().getString2("PREF_NOTI_LAST_SENDER_ID"))) {
            Context context = getApplicationContext();
            NotificationManager notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notiManager.cancelAll();
        }

        // With messages already shown, it scrolls down and updates the read state only when the
        // adapter is synced with this room. With no messages, it loads them.
        if (chatAdapter.hasData()) {
            if (chatAdapter.isSynced(chatRoomId)) {
                logDebug("synced ok");
                recyclerView.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
                updateReadStatus();
            } else {
                logDebug("synced no");
            }
        } else {
            logDebug("get data");
            loadLatestMessages();
        }
    }

    /**
     * Both receivers listen for the same action, and each filters by the keys in the data JSON.
     * They are registered here and removed in onStop, so events arrive only while the screen is
     * started.
     */
    @Override
    protected void onStart() {
        super.onStart();

        IntentFilter chatIntentFilter = new IntentFilter();
        chatIntentFilter.addAction("CHAT_SOCKET_BROADCASTER_KEY");
        LocalBroadcastManager.getInstance(this).registerReceiver(socketReceiver, chatIntentFilter);

        IntentFilter transFilter = new IntentFilter();
        transFilter.addAction("CHAT_SOCKET_BROADCASTER_KEY");
        LocalBroadcastManager.getInstance(this).registerReceiver(translationReceiver, transFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(translationReceiver);
    }

    protected void filterMessages(String keyword) {
        chatAdapter.setFilter(keyword);
    }

    /**
     * The cache is used only when the adapter is empty and the cache holds this room. Otherwise,
     * for example a pull to refresh while messages are shown, the server is asked.
     */
    private void loadLatestMessages() {
        if (chatAdapter.getItemCount() == 0 && ChatMessageCache.getInstance().hasMessages(chatRoomId)) {
            refreshLayout.setRefreshing(false);
            chatAdapter.setMessages(ChatMessageCache.getInstance().getMessages(chatRoomId));
            if (chatAdapter.getItemCount() > 0) {
                recyclerView.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
            }
            updateReadStatus();
        } else {
            fetchMessagesFromServer();
        }
    }

    private void fetchMessagesFromServer() {
        showLoadingDialog();
        // The current item count is passed to the cache fetch along with the room id.
        ChatMessageCache.getInstance().fetchMessages(chatRoomId, chatAdapter.getItemCount(),
                new ChatMessageCache.MessageLoadCallback() {
                    @Override
                    public void onSuccess() {
                        refreshLayout.setRefreshing(false);
                        // Appends what the cache returns for this room, then updates the read
                        // state.
                        chatAdapter.appendMessages(ChatMessageCache.getInstance().getMessages(chatRoomId));
                        updateReadStatus();
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailure() {
                        // The failure is handled only when this activity is the current one, so a
                        // screen the user has left is not touched.
                        Activity current = GlobalApplication.Companion.getCurrentActivity();
                        if (current == ChatRoomActivity.this) {
                            dismissProgressDialog();
                            refreshLayout.setRefreshing(false);
                            chatRoomManager.onLoadFailed();
                        }
                    }
                });
    }

    protected void updateUserProfiles() {
        Glide.with(this)
                .load(AppSession.getInstance().user.getImageUrl())
                .centerCrop()
                .circleCrop()
                .into(user1ImageView);

        Glide.with(this)
                .load(getReceiverUser().getImageUrl())
                .centerCrop()
                .circleCrop()
                .into(user2ImageView);

        user1NameTextView.setText(AppSession.getInstance().user.getNickname());
        user2NameTextView.setText(getReceiverUser().getNickname());

        // The translation row appears only when the two users' languages differ. Its text names
        // the signed-in user's language.
        if (getReceiverUser().getLang().equals(AppSession.getInstance().user.getLang())) {
            translateView.setVisibility(View.GONE);
            translateBottomLineView.setVisibility(View.GONE);
            translateView.setOnClickListener(null);
        } else {
            translateView.setVisibility(View.VISIBLE);
            translateBottomLineView.setVisibility(View.VISIBLE);

            String text = String.format(getString(R.string.chat_translate_onoff), AppSession.getInstance().user.getLang());
            translateTextView.setText(text);

            if (isTranslateEnabled()) {
                translateSwitchView.setVisibility(View.VISIBLE);
            } else {
                translateSwitchView.setVisibility(View.GONE);
            }

            translateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String title = isTranslateEnabled() ? getString(R.string.chat_translate_off_title)
                            : getString(R.string.chat_translate_on_title);
                    String info = isTranslateEnabled() ? getString(R.string.chat_translate_off_info)
                            : getString(R.string.chat_translate_on_info);
                    String confirm = isTranslateEnabled() ? getString(R.string.chat_translate_off_confirm)
                            : getString(R.string.chat_translate_on_confirm);

                    BasicDialogFactory.showCustomConfirm(ChatRoomActivity.this, title, info, confirm)
                            .setPositiveListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The value is flipped, then read back to set the tick's
                                    // visibility.
                                    setTranslateEnabled(!isTranslateEnabled());
                                    if (isTranslateEnabled()) {
                                        translateSwitchView.setVisibility(View.VISIBLE);
                                    } else {
                                        translateSwitchView.setVisibility(View.GONE);
                                    }
                                }
                            })
                            .show();
                }
            });
        }
    }

    protected void updatePinText() {
        // Example: a pin of 30 shows as "30P". This needs the room model, which refreshRoomState
        // checks before calling.
        String pinTypeText = String.valueOf(getChatListModel().getPin()) + "P";
        pinTextView.setText(pinTypeText);
    }

    protected void applyRoomColor(String colorString) {
        // The colorString must be in a format that Color.parseColor accepts, such as "#RRGGBB";
        // otherwise parseColor throws IllegalArgumentException.
        recyclerView.setBackgroundColor(Color.parseColor(colorString));
    }

    protected void updateRoomTitle() {
        backBtn.setText(getChatListModel().getRoomNameForUI());
    }

    protected void setTranslateEnabled(boolean enabled) {
        // Stores the inverse of enabled, to match isTranslateEnabled. The full rebind lets every
        // row pick up the new setting.
        PrefsManager.getInstance().putBoolean(chatRoomId + "translate_disabled", !enabled);
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Sending deducts the stars locally before the system_star message is sent. Choosing to buy
     * opens the purchase dialog.
     */
    private SendStarDialog.SendStarListener sendStarListener = new SendStarDialog.SendStarListener() {
        @Override
        public void onStarSend(int starCount) {
            AppSession.getInstance().user.addStar(-starCount);
            chatRoomManager.sendMessage("system_star", String.valueOf(starCount));
        }

        @Override
        public void onNotEnoughStars() {
        }

        @Override
        public void onPurchaseStar() {
            onClickStarBtn();
        }
    };

    /**
     * When a star purchase lacks pins, the pin purchase dialog opens.
     */
    private PurchaseStarDialog.OnStarPurchaseListener purchaseStarListener = new PurchaseStarDialog.OnStarPurchaseListener() {
        @Override
        public void onStarPurchased(int purchasedStar) {
        }

        @Override
        public void onInsufficientPin() {
            onPinClicked();
        }
    };

    // disables the send button and shows the remaining seconds until the time runs out
    class CountdownTimer {

        /**
         * Set true on the first tick and false when the countdown ends. isRunning reports this
         * value.
         */
        boolean running = false;
        private long remainingMillis;
        private long intervalMillis;

        private Handler tickHandler;
        private Runnable tickRunnable;

        public CountdownTimer(long remainingMillis, long interval) {
            this.remainingMillis = remainingMillis;
            this.intervalMillis = interval;
        }

        public boolean isRunning() {
            return running;
        }

        public void start() {
            // The Handler binds to the looper of the thread calling start, which is the UI thread
            // for clicks, so each tick may change the send button.
            tickHandler = new Handler();
            tickRunnable = new Runnable() {
                @Override
                public void run() {

                    // Example with 3000 ms and a 1000 ms interval: the ticks show "3", "2" and
                    // "1", and the next tick finds 0 and restores the button.
                    if (remainingMillis <= 0) {
                        running = false;
                        sendBtn.setEnabled(true);
                        sendBtn.setText(R.string.chat_room_send);
                        sendBtn.setBackground(getDrawable(R.drawable.selector_common_btn));
                    } else {
                        running = true;
                        // Integer division rounds down, so 2500 ms shows as "2".
                        long remainSec = remainingMillis / 1000L;
                        sendBtn.setEnabled(false);
                        sendBtn.setText(Long.toString(remainSec));
                        sendBtn.setBackgroundColor(Color.GRAY);
                        remainingMillis = remainingMillis - intervalMillis;
                        tickHandler.postDelayed(this, intervalMillis);
                    }
                }
            };

            // The first tick is posted with no delay, so the button locks right away.
            tickHandler.postDelayed(tickRunnable, 0);
        }
    }
}
