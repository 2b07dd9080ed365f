/*
 * Connects a ChatRoomBottomView to the views of its inflated layout. The constructor assigns the
 * four auto-delete ImageViews and two drawables straight into the target's fields. It also
 * attaches a click listener to each of seven buttons, and each listener calls the matching handler
 * on the target. The button references are kept so unbind can detach those listeners later.
 * Lookups go through Utils.findRequiredView and findRequiredViewAsType, which throw when the id is
 * absent or the view has the wrong type; the quoted string names the field or method in that
 * error.
 */
package kr.co.weltalio.amasia.main.chatlist.chatroom.bottom;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ahing.korean.R;

public class ChatRoomBottomView_ViewBinding implements Unbinder {

    @Override
    @UiThread
    public void unbind() {
        // Each button is cleared only if still set, so a second unbind call does nothing. The
        // target's bound fields are left as they are.
        if (cameraButton != null) {
            cameraButton.setOnClickListener(null);
            cameraButton = null;
        }
        if (galleryButton != null) {
            galleryButton.setOnClickListener(null);
            galleryButton = null;
        }
        if (voiceButton != null) {
            voiceButton.setOnClickListener(null);
            voiceButton = null;
        }
        if (pinButton != null) {
            pinButton.setOnClickListener(null);
            pinButton = null;
        }
        if (starButton != null) {
            starButton.setOnClickListener(null);
            starButton = null;
        }
        if (autoDeleteButton != null) {
            autoDeleteButton.setOnClickListener(null);
            autoDeleteButton = null;
        }
        if (uploadButton != null) {
            uploadButton.setOnClickListener(null);
            uploadButton = null;
        }
    }

    /**
     * Held only so unbind can remove the listeners attached in the constructor.
     */
    private View cameraButton;
    private View galleryButton;
    private View voiceButton;
    private View pinButton;
    private View starButton;
    private View autoDeleteButton;
    private View uploadButton;

    @UiThread
    public ChatRoomBottomView_ViewBinding(final ChatRoomBottomView target, View source) {
        target.galleryAutoDeleteImageView = Utils.findRequiredViewAsType(source, R.id.gallery_auto_delete_imageview, "field 'galleryAutoDeleteImageView'", ImageView.class);
        target.cameraAutoDeleteImageView = Utils.findRequiredViewAsType(source, R.id.camera_auto_delete_imageview, "field 'cameraAutoDeleteImageView'", ImageView.class);
        target.voiceAutoDeleteImageView = Utils.findRequiredViewAsType(source, R.id.voice_auto_delete_imageview, "field 'voiceAutoDeleteImageView'", ImageView.class);
        target.videoAutoDeleteImageView = Utils.findRequiredViewAsType(source, R.id.video_auto_delete_imageview, "field 'videoAutoDeleteImageView'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.camera_btn, "method 'onClickCameraBtn'");
        cameraButton = view;
        // DebouncingOnClickListener suppresses a click that comes right after another, so a quick
        // double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCameraBtn();
            }
        });
        view = Utils.findRequiredView(source, R.id.gallery_btn, "method 'onClickGalleryBtn'");
        galleryButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickGalleryBtn();
            }
        });
        view = Utils.findRequiredView(source, R.id.voice_btn, "method 'onClickVoiceBtn'");
        voiceButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickVoiceBtn();
            }
        });
        view = Utils.findRequiredView(source, R.id.pin_btn, "method 'onClickPinBtn'");
        pinButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPinBtn();
            }
        });
        view = Utils.findRequiredView(source, R.id.star_btn, "method 'onClickStarBtn'");
        starButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickStarBtn();
            }
        });
        view = Utils.findRequiredView(source, R.id.autodelete_btn, "method 'onClickAutoDeleteBtn'");
        autoDeleteButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAutoDeleteBtn();
            }
        });
        // The view with id video_btn is wired to onClickUploadBtn, so that button calls the
        // listener's onUploadClicked rather than a video handler.
        view = Utils.findRequiredView(source, R.id.video_btn, "method 'onClickUploadBtn'");
        uploadButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickUploadBtn();
            }
        });

        // The two drawables are loaded from the source view's context through ContextCompat, which
        // picks the right lookup for the device's API level.
        Context context = source.getContext();

        target.autoDeleteOn = ContextCompat.getDrawable(context, R.drawable.icon_chatroom_bottommenu_autodelete_on);
        target.autoDeleteOff = ContextCompat.getDrawable(context, R.drawable.icon_chatroom_bottommenu_autodelete);
    }
}
