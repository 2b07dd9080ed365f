/*
 * Screen where the signed-in user writes posts (text, emoticon, photo, voice or video) and browses
 * the posts already published. Every input path turns its content into a type string and a message
 * string (JSON for media) and hands them to sendPublishMessage. A successful post clears the list,
 * reloads it from offset zero and forwards the post through PublisherPostSender. Selected photos
 * wait in selectedImagePaths and are uploaded one at a time by uploadNextImage, which calls itself
 * until the queue is empty. The bottom panel counts as closed when its layout height is 0, and the
 * voice recorder lives in fragmentContainer; back presses close these layers one at a time.
 */
package kr.co.weltalio.amasia.common.publish;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.ahing.korean.R;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kr.co.weltalio.amasia.common.gallery.GalleryDetailSingleChoiceActivity;
import kr.co.weltalio.amasia.main.chatlist.chatroom.ChatPhotoImageActivity;
import kr.co.weltalio.amasia.main.chatlist.chatroom.ChatRoomVoicePlayer;
import kr.co.weltalio.amasia.main.chatlist.chatroom.bottom.ChatRoomBottomView;
import kr.co.weltalio.amasia.main.chatlist.chatroom.voice.VoiceRecordingFragment;
import kr.co.weltalio.amasia.model.Emoticon;
import kr.co.weltalio.amasia.model.MessageModel;
import kr.co.weltalio.amasia.model.PublishPostModel;
import kr.co.weltalio.amasia.model.VideoModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.network.JsonBodyBuilder;
import kr.co.weltalio.amasia.network.PublisherPostSender;
import kr.co.weltalio.amasia.ui.EmoticonDialog;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.BaseTask;
import kr.co.weltalio.amasia.util.ImageUploader;
import kr.co.weltalio.amasia.util.PrefsManager;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;
import kr.co.weltalio.amasia.util.video.AMVideoActivity;

import media.VideoPicker;
import media.VideoRecorder;

import org.json.JSONException;
import org.json.JSONObject;

import response.EmptyResponse;

import retrofit2.Response;

import session.AppSession;

public class PublisherChatroomActivity extends AMActivity implements ChatRoomBottomView.BottomViewListener {

    /**
     * Queue of local image paths waiting to upload; index 0 is the one being uploaded. The request
     * 1003 result replaces the whole list, while the panel's close button and upload failures
     * empty it.
     */
    protected ArrayList<String> selectedImagePaths = new ArrayList<>();

    @BindView(R.id.recyclerview) RecyclerView recyclerView;
    protected MessageAdapter adapter;
    @BindView(R.id.edit_text_area) LinearLayout editTextArea;
    @BindView(R.id.message_edittext) EditText msgEditText;
    @BindView(R.id.send_btn) Button sendBtn;
    @BindView(R.id.bottom_view) ChatRoomBottomView bottomView;
    @BindView(R.id.swipy) SwipyRefreshLayout refreshLayout;
    @BindView(R.id.custom_view_container) FrameLayout customViewContainer;
    @BindView(R.id.fragment_container) FrameLayout fragmentContainer;
    /**
     * Pixel height given to the bottom panel when it opens. Other methods treat a layout height of
     * 0 as "panel closed".
     */
    @BindDimen(R.dimen.chat_bottom_height) int bottomViewHeight;

    /**
     * Voice recording fragment added by onVoiceClicked. removeFragment expects it to be set, so
     * removeFragment must not run before a recorder has been opened.
     */
    private Fragment currentFragment;

    /**
     * Camera path stored by onPhotoCaptured. It only joins the upload queue when request 1001
     * returns RESULT_OK.
     */
    private String pendingImagePath;

    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            logError("focus : " + hasFocus);
            // Gaining focus closes the bottom panel so the keyboard and panel are not open
            // together. Losing focus hides the keyboard; onClickPlusBtn relies on this when it
            // calls clearFocus.
            if (hasFocus) {
                hideBottomView();
            } else {
                // hide the keyboard
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    };

