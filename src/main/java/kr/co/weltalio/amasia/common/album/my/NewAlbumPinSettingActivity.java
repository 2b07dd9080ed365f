/*
 * Lets the user pick a pin amount on a seek bar and then creates an album on the server, either
 * from a video passed in the intent or from image paths that are uploaded first. onCreate decides
 * the mode: image paths go into pendingImages, otherwise a VideoModel is read. The OK click either
 * posts the video album at once or copies the pending paths into backupImages and uploads them one
 * by one, moving each path out of pendingImages and its URL into uploadedUrls until
 * submitImageAlbum posts the URL list. On failure the lists are reset so pendingImages again holds
 * the original paths for a retry. A successful post logs an AppsFlyer event, sets RESULT_OK and
 * finishes.
 */
package kr.co.weltalio.amasia.common.album.my;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.ahing.korean.R;
import com.appsflyer.AppsFlyerLib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kr.co.weltalio.amasia.model.VideoModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.network.JsonBodyBuilder;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.AMSquareTextView;
import kr.co.weltalio.amasia.util.ImageUploader;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;

import session.AppSession;

import org.json.JSONArray;

import retrofit2.Response;

import response.EmptyResponse;

public class NewAlbumPinSettingActivity extends AMActivity {

    @BindView(R.id.pin_textview) AMSquareTextView pinTextView;
    @BindView(R.id.seekBar) SeekBar seekBar;
    @BindViews({R.id.dot2, R.id.dot3, R.id.dot4}) ImageView[] dots;

    @BindDrawable(R.drawable.icon_chatroom_chatpin_bar_dot_on) Drawable dotOn;
    /**
     * Starts at 100, the value the seek bar formula gives for progress 0, so an untouched bar
     * still sends a pin of 100.
     */
    private int pinValue = 100;
    private VideoModel videoModel;

