/*
 * Lets the user record or pick one video, shows its thumbnail, and passes it to
 * NewAlbumPinSettingActivity from the action bar's next button. selectedVideo is the only state:
 * recording and gallery picking each end in a callback that sets it and refreshes the views, and
 * deleting clears it. A gallery pick returns on request 1019 with a path list whose first entry is
 * processed by VideoPicker. When the pin screen returns RESULT_OK on request 1011, this activity
 * finishes as well.
 */
package kr.co.weltalio.amasia.common.album.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ahing.korean.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import kr.co.weltalio.amasia.common.album.my.Dialog.VideoSelectionDialog;
import kr.co.weltalio.amasia.common.album.my.Dialog.VideoSelectionDialog.VideoSourceType;
import kr.co.weltalio.amasia.common.gallery.GalleryDetailSingleChoiceActivity;
import kr.co.weltalio.amasia.model.VideoModel;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;
import kr.co.weltalio.amasia.util.video.AMVideoActivity;

import media.VideoPicker;
import media.VideoRecorder;

public class NewVideoAlbumActivity extends AMActivity implements View.OnClickListener {

    @BindView(R.id.video_del_btn) ImageButton videoDelBtn;
    @BindView(R.id.plus_btn) ImageButton videoAddBtn;
    @BindView(R.id.video_thumb_imageview) ImageView videoThumbImageview;
    private VideoModel selectedVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_video_album);
        setBackTwoButtonActionBar(R.string.new_video_album_title, R.string.next, R.drawable.btn_top_confirm, this);
        // With selectedVideo still null, this shows only the add button at start.
        updateVideoViews();
    }

    @OnClick void addVideo(){
        logDebug("addVideo");
        new VideoSelectionDialog(this, new VideoSelectionDialog.OnVideoSourceSelectedListener() {
            @Override
            public void onSourceSelected(VideoSourceType videoSourceType) {
                switch (videoSourceType){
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

    @OnClick void deleteVideo() {
        logDebug("deleteVideo");
        selectedVideo = null;
        updateVideoViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result is ignored for both request codes, so data is read only on
        // RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (1011 == requestCode) {
            finish();
        }

        if(requestCode == 1019) {
            // Only the first path is used, since the gallery screen is the single-choice one.
            ArrayList<String> paths = (ArrayList<String>) data.getSerializableExtra("INTENT_ALBUM_IMG_LIST");
            processPickedVideo(paths.get(0));
        }
    }

    @Override
    public void onClick(View v) {
        // Reached through the action bar buttons, which were given this activity as listener in
        // onCreate.
        if(v.getId() == R.id.back_button) {
            finish();
        } else if(v.getId() == R.id.ok) {
            if(selectedVideo == null) {
                // Without a video, next shows a message built from video_min_time_err with 10
                // rather than opening the pin screen.
                String videoMinTimeSecoud = String.format(getString(R.string.video_min_time_err), 10);
                Toast.makeText(this, videoMinTimeSecoud, Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(this, NewAlbumPinSettingActivity.class);
                intent.putExtra("videoModel", selectedVideo);
                startActivityForResult(intent, 1011);
            }
        }
    }

    @OnClick void playVideo() {
        logDebug("playVideo");
        if(selectedVideo != null) {
            AMVideoActivity.start(this, selectedVideo);
        }
    }

    private void recordVideo() {
        logDebug("doRecording");
        // The same 10 and 30 also fill the duration error text below, so change both together.
        new VideoRecorder().record(NewVideoAlbumActivity.this, 10, 30, new VideoRecorder.RecordCallback() {

            @Override
            public void onVideoReady(VideoModel videoModel) {
                // Each callback other than onProcessingStarted dismisses the progress dialog that
                // onProcessingStarted shows.
                dismissProgressDialog();
                selectedVideo = videoModel;
                updateVideoViews();
            }

            @Override
            public void onError(String errMsg) {
                dismissProgressDialog();
            }

            @Override
            public void onProcessingStarted() {
                showProgressDialog();
                updateLoadingMessage(getString(R.string.recording_video_step));
            }

            @Override
            public void onDurationError(long time) {
                dismissProgressDialog();
                String videoErrMsg = String.format(getString(R.string.video_min_max_time_err), 10, 30);
                BasicDialogFactory.showTitledMessage(NewVideoAlbumActivity.this, getString(R.string.video_sending_err), videoErrMsg).show();
            }
        });
    }

    private void pickVideoFile() {
        logDebug("doVideoFile");
        ArrayList<String> videoPaths = VideoPicker.getVideoPaths(this);
        // The gallery's max number is the count of videos found on the device; with none, a
        // message is shown instead.
        int maxNum = videoPaths.size();
        if (maxNum > 0) {
            Intent intent = new Intent(NewVideoAlbumActivity.this, GalleryDetailSingleChoiceActivity.class);
            intent.putExtra("INTENT_GALLERY_ACTIVITY_MAX_NUM", maxNum);
            intent.putExtra("INTENT_DETAIL_GALLERY_ACTIVITY_TITLE", getString(R.string.gallery_title_video));
            intent.putExtra("INTENT_DETAIL_GALLERY_ACTIVITY_VIDEOS", videoPaths);
            startActivityForResult(intent, 1019);
        } else {
            BasicDialogFactory.showMessage(this, getString(R.string.no_exist_video_file)).show();
        }
    }

    /**
     * The add button and the delete button with the thumbnail are never shown together; which set
     * appears depends only on selectedVideo.
     */
    private void updateVideoViews() {
        if(selectedVideo != null) {
            videoAddBtn.setVisibility(View.GONE);
            videoDelBtn.setVisibility(View.VISIBLE);
            videoThumbImageview.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(selectedVideo.getThumbURL())
                    .into(videoThumbImageview);
        } else {
            videoAddBtn.setVisibility(View.VISIBLE);
            videoDelBtn.setVisibility(View.GONE);
            videoThumbImageview.setVisibility(View.GONE);
        }
    }

    private void processPickedVideo(String path) {
        // Uses the same 10 and 30 limits as recording, and its callbacks update state and the
        // progress dialog in the same way.
        new VideoPicker().processVideo(this, path, 10, 30, new VideoPicker.PickCallback() {
            @Override
            public void onVideoReady(VideoModel videoModel) {
                dismissProgressDialog();
                selectedVideo = videoModel;
                updateVideoViews();
            }

            @Override
            public void onProcessingStarted() {
                showProgressDialog();
                updateLoadingMessage(getString(R.string.recording_video_step));
            }

            @Override
            public void onDurationError(long time) {
                dismissProgressDialog();
                String videoErrMsg = String.format(getString(R.string.video_min_max_time_err), 10, 30);
                BasicDialogFactory.showTitledMessage(NewVideoAlbumActivity.this, getString(R.string.video_sending_err), videoErrMsg).show();
            }

            @Override
            public void onError(String errMsg) {
                dismissProgressDialog();
            }
        });
    }
}
