/*
 * Builds the chat room's bottom action bar and turns each button press into a call on the
 * BottomViewListener set by the host. The camera button opens CameraSelectionDialog. Its choice
 * comes back through onCameraTypeSelected, which either starts a photo capture here or forwards a
 * video request to the listener. A gallery panel can be laid over the bar and reports its
 * selections back through this view. The publisherMode flag is read by showGalleryView and
 * updateAutoDeleteIcons and set by setPublisherMode; it caps gallery selection at one and hides
 * the auto-delete indicators.
 */
package kr.co.weltalio.amasia.main.chatlist.chatroom.bottom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ahing.korean.R;

import java.io.File;
import java.util.ArrayList;

import kr.co.weltalio.amasia.main.chatlist.chatroom.AutoDeleteActivity;
import kr.co.weltalio.amasia.main.chatlist.chatroom.bottom.dialog.CameraSelectionDialog;
import kr.co.weltalio.amasia.util.Gender;
import kr.co.weltalio.amasia.util.PrefsManager;

import session.AppSession;

public class ChatRoomBottomView extends RelativeLayout implements ChatRoomBottomGalleryView.GallerySelectionListener {

    /**
     * Callbacks the host implements. Every button handler and the gallery selection call into it
     * without a null check, so setBottomViewListener must run before the user can press anything.
     */
    public interface BottomViewListener {
        void onVoiceClicked();
        void onVideoCaptureRequested();
        void onGalleryClicked();
        void onImagesSelected(ArrayList<String> paths);
        void onPhotoCaptured(String path);
        void onPinClicked();
        void onClickStarBtn();
        void onUploadClicked();
    }

    @BindView(R.id.gallery_auto_delete_imageview)
    ImageView galleryAutoDeleteImageView;

    @BindView(R.id.camera_auto_delete_imageview)
    ImageView cameraAutoDeleteImageView;

    @BindView(R.id.voice_auto_delete_imageview)
    ImageView voiceAutoDeleteImageView;

    @BindView(R.id.video_auto_delete_imageview)
    ImageView videoAutoDeleteImageView;

    @BindDrawable(R.drawable.icon_chatroom_bottommenu_autodelete_on)
    Drawable autoDeleteOn;

    @BindDrawable(R.drawable.icon_chatroom_bottommenu_autodelete)
    Drawable autoDeleteOff;

    private BottomViewListener listener;
    private ChatRoomBottomGalleryView galleryView;
    /**
     * Stays false until setPublisherMode is called, so the updateAutoDeleteIcons call made from
     * the constructor always shows the icons based on the stored preferences.
     */
    private boolean publisherMode = false;

    public ChatRoomBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void startVideoCapture() {
        listener.onVideoCaptureRequested();
    }

    private void startPhotoCapture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Drops the first five digits of the millisecond clock, e.g. 1234567890123 becomes the
        // file name 67890123.
        String fileName = String.valueOf(System.currentTimeMillis()).substring(5);
        String path = getContext().getExternalCacheDir().getPath() + "/";
        File image = new File(path, fileName);
        // The authority has to match a FileProvider declared for this package, otherwise
        // getUriForFile throws. The content URI lets the camera app write into this app's external
        // cache directory.
        Uri uri = FileProvider.getUriForFile(getContext(), getContext().getApplicationContext().getPackageName() + ".provider", image);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        // the listener learns the target path before the camera app writes the photo there
        String pathToImage = path + fileName;
        // The Activity cast that follows requires this view's context to be an Activity. The
        // camera result arrives in that Activity's onActivityResult with request code 1001.
        listener.onPhotoCaptured(pathToImage);

        ((Activity)getContext()).startActivityForResult(intent, 1001);
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching and then added, so the layout's root becomes a child of this
        // RelativeLayout and ButterKnife binds against that root.
        View view = inflater.inflate(R.layout.view_chat_bottom, this, false);
        this.addView(view);
        ButterKnife.bind(this, view);
        // For female users the pin and star purchase holders are removed from the layout and three
        // dummy holders are shown in their place.
        if (AppSession.getInstance().currentUser.getGender() == Gender.FEMALE) {
            this.findViewById(R.id.purchase_pin_holder).setVisibility(View.GONE);
            this.findViewById(R.id.purchase_star_holder).setVisibility(View.GONE);

            findViewById(R.id.dummy_holder1).setVisibility(View.VISIBLE);
            findViewById(R.id.dummy_holder2).setVisibility(View.VISIBLE);
            findViewById(R.id.dummy_holder3).setVisibility(View.VISIBLE);
        }

