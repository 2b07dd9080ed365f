/*
 * Binds SwitchButton's required on view and makes a click on the view with id layout call onClick
 * through a debouncing listener, so rapid repeat taps toggle once; unbind releases nothing.
 */
package kr.co.weltalio.amasia.ui;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ahing.korean.R;

public class SwitchButton_ViewBinding implements Unbinder {
    private View layoutView;

    @UiThread
    public SwitchButton_ViewBinding(SwitchButton target, View source) {
        target.on = Utils.findRequiredViewAsType(source, R.id.on, "field 'on'", RelativeLayout.class);
        // Clicks are taken on layout rather than on on, so they still register while on is
        // invisible.
        layoutView = Utils.findRequiredView(source, R.id.layout, "method 'onClick'");
        layoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Nothing to release.
    }
}
