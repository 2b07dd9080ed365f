/*
 * Connects OtherPreferenceActivity's recyclerView field to the R.id.recycler_view view found under
 * the source view, and clears that field on unbind. A second unbind throws IllegalStateException
 * because target is nulled by the first.
 */
package kr.co.weltalio.amasia.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.ahing.korean.R;

public class OtherPreferenceActivity_ViewBinding implements Unbinder {
    private OtherPreferenceActivity target;

    @UiThread
    public OtherPreferenceActivity_ViewBinding(OtherPreferenceActivity target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        OtherPreferenceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
