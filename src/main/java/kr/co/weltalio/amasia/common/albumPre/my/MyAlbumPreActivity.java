/*
 * Builds and posts a premium video album. The user adds videos one at a time, either by recording
 * or by choosing one of the device's videos through the single-choice gallery, and picks a pin
 * price on a seek bar. Both sources report to the same videoCallback. That callback appends each
 * accepted video to the videos list, which the thumbnail adapter shares and can shrink. The submit
 * button turns that list into the request body. On a successful reply it logs an analytics event,
 * returns RESULT_OK and closes.
 */
package kr.co.weltalio.amasia.common.albumPre.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ahing.korean.R;
import com.appsflyer.AppsFlyerLib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kr.co.weltalio.amasia.common.gallery.OrderedThumbnailAdapter;
import kr.co.weltalio.amasia.common.album.my.Dialog.VideoSelectionDialog;
import kr.co.weltalio.amasia.common.gallery.GalleryDetailSingleChoiceActivity;
import kr.co.weltalio.amasia.model.VideoModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.network.JsonBodyBuilder;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;

import media.VideoPicker;
import media.VideoRecorder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import response.EmptyResponse;

import retrofit2.Response;

import session.AppSession;

/**
 * Uploads a premium album: several videos (recorded or picked, 10 to 30 seconds each, as a video
 * album) and a pin price, posted as one video album to the premium path
 * (POST albums/f/pictok/premium/{userId}). The title comes in INTENT_MY_ALBUM_TITLE.
 */
public class MyAlbumPreActivity extends AMActivity {

    /** Same limit as a photo album. */
    private static final int MAX_VIDEOS = 9;
    /**
     * Shortest and longest accepted clip, in seconds. The same pair goes to the recorder, to the
     * processing of a picked file and to the duration error text, so all three stay in step.
     */
    private static final int MIN_SECONDS = 10;
    private static final int MAX_SECONDS = 30;
    /** Price steps of 50 pins from 100 to 500. */
    private static final int MIN_PIN = 100;
    private static final int PIN_STEP = 50;
    /**
     * Seek bar maximum. Progress runs from 0 to 8, so with MIN_PIN and PIN_STEP the top price is
     * 100 + 50 × 8 = 500.
     */
    private static final int PIN_STEPS = 8;

