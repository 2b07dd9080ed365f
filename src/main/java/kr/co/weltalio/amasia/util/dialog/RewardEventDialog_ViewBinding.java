/*
 * Fills RewardEventDialog's imageView from the layout and throws at bind time if the imageview id
 * is missing or is not an ImageView. The dialog sets up its own click handling.
 */
package kr.co.weltalio.amasia.util.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.ahing.korean.R;

public class RewardEventDialog_ViewBinding implements Unbinder {
    @UiThread
    public RewardEventDialog_ViewBinding(RewardEventDialog target, View source) {
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'imageView'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
