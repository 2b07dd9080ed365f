/*
 * Finds the tab list and the member list in the root view and assigns them to the activity's
 * fields. Each lookup throws with the quoted field description if its id is absent from the
 * layout.
 */
package kr.co.weltalio.amasia.main.membergrid.recommend;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ahing.korean.R;

import butterknife.internal.Utils;

public class MemberRecommendActivity_ViewBinding implements Unbinder {
    @UiThread
    public MemberRecommendActivity_ViewBinding(MemberRecommendActivity activity, View rootView) {
        activity.tabRecyclerView = Utils.findRequiredViewAsType(rootView, R.id.tabRecyclerView, "field 'tabRecyclerView'", RecyclerView.class);
        activity.listRecyclerView = Utils.findRequiredViewAsType(rootView, R.id.listRecyclerView, "field 'listRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
