package kr.co.weltalio.amasia.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import binding.ViewFinder;

import com.ahing.korean.R;

public class PreferenceActivity_ViewBinding implements Unbinder {

    @UiThread
    public PreferenceActivity_ViewBinding(PreferenceActivity target, View source) {
        target.recyclerView = ViewFinder.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }
}