    private VoiceRecordingFragment.VoiceRecordingListener voiceListener = new VoiceRecordingFragment.VoiceRecordingListener() {
        @Override
        public void onRecordingComplete(String path, long duration) {
            // The recorder is removed before the post is built. If a put fails, the partly filled
            // JSON is still sent as a "voice" post.
            removeFragment();
            JSONObject voiceJson = new JSONObject();
            try {
                voiceJson.put("url", path);
                voiceJson.put("time", duration);
                voiceJson.put("setExpired", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendPublishMessage("voice", voiceJson.toString());
        }

        @Override
        public void onRecordingCancelled() {
            removeFragment();
        }
    };

    /**
     * Removes the recorder fragment and collapses its container. onBackPressed decides whether a
     * recorder is open by the container's child count.
     */
    private void removeFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.remove(currentFragment);
        ft.commit();

        fragmentContainer.setVisibility(View.GONE);
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Maps the tapped row view back to its adapter position. Only own photo, voice and
            // video messages react to a tap.
            int pos = recyclerView.getChildLayoutPosition(v);
            final MessageModel msg = adapter.getItem(pos);
            MessageModel.MessageType type = msg.getType();
            if (type == MessageModel.MessageType.MY_PHOTO) {
                Intent intent = new Intent(PublisherChatroomActivity.this, ChatPhotoImageActivity.class);
                intent.putExtra("INTENT_CHAT_IMAGE_MESSAGE_DATA", msg);
                intent.putExtra("INTENT_CHAT_IMAGE_RECEIVER_DATA", AppSession.getInstance().user);
                startActivity(intent);
            } else if (type == MessageModel.MessageType.MY_VOICE) {
                // Toggles playback for this voice message, then rebinds the row so its play state
                // is redrawn.
                messageListener.toggleVoice(msg, pos);
                adapter.notifyItemChanged(pos);
            } else if (type == MessageModel.MessageType.MY_VIDEO) {
                VideoModel video = new VideoModel(msg.getVideoURL(), msg.getMessage());
                AMVideoActivity.startVideo(PublisherChatroomActivity.this, video);
            }
        }
    };

