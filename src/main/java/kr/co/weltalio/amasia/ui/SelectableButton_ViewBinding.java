/*
 * Fills SelectableButton's button field from R.id.button under the source view, and resolves the
 * white and greyish-brown colours from the source's context into its int fields. unbind clears
 * only the button and the target reference, leaving the colours set, and throws
 * IllegalStateException if called twice.
 */
package kr.co.weltalio.amasia.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.ahing.korean.R;

public class SelectableButton_ViewBinding implements Unbinder {
    private SelectableButton target;

    @UiThread
    public SelectableButton_ViewBinding(SelectableButton target, View source) {
        this.target = target;
        target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", Button.class);

        Context context = source.getContext();
        target.colorWhite = ContextCompat.getColor(context, R.color.white);
        target.colorGray = ContextCompat.getColor(context, R.color.greyish_brown);
    }

    @Override
    public void unbind() {
        SelectableButton target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.button = null;
    }
}