    /**
     * Copy of the paths taken when uploading starts, used to restore pendingImages after a failure
     * because uploading consumes that list.
     */
    private ArrayList<String> backupImages = new ArrayList<>();
    /**
     * Paths still to upload, with the next one at index 0.
     */
    private ArrayList<String> pendingImages = new ArrayList<>();
    /**
     * URLs in upload order, which matches the order of the paths.
     */
    private ArrayList<String> uploadedUrls = new ArrayList<>();





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_album_pin_setting);
        setBackActionBarTitleText(getString(R.string.my_album_new_pin_title));
        seekBar.setOnSeekBarChangeListener(seekBarListener);

        // The image extra wins if both extras are present, leaving videoModel null so hasVideo()
        // is false.
        if(getIntent().hasExtra("INTENT_NEW_ALBUM_IMAGES")) {
            pendingImages.addAll(getIntent().getStringArrayListExtra("INTENT_NEW_ALBUM_IMAGES"));
        } else {
            videoModel = (VideoModel) getIntent().getSerializableExtra("videoModel");
        }

    }

    @OnClick void onClickOkBtn() {
        if(hasVideo()) {
            submitVideoAlbum();
        } else {
            // The copy must be taken before uploadImages, which removes paths from pendingImages
            // as they succeed.
            backupImages.addAll(pendingImages);
            uploadImages();
        }
    }

    private boolean hasVideo() {
        return videoModel != null;
    }

    private void submitVideoAlbum() {
        final JsonBodyBuilder builder = new JsonBodyBuilder();
        builder.put("pin", pinValue);
        // A video album sends the model's JSON string as "images" plus a "type" of "video"; the
        // image album sends no type.
        builder.put("images", videoModel.toJSONString());
        builder.put("type", "video");
        ApiFactory.INSTANCE.getApiForActivity(this).addAlbum(AppSession.getInstance().getAuthToken(), AppSession.getInstance().user.getUserId(), builder.build())
                .enqueue(new AMCallback<AMResponse<EmptyResponse>>(this) {

                    @Override
                    public void onResponse(Response<AMResponse<EmptyResponse>> response) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("userId", AppSession.getInstance().user.getUserId());
                        params.put("gender", AppSession.getInstance().user.getGender().toString());
                        params.put("age", AppSession.getInstance().user.getAge());
                        params.put("country", AppSession.getInstance().user.getCountry());
                        AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "uploadAlbum", params);

                        // The result must be set before finish; NewVideoAlbumActivity waits for
                        // RESULT_OK on request 1011 to close itself too.
                        setResult(RESULT_OK);
                        Toast.makeText(NewAlbumPinSettingActivity.this, getString(R.string.my_album_new_pin_uploaded), Toast.LENGTH_SHORT).show();
                        dismissProgressDialog();
                        finish();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                    }
                });
    }

    // Uploads the images one at a time, then creates the album from the uploaded URLs.
    private void uploadImages() {
        // Only the head path is uploaded per call; the next call starts from the success callback,
        // so uploads run one at a time.
        new ImageUploader(this).upload(pendingImages.get(0), "album", new AMCallback<AMResponse<String>>() {

            @Override
            public void onResponse(Response<AMResponse<String>> response) {
                // A response marked unsuccessful is routed to onFailure, so both kinds of failure
                // reset the state the same way.
                if(response.body().success) {
                    uploadedUrls.add(response.body().data);
                    // Example with three paths: after the first success two remain and the upload
                    // repeats; after the third none remain and the album is posted.
                    pendingImages.remove(0);
                    if(pendingImages.size() > 0) {
                        uploadImages();
                    }
                    else {
                        submitImageAlbum();
                    }
                } else {
                    onFailure(new Throwable("image upload failed"));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                dismissProgressDialog();
                // Clearing backupImages after restoring keeps the next OK click, which appends
                // pendingImages to it again, from doubling the list.
                uploadedUrls.clear();
                pendingImages.clear();
                pendingImages.addAll(backupImages);
                backupImages.clear();
                BasicDialogFactory.showMessage(NewAlbumPinSettingActivity.this, getString(R.string.upload_image_fail)).show();
            }
        });
    }

    private void submitImageAlbum() {

        // The URLs become one JSON array string, such as ["u1","u2"], sent as the "images" field.
        JSONArray array = new JSONArray();
        for(String url : uploadedUrls) {
            array.put(url);
        }

        final JsonBodyBuilder builder = new JsonBodyBuilder();
        builder.put("pin", pinValue);
        builder.put("images", array.toString());

        ApiFactory.INSTANCE.getApiForActivity(this).addAlbum(AppSession.getInstance().getAuthToken(), AppSession.getInstance().user.getUserId(), builder.build())
                .enqueue(new AMCallback<AMResponse<EmptyResponse>>(this) {

                    @Override
                    public void onResponse(Response<AMResponse<EmptyResponse>> response) {
                        Map<String, Object> atts = new HashMap<>();
                        atts.put("userId", AppSession.getInstance().user.getUserId());
                        atts.put("gender", AppSession.getInstance().user.getGender().toString());
                        atts.put("age", AppSession.getInstance().user.getAge());
                        atts.put("country", AppSession.getInstance().user.getCountry());
                        AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "uploadAlbum", atts);

                        setResult(RESULT_OK);
                        Toast.makeText(NewAlbumPinSettingActivity.this, getString(R.string.my_album_new_pin_uploaded), Toast.LENGTH_SHORT).show();
                        dismissProgressDialog();
                        finish();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // Same reset as an upload failure, but without an error dialog.
                        dismissProgressDialog();
                        uploadedUrls.clear();
                        pendingImages.clear();
                        pendingImages.addAll(backupImages);
                        backupImages.clear();
                    }
                });
    }

    /**
     * Built by a field initializer, so it exists before onCreate attaches it to the seek bar.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        // Progress maps to the pin in three ranges, rounded down: steps of 50 up to 300,
        // steps of 50 up to 500, then steps of 100.
        @Override
        public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {

            if (progressValue <= 80) {
                // The multiplication runs before the division, so progress 30 gives 100 + 1500/20
                // = 175, and the rounding below makes it 150; progress 80 gives 300.
                int temp = 100 + 50 * progressValue / 20;
                pinValue = temp % 50 == 0 ? temp : temp - temp % 50;
            } else if(progressValue <=160) {
                // Progress is made relative to the range start; 100 becomes 20, giving 300 +
                // 1000/20 = 350.
                progressValue -= 80;
                int temp = 300 + 50 * progressValue / 20;
                pinValue = temp % 50 == 0 ? temp : temp - temp % 50;
            } else {
                // Progress 176 becomes 16, giving 500 + 1600/16 = 600.
                progressValue -= 160;
                int temp = 500 + 100 * progressValue / 16;
                pinValue = temp % 100 == 0 ? temp : temp - temp % 100;
            }

            // By now progressValue may hold the offset within its range, not the raw bar position.
            logDebug(progressValue + "," + pinValue);
            String pinText = String.format(getString(R.string.multimsg_pin2), pinValue);
            pinTextView.setText(pinText);

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };
}