    /**
     * Accepted videos in upload order. The adapter holds this same list and removes entries from
     * it directly, so submitAlbum sends whatever is left.
     */
    private final ArrayList<VideoModel> videos = new ArrayList<>();
    private OrderedThumbnailAdapter<VideoModel> adapter;
    private TextView pinTextView;
    /**
     * Price sent as pin. onProgressChanged keeps it in step with the seek bar, and it holds the
     * minimum until the bar is moved.
     */
    private int pinValue = MIN_PIN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_album_pre);

        // Falls back to the generic premium upload title when the caller passes no title.
        String title = getIntent().getStringExtra("INTENT_MY_ALBUM_TITLE");
        setBackActionBarTitleText(title != null ? title : getString(R.string.premium_album_uplod));

        RecyclerView recyclerView = findViewById(R.id.pre_album_recyclerview);
        // Thumbnails come from each VideoModel's thumb URL. A tap asks with
        // media_album_remove_confirm before removing the video.
        adapter = new OrderedThumbnailAdapter<>(this, videos, VideoModel::getThumbURL, R.string.media_album_remove_confirm);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);

        pinTextView = findViewById(R.id.pre_album_pin_textview);
        SeekBar seekBar = findViewById(R.id.pre_album_pin_seekbar);
        seekBar.setMax(PIN_STEPS);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress to price: progress 3 gives 100 + 50 × 3 = 250 pins.
                pinValue = MIN_PIN + PIN_STEP * progress;
                showPin();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Fills the label with the starting price before any progress change arrives.
        showPin();

        // Adds a recorded or picked video.
        findViewById(R.id.pre_album_add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit is checked when the add button is tapped, before a source is chosen.
                if (videos.size() >= MAX_VIDEOS) {
                    Toast.makeText(MyAlbumPreActivity.this, String.format(getString(R.string.media_album_max), MAX_VIDEOS), Toast.LENGTH_SHORT).show();
                    return;
                }
                new VideoSelectionDialog(MyAlbumPreActivity.this, new VideoSelectionDialog.OnVideoSourceSelectedListener() {
                    @Override
                    public void onSourceSelected(VideoSelectionDialog.VideoSourceType videoSourceType) {
                        // Recording and file picking both end in videoCallback, which adds the
                        // video once it is accepted.
                        switch (videoSourceType) {
                            case VideoReocrd:
                                recordVideo();
                                break;
                            case VideoFile:
                                pickVideoFile();
                                break;
                        }
                    }
                }).show();
            }
        });
        // Posts the album.
        findViewById(R.id.pre_album_submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAlbum();
            }
        });
    }

    private void showPin() {
        pinTextView.setText(String.format(getString(R.string.multimsg_pin2), pinValue));
    }

    /**
     * Shared by recordVideo and onActivityResult. onProcessingStarted opens the progress dialog,
     * and each of the other three callbacks closes it before showing its result.
     */
    private final VideoRecorder.RecordCallback videoCallback = new VideoRecorder.RecordCallback() {
        @Override
        public void onVideoReady(VideoModel videoModel) {
            dismissProgressDialog();
            videos.add(videoModel);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onProcessingStarted() {
            showProgressDialog();
            updateLoadingMessage(getString(R.string.recording_video_step));
        }

        // Reached when the clip falls outside MIN_SECONDS to MAX_SECONDS. The message shows the
        // allowed bounds, not the measured duration.
        @Override
        public void onDurationError(long duration) {
            dismissProgressDialog();
            String message = String.format(getString(R.string.video_min_max_time_err), MIN_SECONDS, MAX_SECONDS);
            BasicDialogFactory.showTitledMessage(MyAlbumPreActivity.this, getString(R.string.video_sending_err), message).show();
        }

        @Override
        public void onError(String message) {
            dismissProgressDialog();
            BasicDialogFactory.showMessage(MyAlbumPreActivity.this, message).show();
        }
    };

    private void recordVideo() {
        new VideoRecorder().record(this, MIN_SECONDS, MAX_SECONDS, videoCallback);
    }

    private void pickVideoFile() {
        // The device's video files are listed here because the single-choice gallery reads its
        // entries from the intent instead of querying storage. With no videos, a message is shown
        // and no gallery opens.
        ArrayList<String> videoPaths = VideoPicker.getVideoPaths(this);
        if (videoPaths.isEmpty()) {
            BasicDialogFactory.showMessage(this, getString(R.string.no_exist_video_file)).show();
            return;
        }
        Intent intent = new Intent(this, GalleryDetailSingleChoiceActivity.class);
        // GalleryDetailSingleChoiceActivity returns 1 from getMaxCount, so this count does not
        // allow more than one pick.
        intent.putExtra("INTENT_GALLERY_ACTIVITY_MAX_NUM", videoPaths.size());
        intent.putExtra("INTENT_DETAIL_GALLERY_ACTIVITY_TITLE", getString(R.string.gallery_title_video));
        intent.putExtra("INTENT_DETAIL_GALLERY_ACTIVITY_VIDEOS", videoPaths);
        // The same request code is matched in onActivityResult.
        startActivityForResult(intent, 1019);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, missing data and other request codes are ignored.
        if (requestCode == 1019 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> paths = (ArrayList<String>) data.getSerializableExtra("INTENT_ALBUM_IMG_LIST");
            if (paths != null && !paths.isEmpty()) {
                // Only the first path is used, since the single-choice gallery returns one entry.
                // Processing checks the duration against the same bounds and reports through
                // videoCallback, just like a recording.
                new VideoPicker().processVideo(this, paths.get(0), MIN_SECONDS, MAX_SECONDS, videoCallback);
            }
        }
    }

    private void submitAlbum() {
        // An album needs at least one video; with none, nothing is sent.
        if (videos.isEmpty()) {
            Toast.makeText(this, getString(R.string.media_album_min_video), Toast.LENGTH_SHORT).show();
            return;
        }

        // images is the JSON text of an array of {"videoURL", "thumbURL"} objects.
        JSONArray array = new JSONArray();
        for (VideoModel video : videos) {
            try {
                // Each video serialises itself with toJSONString and is parsed back into a
                // JSONObject so it nests as an object. A video whose text fails to parse is left
                // out of the array.
                array.put(new JSONObject(video.toJSONString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        JsonBodyBuilder builder = new JsonBodyBuilder();
        builder.put("pin", pinValue);
        // Sent as a string holding the array text, not as a nested JSON array.
        builder.put("images", array.toString());
        builder.put("type", "video");

        showProgressDialog();
        // The token and user id come from the session. The call runs asynchronously and answers on
        // the callback below.
        ApiFactory.INSTANCE.getApiForActivity(this)
                .addPreAlbum(AppSession.getInstance().getToken(), AppSession.getInstance().user.getUserId(), builder.build())
                .enqueue(new AMCallback<AMResponse<EmptyResponse>>(this) {
                    @Override
                    public void onResponse(Response<AMResponse<EmptyResponse>> response) {
                        // A missing body or success=false shows the server's errMessage, or the
                        // network message when there is none. The screen stays open with its
                        // videos so the user can submit again.
                        if (response.body() == null || !response.body().success) {
                            String message = response.body() == null ? null : response.body().errMessage;
                            BasicDialogFactory.showMessage(MyAlbumPreActivity.this,
                                    message != null ? message : getString(R.string.not_connect_network)).show();
                            return;
                        }

                        // Parameters for the uploadAlbum analytics event, taken from the session
                        // user. The event is logged only after the server accepts the album.
                        Map<String, Object> params = new HashMap<>();
                        params.put("userId", AppSession.getInstance().user.getUserId());
                        params.put("gender", AppSession.getInstance().user.getGender().toString());
                        params.put("age", AppSession.getInstance().user.getAge());
                        params.put("country", AppSession.getInstance().user.getCountry());
                        AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "uploadAlbum", params);

                        Toast.makeText(MyAlbumPreActivity.this, getString(R.string.my_album_new_pin_uploaded), Toast.LENGTH_SHORT).show();
                        // RESULT_OK tells the caller that a new album was posted.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                    }
                });
    }
}
