/*
 * Binds FollowingListFragment's annotated view fields and its string resource from a given root
 * view, and wires the publish button's click to changeToPublishers. Every lookup here is a
 * required one, so an id missing from the layout makes the constructor fail. The click goes
 * through ButterKnife's debouncing listener, which filters rapid repeated taps.
 */
package kr.co.weltalio.amasia.main.followinglist;

import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ahing.korean.R;

public class FollowingListFragment_ViewBinding implements Unbinder {
    /**
     * Must run on the UI thread; source is the root view that holds all the ids looked up below.
     */
    @UiThread
    public FollowingListFragment_ViewBinding(final FollowingListFragment target, View source) {
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
        target.emptyMessageTextView = Utils.findRequiredViewAsType(source, R.id.empty_message, "field 'emptyMessageTextView'", TextView.class);
        target.publisherContainer = Utils.findRequiredViewAsType(source, R.id.publisher_fragment_container, "field 'publisherContainer'", FrameLayout.class);
        // tabContainer is looked up as a plain View, with no type cast.
        target.tabContainer = Utils.findRequiredView(source, R.id.tab_container, "field 'tabContainer'");
        View view;
        // The publish button is required as well, even though the fragment has no field for it.
        view = Utils.findRequiredView(source, R.id.publish_btn, "method 'changeToPublishers'");
        publishButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.changeToPublishers();
            }
        });
        Resources res = source.getContext().getResources();
        // Resolved from the source view's context resources rather than the fragment's.
        target.emptyMessage = res.getString(R.string.following_empty);
    }

    @Override
    @CallSuper
    public void unbind() {
    }

    /**
     * Holds the publish button found in the constructor.
     */
    private View publishButton;
}
