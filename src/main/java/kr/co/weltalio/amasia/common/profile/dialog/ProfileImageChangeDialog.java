package kr.co.weltalio.amasia.common.profile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.ahing.korean.R;

/**
 * Asks where a new profile photo comes from: the camera, the gallery, or the default avatar. The
 * dialog closes itself before the choice is reported, so the next screen opens without it. One
 * instance may be shown again after it was dismissed.
 */
public class ProfileImageChangeDialog extends Dialog implements View.OnClickListener {

    public enum ImageSource {
        Camera,
        Gallery,
        Default,
    }

    public interface ImageChangeListener {
        void onImageSourceSelected(ImageSource source);
    }

    private ImageChangeListener listener;

    public ProfileImageChangeDialog(Context context, ImageChangeListener listener) {
        super(context);
        // Must run before setContentView in onCreate; Android rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_profile_image_change);

        findViewById(R.id.menu_camera).setOnClickListener(this);
        findViewById(R.id.menu_gallery).setOnClickListener(this);
        findViewById(R.id.menu_default_image).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ImageSource source;
        if (v.getId() == R.id.menu_camera) {
            source = ImageSource.Camera;
        } else if (v.getId() == R.id.menu_gallery) {
            source = ImageSource.Gallery;
        } else if (v.getId() == R.id.menu_default_image) {
            source = ImageSource.Default;
        } else {
            return;
        }

        dismiss();
        listener.onImageSourceSelected(source);
    }
}
