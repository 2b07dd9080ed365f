/*
 * Shows a small title-less dialog that asks for a capture type and passes the choice to a
 * SelectionListener after closing itself. Only the photo option is visible, because onCreate hides
 * the video button.
 */
package kr.co.weltalio.amasia.main.chatlist.chatroom.bottom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ahing.korean.R;

public class CameraSelectionDialog extends Dialog {

    public enum CaptureType {
        Photo,
        Video,
    }

    public interface SelectionListener {
        void onCaptureTypeSelected(CaptureType captureType);
    }

    public CameraSelectionDialog(Context context, SelectionListener listener) {
        super(context);
        // Requested in the constructor, before onCreate sets the content view, because window
        // features must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        this.listener = listener;
    }

    @OnClick
    void onClick(View view) {
        CaptureType captureType = null;
        switch (view.getId()) {
            case R.id.photo:
                captureType = CaptureType.Photo;
                break;
            case R.id.video:
                captureType = CaptureType.Video;
                break;
        }

        // Closing before the callback means the dialog is already gone when the listener starts
        // the capture.
        dismiss();

        listener.onCaptureTypeSelected(captureType);
    }

    private SelectionListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_camera_selection);
        ButterKnife.bind(this);

        findViewById(R.id.video).setVisibility(View.GONE);
    }
}
