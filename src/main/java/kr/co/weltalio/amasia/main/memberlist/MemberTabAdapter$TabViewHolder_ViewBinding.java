/*
 * Fills a MemberTabAdapter.TabViewHolder's fields from one inflated tab item; it runs from the
 * holder's constructor through ButterKnife.bind, so each id must exist in item_member_tab.
 */
package kr.co.weltalio.amasia.main.memberlist;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ahing.korean.R;

public class MemberTabAdapter$TabViewHolder_ViewBinding implements Unbinder {

    @UiThread
    public MemberTabAdapter$TabViewHolder_ViewBinding(MemberTabAdapter.TabViewHolder target, View source) {
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
        // The two spacers are bound as plain Views because the adapter only changes their
        // visibility.
        target.leftView = Utils.findRequiredView(source, R.id.left_margin, "field 'leftView'");
        target.rightView = Utils.findRequiredView(source, R.id.right_margin, "field 'rightView'");
    }

    /**
     * Leaves the holder's fields as they are.
     */
    @CallSuper
    @Override
    public void unbind() {
    }

}
