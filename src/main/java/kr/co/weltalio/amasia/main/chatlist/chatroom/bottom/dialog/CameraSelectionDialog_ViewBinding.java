/*
 * Attaches debounced click listeners to the photo and video buttons of CameraSelectionDialog. Both
 * call the same onClick with the clicked view, so the dialog tells them apart by id. unbind
 * detaches both listeners.
 */
package kr.co.weltalio.amasia.main.chatlist.chatroom.bottom.dialog;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ahing.korean.R;

public class CameraSelectionDialog_ViewBinding implements Unbinder {

    @Override
    @UiThread
    public void unbind() {
        // The null checks make a repeated unbind call a no-op.
        if (photoButton != null) {
            photoButton.setOnClickListener(null);
            photoButton = null;
        }
        if (videoButton != null) {
            videoButton.setOnClickListener(null);
            videoButton = null;
        }
    }

    private View photoButton;
    private View videoButton;

    @UiThread
    public CameraSelectionDialog_ViewBinding(final CameraSelectionDialog target, View source) {
        View view;
        view = Utils.findRequiredView(source, R.id.photo, "method 'onClick'");
        photoButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // findRequiredView throws if either id is missing, so the hidden video view must remain in
        // the dialog's layout.
        view = Utils.findRequiredView(source, R.id.video, "method 'onClick'");
        videoButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }
}
