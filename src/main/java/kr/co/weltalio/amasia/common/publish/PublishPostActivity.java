/*
 * Shows the post feed of one subscribed publisher, with buttons to open a chat and to send stars.
 * onCreate reads the "publisherId" extra, resolves that UserModel from GlobalUserPool, titles the
 * action bar with the remaining subscription days, sets up the list, and loads the first page.
 * Pulling down from the top loads further posts, using the adapter's current item count as the
 * offset. Taps on list items open photos, toggle voice playback or play videos. onResume closes
 * the screen once the subscription is gone. Sending stars goes through SendStarDialog and
 * ChatMessenger, with purchase dialogs offered when the user lacks stars or pins.
 */
package kr.co.weltalio.amasia.common.publish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ahing.korean.R;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.Collections;
import java.util.List;

import kr.co.weltalio.amasia.main.chatlist.chatroom.ChatPhotoImageActivity;
import kr.co.weltalio.amasia.main.chatlist.chatroom.ChatRoomActivity;
import kr.co.weltalio.amasia.main.chatlist.chatroom.ChatRoomVoicePlayer;
import kr.co.weltalio.amasia.main.myinfo.setting.block.BlockManager;
import kr.co.weltalio.amasia.model.GlobalUserPool;
import kr.co.weltalio.amasia.model.MessageModel;
import kr.co.weltalio.amasia.model.MessageModel.MessageType;
import kr.co.weltalio.amasia.model.PublishPostModel;
import kr.co.weltalio.amasia.model.SubscribeModel;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.model.VideoModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.payment.PurchasePinDialog;
import kr.co.weltalio.amasia.payment.PurchaseStarDialog;
import kr.co.weltalio.amasia.ui.SendStarDialog;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.ChatMessenger;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;
import kr.co.weltalio.amasia.util.video.AMVideoActivity;

import retrofit2.Call;
import retrofit2.Response;

import session.AppSession;

