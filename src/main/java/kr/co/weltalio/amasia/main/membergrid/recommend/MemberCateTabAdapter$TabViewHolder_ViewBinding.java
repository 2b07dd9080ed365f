/*
 * Finds the tab row's text view and selection marker in the item view and assigns them to a
 * TabViewHolder. Each lookup throws with the quoted field description if its id is absent from the
 * layout.
 */
package kr.co.weltalio.amasia.main.membergrid.recommend;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ahing.korean.R;

import butterknife.internal.Utils;

public class MemberCateTabAdapter$TabViewHolder_ViewBinding implements Unbinder {
    @UiThread
    public MemberCateTabAdapter$TabViewHolder_ViewBinding(MemberCateTabAdapter.TabViewHolder holder, View source) {
        holder.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
        holder.selectTabView = Utils.findRequiredView(source, R.id.selectTabView, "field 'selectTabView'");
    }

    @Override
    public void unbind() {
    }
}
