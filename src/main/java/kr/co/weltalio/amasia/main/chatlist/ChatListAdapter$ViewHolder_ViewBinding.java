/*
 * Binds one chat list row with ButterKnife: each view-holder field is looked up in the row view by
 * id and cast to its declared type with a required lookup, so a row layout that lacks an id or
 * holds a different view type fails when the row is bound rather than later.
 */
package kr.co.weltalio.amasia.main.chatlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.ui.GradeImageView;

public class ChatListAdapter$ViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public ChatListAdapter$ViewHolder_ViewBinding(ChatListAdapter.ViewHolder target, View source) {
    // The row's outer view must be a RelativeLayout, and profileImgView must use the app's own
    // GradeImageView class under this id.
    target.parentLayout = Utils.findRequiredViewAsType(source,
        R.id.parent_layout, "field 'parentLayout'", RelativeLayout.class);
    target.profileImgView = Utils.findRequiredViewAsType(source,
        R.id.profile_imageview, "field 'profileImgView'", GradeImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source,
        R.id.name_textview, "field 'nameTextView'", TextView.class);
    target.lastMsgTextView = Utils.findRequiredViewAsType(source,
        R.id.lastmsg_textview, "field 'lastMsgTextView'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source,
        R.id.time_textview, "field 'timeTextView'", TextView.class);
    target.unreadTextview = Utils.findRequiredViewAsType(source,
        R.id.unread_textview, "field 'unreadTextview'", TextView.class);
    target.starImageView = Utils.findRequiredViewAsType(source,
        R.id.star_imageview, "field 'starImageView'", ImageView.class);
    // The string argument only names the field in the failure message; it does not affect the
    // lookup.
    target.publishRemainDaysTextview = Utils.findRequiredViewAsType(source,
        R.id.publish_remain_days_textview, "field 'publishRemainDaysTextview'", TextView.class);
    target.publishImageview = Utils.findRequiredViewAsType(source,
        R.id.publish_imageview, "field 'publishImageview'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