public class PublishPostActivity
        extends AMActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.swipy)
    SwipyRefreshLayout refreshLayout;

    /**
     * Its item count also serves as the paging offset for the next request.
     */
    protected PublishPostAdapter adapter;

    /**
     * Set in onCreate before updateTitle reads it, so the publisher must already be in
     * GlobalUserPool when this activity starts.
     */
    private UserModel user;

    /**
     * The title button closes the screen; the settings button opens PublishActivity with the
     * publisher's id under "PUB_USER".
     */
    private View.OnClickListener toolbarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.title_btn) {

                finish();
            }
            else if (v.getId() == R.id.publish_setting_btn) {

                Intent intent = new Intent(PublishPostActivity.this,
                        PublishActivity.class);
                intent.putExtra("PUB_USER", user.getUserId());
                startActivity(intent);
            }
        }
    };

    private View.OnClickListener messageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Maps the tapped row back to its adapter position; only YOUR_PHOTO, YOUR_VOICE and
            // YOUR_VIDEO messages react, and all other types are ignored.
            int pos = recyclerView.getChildLayoutPosition(v);
            MessageModel message = adapter.getItem(pos);

            MessageType type = message.getType();
            if (type == MessageType.YOUR_PHOTO) {
                Intent intent = new Intent(PublishPostActivity.this, ChatPhotoImageActivity.class);
                intent.putExtra("INTENT_CHAT_IMAGE_MESSAGE_DATA", message);
                intent.putExtra("INTENT_CHAT_IMAGE_RECEIVER_DATA", AppSession.getInstance().currentUser);
                startActivity(intent);
            }
            else if (type == MessageType.YOUR_VOICE) {
                // Toggles playback and redraws the row right away to show the new state;
                // onVoiceStopped redraws it again when playback ends.
                chatRoomListener.toggleVoice(message, pos);
                adapter.notifyItemChanged(pos);
            }
            else if (type == MessageType.YOUR_VIDEO) {
                VideoModel videoModel = new VideoModel(message.getVideoURL(), message.getMessage());
                AMVideoActivity.start(PublishPostActivity.this, videoModel);
            }
        }
    };

    /**
     * A star purchase needs no handling here; running short of pins opens PurchasePinDialog, and
     * nothing here reacts to a pin purchase.
     */
    private PurchaseStarDialog.OnStarPurchaseListener purchaseStarListener = new PurchaseStarDialog.OnStarPurchaseListener() {
        @Override
        public void onStarPurchased(int star) {

        }

        @Override
        public void onInsufficientPin() {
            final PurchasePinDialog purchasePinDialog = new PurchasePinDialog(PublishPostActivity.this);
            purchasePinDialog.setListener(new PurchasePinDialog.OnPurchaseListener() {
                @Override
                public void onPinPurchased(int currentPin) {
                }
            });
            purchasePinDialog.show();
        }
    };

    private ChatRoomVoicePlayer chatRoomListener = new ChatRoomVoicePlayer() {
        @Override
        public void onVoiceStopped(final int position) {

            // Posts the refresh to the main thread, so the adapter is only changed on the UI
            // thread whichever thread reports the stop.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyItemChanged(position);
                }
            });
        }

        @Override
        public void onVoiceExpired(MessageModel message) {
        }
    };

    private void loadPosts() {

        final String userId = AppSession.getInstance().getUserId();
        final String publisherId = user.getUserId();
        // With 20 posts already loaded, the request asks for posts starting at offset 20.
        final int offset = adapter.getItemCount();
        Call<AMResponse<List<PublishPostModel>>> call = ApiFactory.INSTANCE.getApiForActivity(this)
                .publishPostList(userId, publisherId, offset);

        AMCallback<AMResponse<List<PublishPostModel>>> callback = new AMCallback<AMResponse<List<PublishPostModel>>>(this) {
            @Override
            public void onFailure(Throwable t) {
                // Both callbacks stop the refresh spinner, so a failed pull does not leave it
                // spinning.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(Response<AMResponse<List<PublishPostModel>>> response) {
                refreshLayout.setRefreshing(false);
                final List<PublishPostModel> result = response.body().data;
                // Reverses the received page in place before handing it to the adapter.
                Collections.reverse(result);
                adapter.setPosts(result);
                // Only the first load scrolls, to the last row (position 19 for 20 posts); later
                // pages leave the scroll position alone.
                if (offset == 0 && adapter.getItemCount() > 0) {
                    recyclerView.smoothScrollToPosition(
                            adapter.getItemCount() - 1);
                }
                // Marks the publisher's last post as read; a SubscribeModel for this publisher
                // must exist in SubscribeManager.
                SubscribeManager.getInstance().getSubscribeModel(publisherId).getPublisher().getLastPost().setIsRead(true);
            }
        };
        call.enqueue(callback);
    }

    private void setupRecyclerView() {

        adapter = new PublishPostAdapter();
        adapter.setOnItemClickListener(messageClickListener);
        recyclerView.setAdapter(adapter);

        // Assumes the layout assigns a LinearLayoutManager to the RecyclerView; stackFromEnd pins
        // rows to the bottom of the list.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        layoutManager.setStackFromEnd(true);
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only a pull from the top loads posts; any other direction starts no request.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    loadPosts();
                }
            }
        });
    }

    private void updateTitle() {
        SubscribeModel subscribeModel = SubscribeManager.getInstance().getSubscribeModel(user.getUserId());
        // Fills publish_chatlist_days with the remaining day count, then puts the nickname in
        // front of the result.
        String message = String.format(getString(R.string.publish_chatlist_days),
                subscribeModel.getRemainDaysInt());
        message = user.getNickname() + message;
        Button button = (Button) findViewById(R.id.title_btn);
        button.setText(message);
    }

    @OnClick void chatBtnCB() {
        logDebug("chat");
        // Opens the chat room with the publisher shown on this screen.
        ChatRoomActivity.start(this, user.getUserId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_post);
        setCustomActionBar(R.layout.actionbar_publish_post, toolbarClickListener);

        String publisherId = getIntent().getStringExtra("publisherId");
        user = GlobalUserPool.getInstance().get(publisherId);

        updateTitle();
        setupRecyclerView();
        loadPosts();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning here after the subscription has ended closes this
        // screen.
        if (!SubscribeManager.getInstance().isSubscribed(user.getUserId())) {
            finish();
        }
    }

    @OnClick void sendStarBtnCB() {
        logDebug("send star");
        // A blocked publisher gets only an information message, and no star dialog is shown.
        if (BlockManager.getInstance().isBlocked(user.getUserId())) {
            BasicDialogFactory.showMessage(this, getString(R.string.block_info)).show();
            return;
        }

        SendStarDialog sendStarDialog = new SendStarDialog(this, new SendStarDialog.SendStarListener() {
            @Override
            public void onStarSend(final int star) {
                showProgressDialog();
                // Sends the star through a ChatMessenger built with the publisher's id and chat
                // pin; the progress dialog stays up until the message callback arrives.
                new ChatMessenger(user.getUserId(), user.getChatPin(), new ChatMessenger.MessageCallback() {
                    @Override
                    public void onMessage(MessageModel messageModel) {
                        // Deducts the stars from the session user's local balance, so sending 5
                        // calls addStar(-5); only then are the progress dialog and toast handled
                        // on the UI thread.
                        AppSession.getInstance().currentUser.addStar(-star);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String message = String.format(getString(R.string.chat_room_sent_star),
                                        user.getNickname(), String.valueOf(star));
                                dismissProgressDialog();
                                Toast.makeText(PublishPostActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }).sendStar(star);
            }

            @Override
            public void onNotEnoughStars() {}

            @Override
            public void onPurchaseStar() {
                // Opens the star purchase dialog with purchaseStarListener, so a lack of pins can
                // lead on to the pin purchase dialog.
                PurchaseStarDialog purchaseStarDialog = new PurchaseStarDialog(PublishPostActivity.this);
                purchaseStarDialog.setListener(purchaseStarListener);
                purchaseStarDialog.show();
            }
        });
        sendStarDialog.show();
    }
}
