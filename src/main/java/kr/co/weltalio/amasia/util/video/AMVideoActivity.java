/*
 * Launch requests carry the VideoModel, and optionally a preview length, in the Intent. onCreate
 * reads them, takes the callback that playVideoWithCallback parked in a static field, wires the
 * VideoView listeners and starts loading the URL. Once the player is prepared, a preview is
 * watched by a runnable on the main-thread handler that polls the playback position. endPreview is
 * the one exit that stops playback, closes the screen and asks for the purchase. onDestroy removes
 * any poll still pending.
 */
package kr.co.weltalio.amasia.util.video;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.ahing.korean.R;
import com.bumptech.glide.Glide;

import kr.co.weltalio.amasia.model.VideoModel;
import kr.co.weltalio.amasia.util.AMActivity;

/**
 * Full-screen player for one VideoModel (android.widget.VideoView over its URL, its thumbnail
 * shown until the video is ready). With a preview length the video stops after that many seconds,
 * the screen closes and the VideoPlayCallback is asked for the purchase.
 */
public class AMVideoActivity extends AMActivity {

    /**
     * Called at most once per preview, after the player screen has already started finishing.
     */
    public interface VideoPlayCallback {
        void onPurchaseRequested();
    }

    private static final String INTENT_VIDEO_MODEL = "INTENT_VIDEO_MODEL";
    private static final String INTENT_VIDEO_PREVIEW_SECONDS = "INTENT_VIDEO_PREVIEW_SECONDS";
    /**
     * A preview can run past its limit by up to about one interval: with a 15 s limit, a check at
     * 14.9 s reschedules and the stop comes near 15.1 s.
     */
    private static final int PREVIEW_CHECK_MILLIS = 200;

    /** Handed from playVideoWithCallback to the next AMVideoActivity; a callback cannot go in an Intent. */
    private static VideoPlayCallback pendingCallback;

    private VideoView videoView;
    private ImageView thumbImageView;
    private ProgressBar progressBar;

    private VideoPlayCallback playCallback;
    /** 0 plays the whole video. */
    private int previewSeconds;
    /**
     * Used only for previewCheck, which endPreview and onDestroy both remove.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * No preview extra is put, so onCreate reads previewSeconds as 0, plays the whole video and
     * drops any pending callback.
     */
    public static void start(AMActivity activity, VideoModel videoModel) {
        Intent intent = new Intent(activity, AMVideoActivity.class);
        intent.putExtra(INTENT_VIDEO_MODEL, videoModel);
        activity.startActivity(intent);
    }

    public static void launch(AMActivity activity, VideoModel videoModel) {
        start(activity, videoModel);
    }

    public static void startVideo(AMActivity activity, VideoModel videoModel) {
        start(activity, videoModel);
    }

    public static void playVideo(AMActivity activity, VideoModel videoModel) {
        start(activity, videoModel);
    }

    /**
     * Plays only the first previewSeconds seconds, then closes and calls
     * callback.onPurchaseRequested().
     */
    public static void playVideoWithCallback(AMActivity activity, VideoModel videoModel, int previewSeconds,
                                             VideoPlayCallback callback) {
        // The static field must be set before startActivity. A second call made before this
        // activity's onCreate runs replaces the first callback.
        pendingCallback = callback;
        Intent intent = new Intent(activity, AMVideoActivity.class);
        intent.putExtra(INTENT_VIDEO_MODEL, videoModel);
        intent.putExtra(INTENT_VIDEO_PREVIEW_SECONDS, previewSeconds);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_am_video);
        hideActionBar();

        videoView = findViewById(R.id.video_view);
        thumbImageView = findViewById(R.id.video_thumb_imageview);
        progressBar = findViewById(R.id.video_progress);
        // Closes the player.
        findViewById(R.id.video_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A launch through start has no extra, so the value falls back to 0.
        previewSeconds = getIntent().getIntExtra(INTENT_VIDEO_PREVIEW_SECONDS, 0);
        if (previewSeconds > 0) {
            playCallback = pendingCallback;
        }
        // Cleared on every create, so a callback left over from earlier is never picked up by a
        // later full-length playback.
        pendingCallback = null;

        VideoModel videoModel = (VideoModel) getIntent().getSerializableExtra(INTENT_VIDEO_MODEL);
        // The early return skips setting up the listeners, since the screen is already closing.
        if (videoModel == null || videoModel.getVideoURL() == null) {
            Toast.makeText(this, getString(R.string.media_video_play_error), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        if (videoModel.getThumbURL() != null) {
            Glide.with(this).load(videoModel.getThumbURL()).into(thumbImageView);
        }

        videoView.setMediaController(new MediaController(this));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The thumbnail and spinner stay visible until the video can actually play.
                progressBar.setVisibility(View.GONE);
                thumbImageView.setVisibility(View.GONE);
                videoView.start();
                if (previewSeconds > 0) {
                    // The first position check runs 200 ms after playback starts, then reschedules
                    // itself.
                    handler.postDelayed(previewCheck, PREVIEW_CHECK_MILLIS);
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // A preview shorter than its limit still ends in the purchase request.
                if (previewSeconds > 0) {
                    endPreview();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(AMVideoActivity.this, getString(R.string.media_video_play_error), Toast.LENGTH_SHORT).show();
                finish();
                // Returning true marks the error as handled here, so VideoView shows no error
                // dialog of its own.
                return true;
            }
        });
        videoView.setVideoURI(Uri.parse(videoModel.getVideoURL()));
    }

    private final Runnable previewCheck = new Runnable() {
        @Override
        public void run() {
            // Stops polling once the screen is closing.
            if (isFinishing()) {
                return;
            }
            // For example, previewSeconds 15 ends the preview once the position reaches 15000 ms.
            if (videoView.getCurrentPosition() >= previewSeconds * 1000) {
                endPreview();
            } else {
                handler.postDelayed(this, PREVIEW_CHECK_MILLIS);
            }
        }
    };

    private void endPreview() {
        // Removing the pending check first keeps the poll from calling endPreview again.
        handler.removeCallbacks(previewCheck);
        videoView.stopPlayback();
        finish();
        if (playCallback != null) {
            // The field is nulled before the call, so a second endPreview, from the poll and from
            // completion both, asks for the purchase only once.
            VideoPlayCallback callback = playCallback;
            playCallback = null;
            callback.onPurchaseRequested();
        }
    }

    @Override
    protected void onDestroy() {
        // Without this, a queued check could still run after the activity is destroyed.
        handler.removeCallbacks(previewCheck);
        super.onDestroy();
    }
}