        updateAutoDeleteIcons();
    }

    /**
     * Photo is handled entirely here, while Video is only forwarded to the listener, which starts
     * the capture.
     */
    private void onCameraTypeSelected(CameraSelectionDialog.CaptureType captureType) {
        switch (captureType) {
            case Photo:
                startPhotoCapture();
                break;
            case Video:
                startVideoCapture();
                break;
        }
    }

    @Override
    public void onSelectionChanged(ArrayList<String> selections) {
        listener.onImagesSelected(selections);
    }

    /**
     * Removes only the panel held in galleryView, and does nothing if none is shown.
     */
    public void clearGalleryView() {
        if (galleryView != null) {
            this.removeView(galleryView);
            galleryView = null;
        }
    }

    /**
     * Each call adds a new full-size panel over the bar without removing an earlier one. In
     * publisher mode the panel allows a single selection.
     */
    public void showGalleryView() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        galleryView = new ChatRoomBottomGalleryView(getContext());
        galleryView.setLayoutParams(params);
        this.addView(galleryView);
        galleryView.setBottomGalleryListener(this);
        if (publisherMode) {
            galleryView.setMaxCount(1);
        }
    }

    /**
     * The photo preference drives both the gallery and camera icons, while voice and video each
     * have their own key. In publisher mode all four icons are hidden instead.
     */
    public void updateAutoDeleteIcons() {
        if (publisherMode) {
            galleryAutoDeleteImageView.setVisibility(GONE);
            cameraAutoDeleteImageView.setVisibility(GONE);
            voiceAutoDeleteImageView.setVisibility(GONE);
            videoAutoDeleteImageView.setVisibility(GONE);
        } else {
            boolean photoAutoDelete = PrefsManager.getInstance().getBoolean2("PREF_AUTO_DELETE_PHOTO");
            galleryAutoDeleteImageView.setImageDrawable(photoAutoDelete ? autoDeleteOn : autoDeleteOff);
            cameraAutoDeleteImageView.setImageDrawable(photoAutoDelete ? autoDeleteOn : autoDeleteOff);

            boolean voiceAutoDelete = PrefsManager.getInstance().getBoolean2("PREF_AUTO_DELETE_VOICE");
            voiceAutoDeleteImageView.setImageDrawable(voiceAutoDelete ? autoDeleteOn : autoDeleteOff);

            boolean videoAutoDelete = PrefsManager.getInstance().getBoolean2("PREF_AUTO_DELETE_VIDEO");
            videoAutoDeleteImageView.setImageDrawable(videoAutoDelete ? autoDeleteOn : autoDeleteOff);
        }
    }

    @OnClick
    void onClickCameraBtn() {
        CameraSelectionDialog dialog = new CameraSelectionDialog(getContext(), captureType -> onCameraTypeSelected(captureType));
        dialog.show();
    }

    @OnClick
    void onClickGalleryBtn() {
        listener.onGalleryClicked();
    }

    @OnClick
    void onClickVoiceBtn() {
        listener.onVoiceClicked();
    }

    @OnClick
    void onClickPinBtn() {
        listener.onPinClicked();
    }

    @OnClick
    void onClickStarBtn() {
        listener.onClickStarBtn();
    }

    /**
     * Only opens the settings screen; the icons here change again only when updateAutoDeleteIcons
     * is called.
     */
    @OnClick
    void onClickAutoDeleteBtn() {
        Intent intent = new Intent(getContext(), AutoDeleteActivity.class);
        getContext().startActivity(intent);
    }

    @OnClick
    void onClickUploadBtn() {
        listener.onUploadClicked();
    }

    public void setBottomViewListener(BottomViewListener listener) {
        this.listener = listener;
    }

    /**
     * Passing false leaves the auto-delete holder as it was. The four icons follow the new mode
     * only on the next updateAutoDeleteIcons call.
     */
    public void setPublisherMode(boolean publisherMode) {
        this.publisherMode = publisherMode;

        if (publisherMode) {
            findViewById(R.id.autodelete_holder).setVisibility(GONE);
        }
    }
}