    private ChatRoomVoicePlayer messageListener = new ChatRoomVoicePlayer() {
        @Override
        public void onVoiceStopped(final int position) {
            // The adapter notification is posted to the UI thread, because RecyclerView changes
            // must happen there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyItemChanged(position);
                }
            });
        }

        @Override
        public void onVoiceExpired(MessageModel item) {

        }
    };

    /**
     * While images are queued, the send button uploads them and ignores the text box;
     * onImagesSelected disables the box in that case. Empty text sends nothing. After a text send
     * the box is cleared.
     */
    @OnClick void onClickSendBtn() {
        if (selectedImagePaths.size() > 0) {
            uploadNextImage();
        } else {
            if (msgEditText.getText().length() == 0) return;
            sendPublishMessage("text", msgEditText.getText().toString());
            msgEditText.setText(null);
        }
    }

    @OnClick void onClickEmoticonBtn() {
        EmoticonDialog dialog = new EmoticonDialog(this, new EmoticonDialog.EmoticonSelectListener() {
            @Override
            public void onEmoticonSelected(Emoticon emoticon) {
                sendPublishMessage("emoticon", emoticon.toString());
            }
        });
        dialog.show();
    }

    /**
     * Toggles the bottom panel. Opening with the keyboard up waits 200 ms, so clearFocus (through
     * focusListener) can hide the keyboard before the panel takes its height. Closing also drops
     * the gallery selection and re-enables typing.
     */
    @OnClick void onClickPlusBtn () {
        logDebug("plus btn");
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomView.getLayoutParams();

        if (layoutParams.height == 0) {
            int delay = 0;

            if (msgEditText.isFocused()) {
                delay = 200;
            }

            msgEditText.clearFocus();

            // show bottom view after hiding keyboard
            BaseTask.runDelayed(this, delay, new Runnable() {
                @Override
                public void run() {
                    layoutParams.height = bottomViewHeight;
                    bottomView.setLayoutParams(layoutParams);
                    Animation anim = AnimationUtils.loadAnimation(bottomView.getContext(),
                            android.R.anim.fade_in);
                    bottomView.startAnimation(anim);
                }
            });

        } else {
            layoutParams.height = 0;
            bottomView.setLayoutParams(layoutParams);
            bottomView.clearGalleryView();
            setInputEnabled(true);
            selectedImagePaths.clear();
        }
    }

    /**
     * A disabled text box gets a grey background; an enabled one gets a fully transparent one.
     */
    private void setInputEnabled(boolean isEnable) {
        if (isEnable) {
            msgEditText.setEnabled(true);
            msgEditText.setBackgroundColor(Color.parseColor("#00000000"));
        } else {
            msgEditText.setEnabled(false);
            msgEditText.setBackgroundColor(Color.parseColor("#FFCCCCCC"));
        }
    }

    /**
     * Closes the panel without touching selectedImagePaths. onActivityResult depends on this,
     * because it calls this method just before uploading the queue.
     */
    protected void hideBottomView() {
        setInputEnabled(true);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomView.getLayoutParams();
        layoutParams.height = 0;
        bottomView.setLayoutParams(layoutParams);
        bottomView.clearGalleryView();
    }

    /**
     * upload next image in the lists of selectedImagePaths
     */
    protected void uploadNextImage() {
        // The send button stays disabled for the whole upload chain and is re-enabled only when
        // the queue is empty. For example, with [a, b]: a uploads, a photo post is sent and a is
        // removed; then b does the same; the empty queue then closes the panel and re-enables
        // sending.
        sendBtn.setEnabled(false);

        if (selectedImagePaths.size() == 0) {
            hideBottomView();
            sendBtn.setEnabled(true);
            return;
        }

        ImageUploader uploader = new ImageUploader(this);
        uploader.upload(selectedImagePaths.get(0), "chatting", new AMCallback<AMResponse<String>>(this) {
            @Override
            public void onFailure(Throwable t) {
                // A failure drops the rest of the queue. The recursive call then takes the empty
                // branch, which restores the panel and the send button.
                selectedImagePaths.clear();
                BasicDialogFactory.showMessage(PublisherChatroomActivity.this,
                        getString(R.string.upload_image_fail)).show();
                uploadNextImage();
            }

            @Override
            public void onResponse(Response<AMResponse<String>> response) {
                // A response whose success flag is false is treated the same as a network failure.
                if (response.body().success) {
                    JSONObject photoJson = new JSONObject();
                    try {
                        photoJson.put("url", response.body().data);
                        photoJson.put("setExpired", false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    sendPublishMessage("photo", photoJson.toString());

                    // The queue may already have been emptied, for example by closing the panel
                    // during the upload, so the head is removed only if it is still there.
                    if (selectedImagePaths.size() > 0) {
                        selectedImagePaths.remove(0);
                    }

                    uploadNextImage();
                    
                } else {
                    onFailure(new Throwable("upload image failed"));
                }
            }
        });
    }

    @Override
    public void onImagesSelected(ArrayList<String> imagePaths) {
        // Typing is allowed only when no image is selected, so text and images are never sent
        // together.
        setInputEnabled(imagePaths.size() == 0);
        selectedImagePaths.clear();
        selectedImagePaths.addAll(imagePaths);
    }

    @Override
    public void onPinClicked() {

    }

    @Override
    public void onClickStarBtn() {

    }

    @Override
    public void onVoiceClicked() {
        // Each call creates and adds a new recorder fragment and makes its container visible. The
        // recorder's listener later removes it through removeFragment.
        currentFragment = new VoiceRecordingFragment();
        ((VoiceRecordingFragment) currentFragment).setListener(voiceListener);
        FragmentManager fm = getSupportFragmentManager();

        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.fragment_container, currentFragment);
        ft.commit();

        fragmentContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGalleryClicked() {
        // 0 is PERMISSION_GRANTED. When the permission is missing, request code 0 is used, and
        // onRequestPermissionsResult opens the gallery once every permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        } else {
            bottomView.showGalleryView();
        }
    }

    @Override
    public void onVideoCaptureRequested() {
        logDebug("onClickVideoBtn");
        VideoRecorder recorder = new VideoRecorder();
        // The same 1 and 10 are passed as the min and max values in the duration error message
        // below, so any change must be made in both places.
        recorder.record(this, 1, 
                10, new VideoRecorder.RecordCallback() {
            @Override
            public void onVideoReady(VideoModel videoModel) {
                dismissProgressDialog();
                JSONObject videoJson = new JSONObject();

                try {
                    videoJson.put("video", videoModel.toJSONString());
                    // Unlike photo and voice posts, whose setExpired is always false, video posts
                    // take setExpired from the auto-delete preference.
                    videoJson.put("setExpired", PrefsManager.getInstance().getBoolean("PREF_AUTO_DELETE_VIDEO"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                sendPublishMessage("video", videoJson.toString());
            }

            @Override
            public void onProcessingStarted() {
                showProgressDialog();
                updateLoadingMessage(getString(R.string.recording_video_step));
            }

            @Override
            public void onDurationError(long duration) {
                dismissProgressDialog();
                // show error message
                String durationErrMsg = String.format(getString(R.string.video_min_max_time_err),
                        1, 10);
                BasicDialogFactory.showTitledMessage(PublisherChatroomActivity.this,
                        getString(R.string.video_sending_err), durationErrMsg).show();
            }

            @Override
            public void onError(String message) {
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onUploadClicked() {
        // The picker's maximum is set to the number of videos found. The result comes back under
        // request 1019, where only the first chosen path is used.
        ArrayList<String> videos = VideoPicker.getVideoFiles(this);
        int videoCount = videos.size();

        if (videoCount > 0) {
            Intent intent = new Intent(this, GalleryDetailSingleChoiceActivity.class);
            intent.putExtra("INTENT_GALLERY_ACTIVITY_MAX_NUM", videoCount);
            intent.putExtra("INTENT_DETAIL_GALLERY_ACTIVITY_TITLE",
                    getString(R.string.gallery_title_video));
            intent.putExtra("INTENT_DETAIL_GALLERY_ACTIVITY_VIDEOS", videos);
            startActivityForResult(intent, 1019);
        } else {
            BasicDialogFactory.showMessage(this, getString(R.string.no_exist_video_file)).show();
        }
    }

    @Override
    public void onPhotoCaptured(String imagePath) {
        // Only stores the path; the upload starts when the camera result arrives as request 1001.
        this.pendingImagePath = imagePath;
        logDebug(imagePath);
    }

    /**
     * Processes a video picked from the gallery with the same 1 and 10 limits, and the same
     * progress and error handling, as the recording path.
     */
    private void sendVideoFile(String videoPath) {
        VideoPicker videoPicker = new VideoPicker();
        videoPicker.pickVideos(PublisherChatroomActivity.this, videoPath,
                1, 10, new VideoPicker.PickCallback() {
                    @Override
                    public void onVideoReady(VideoModel videoModel) {
                        dismissProgressDialog();
                        JSONObject videoJson = new JSONObject();

                        try {
                            videoJson.put("video", videoModel.toJSONString());
                            videoJson.put("setExpired", PrefsManager.getInstance().getBoolean("PREF_AUTO_DELETE_VIDEO"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        sendPublishMessage("video", videoJson.toString());
                    }

                    @Override
                    public void onProcessingStarted() {
                        showProgressDialog();
                        updateLoadingMessage(getString(R.string.recording_video_step));
                    }

                    @Override
                    public void onDurationError(long duration) {
                        dismissProgressDialog();
                        // show error message
                        String durationErrMsg = String.format(getString(R.string.video_min_max_time_err),
                                1, 10);
                        BasicDialogFactory.showTitledMessage(PublisherChatroomActivity.this,
                                getString(R.string.video_sending_err), durationErrMsg).show();
                    }

                    @Override
                    public void onError(String message) {
                        dismissProgressDialog();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery results need both RESULT_OK and a data Intent. For 1003, the returned list
        // replaces the queue before the upload starts.
        if(resultCode == RESULT_OK && data != null){
            if (requestCode == 1003) {
                selectedImagePaths = (ArrayList<String>) data.getSerializableExtra("INTENT_ALBUM_IMG_LIST");
                hideBottomView();
                uploadNextImage();
            } else if (requestCode == 1019) {
                ArrayList<String> videoPaths = (ArrayList<String>) data.getSerializableExtra("INTENT_ALBUM_IMG_LIST");
                hideBottomView();
                sendVideoFile(videoPaths.get(0));
            }
        }

        // Camera result 1001 is checked outside the data check, so it proceeds even when no Intent
        // comes back.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            selectedImagePaths.add(pendingImagePath);
            hideBottomView();
            uploadNextImage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a session user the screen closes before inflating any layout, because later code
        // reads the user's id and nickname.
        if (AppSession.getInstance().user == null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_publisher_chatroom);

        setBackActionBarTitleText(String.format(getString(R.string.publish_chatlist),
                AppSession.getInstance().profile.getFanCount()));

        adapter = new MessageAdapter();
        adapter.setOnItemClickListener(itemClickListener);

        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Stacking from the end keeps the list anchored at the bottom, as in a chat.
        layoutManager.setStackFromEnd(true);

        bottomView.setBottomViewListener(this);
        bottomView.setPublisherMode(true);

        msgEditText.setOnFocusChangeListener(focusListener);

        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only a pull from the top loads another page.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    loadPublishPosts();
                }
            }
        });

        loadPublishPosts();
    }

    private void loadPublishPosts() {
        String accessToken = AppSession.getInstance().getAccessToken();
        String userId = AppSession.getInstance().user.getUserId();
        // The current item count serves as the paging offset, so an empty list (for example after
        // sendPublishMessage clears it) fetches the first page.
        final int offset = adapter.getItemCount();

        ApiFactory.INSTANCE.getApiForActivity(this).publishPostList(accessToken, userId, offset)
                .enqueue(new AMCallback<AMResponse<List<PublishPostModel>>>(this) {
            @Override
            public void onFailure(Throwable t) {
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(Response<AMResponse<List<PublishPostModel>>> response) {
                refreshLayout.setRefreshing(false);
                List<PublishPostModel> messages = response.body().data;

                // The page is reversed before it reaches the adapter, so rows appear in the
                // opposite of the response order.
                Collections.reverse(messages);
                adapter.addItems(messages);

                // Only the first page scrolls to the last row; later pages leave the scroll
                // position alone.
                if (offset == 0 && adapter.getItemCount() > 0) {
                    recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                }
                AppSession.getInstance().setPublishPosts(null);
            }
        });
    }

    protected void sendPublishMessage(final String type, final String message) {
        // The zero-fan warning does not stop the send; the post is still built and submitted.
        showProgressDialog();
        if (AppSession.getInstance().profile.getFanCount() == 0) {
            BasicDialogFactory.showMessage(this, getString(R.string.publish_no_fans)).show();
        }

        JsonBodyBuilder body = new JsonBodyBuilder();
        body.put("type", type);
        body.put("message", message);
        body.put("userId", AppSession.getInstance().user.getUserId());
        body.put("nickname", AppSession.getInstance().user.getNickname());

        ApiFactory.INSTANCE.getApiForActivity(this).addPublishPost(AppSession.getInstance().getAccessToken(),
                body.build()).enqueue(new AMCallback<AMResponse<EmptyResponse>>(this) {
            @Override
            public void onFailure(Throwable t) {
                // AMCallback has closed the progress dialog and shown the network message.
            }

            @Override
            public void onResponse(Response<AMResponse<EmptyResponse>> response) {
                // Clearing the list sets the next load's offset to 0, so the whole list is fetched
                // again and scrolled to the end.
                adapter.clearItems();
                loadPublishPosts();

                PublisherPostSender sender = new PublisherPostSender();
                // The post is forwarded through PublisherPostSender only after the server has
                // accepted it.
                sender.send(message, type, AppSession.getInstance().user.getUserId());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes the innermost layer first: it cancels an open recorder, then removes a
        // custom view, then closes an open bottom panel, and only then leaves the screen.
        if (fragmentContainer.getChildCount() > 0) {
            if (currentFragment instanceof VoiceRecordingFragment) {
                ((VoiceRecordingFragment) currentFragment).cancelRecording();
            }
        } else if (customViewContainer.getChildCount() > 0) {
            customViewContainer.removeView(customViewContainer.getChildAt(0));
        } else if (bottomView.getLayoutParams().height != 0) {
            // hide bottom menu view
            onClickPlusBtn();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The session may be lost while the screen is paused, so the user check is repeated here.
        if (AppSession.getInstance().user == null) {
            finish();
            return;
        }

        bottomView.updateAutoDeleteIcons();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Silences voice playback whenever the screen leaves the foreground.
        if (messageListener != null) {
            messageListener.muteAll();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result does nothing. Any denied permission shows a toast and stops, so the
        // gallery opens only when every requested permission is granted.
        if (grantResults.length > 0) {
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, getString(R.string.permission_denied_external_storage),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            bottomView.showGalleryView();
        }
    }
}
