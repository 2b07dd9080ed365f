/*
 * Binds the fragment's annotated view fields to views inside an inflated layout and wires the
 * refresh button to onClickRefresh. It must be constructed with a root view that already contains
 * every listed ID. Each lookup is required, so a missing or wrongly typed view fails at once, and
 * the quoted description names the field or method involved.
 */
package kr.co.weltalio.amasia.main.memberlist;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ahing.korean.R;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class MemberListFragment_ViewBinding implements Unbinder {

    private View refreshButtonView;

    @UiThread
    public MemberListFragment_ViewBinding(final MemberListFragment target, View source) {

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.member_recyclerview,
                "field 'recyclerView'", RecyclerView.class);
        target.tabRecyclerView = Utils.findRequiredViewAsType(source, R.id.tab_recyclerview,
                "field 'tabRecyclerView'", RecyclerView.class);
        // The button is looked up once as a plain View, so the same instance serves both the
        // refreshBtn field and the click binding; it is also kept in the refreshButtonView field.
        View refreshButtonView = Utils.findRequiredView(source, R.id.refresh_btn,
                "field 'refreshBtn' and method 'onClickRefresh'");
        target.refreshBtn = Utils.castView(refreshButtonView, R.id.refresh_btn,
                "field 'refreshBtn'", ImageButton.class);
        this.refreshButtonView = refreshButtonView;
        // The debouncing listener calls onClickRefresh but filters clicks that arrive in quick
        // succession, so a fast double tap does not start two loads.
        refreshButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickRefresh();
            }
        });
        target.refreshHintTextView = Utils.findRequiredViewAsType(source, R.id.refresh_hint_textview,
                "field 'refreshHintTextView'", TextView.class);
        target.tabContainer = Utils.findRequiredView(source, R.id.tab_container, "field 'tabContainer'");
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipy, "field 'refreshLayout'",
            SwipyRefreshLayout.class);
    }

    @Override
    public void unbind() {
    }
}
