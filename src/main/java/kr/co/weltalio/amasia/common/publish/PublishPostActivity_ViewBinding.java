/*
 * Assigns the activity's refresh layout and RecyclerView, then routes clicks on star_btn to
 * sendStarBtnCB and on chat_btn to chatBtnCB.
 */
package kr.co.weltalio.amasia.common.publish;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ahing.korean.R;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class PublishPostActivity_ViewBinding implements Unbinder {
    /**
     * References to the two buttons given listeners; nothing else in this class reads them.
     */
    private View starButton;
    private View chatButton;

    @UiThread
    public PublishPostActivity_ViewBinding(final PublishPostActivity target, View source) {
        View view;
        // Both views must exist in the layout, or binding throws an exception naming the missing
        // field.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipy, "field 'refreshLayout'", SwipyRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.star_btn, "method 'sendStarBtnCB'");
        starButton = view;
        // The debouncing listener drops a click that arrives while an earlier one is still
        // pending, so a double tap opens only one star dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.sendStarBtnCB();
            }
        });
        view = Utils.findRequiredView(source, R.id.chat_btn, "method 'chatBtnCB'");
        chatButton = view;
        // Uses the same debouncing, so a double tap starts the chat room once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.chatBtnCB();
            }
        });
    }

    /**
     * Does nothing: both listeners stay attached and the activity keeps its bound views.
     */
    @Override
    @CallSuper
    public void unbind() {
    }
}
