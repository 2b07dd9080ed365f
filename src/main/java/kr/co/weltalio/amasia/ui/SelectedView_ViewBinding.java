/*
 * Copies the required RelativeLayout with id container from the source view into the SelectedView
 * target's container field, failing if the layout lacks it; unbind releases nothing, so that
 * reference stays set.
 */
package kr.co.weltalio.amasia.ui;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.ahing.korean.R;

public class SelectedView_ViewBinding implements Unbinder {
    @UiThread
    public SelectedView_ViewBinding(SelectedView target, View source) {
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Nothing to release.
    }
}
