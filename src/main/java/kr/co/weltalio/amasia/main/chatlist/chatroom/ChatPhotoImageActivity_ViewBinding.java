/*
 * Connects ChatPhotoImageActivity to its layout. The constructor looks up the six displayed views
 * by id, checks their types and stores them in the activity's fields, then wires the close button
 * to onClickCloseBtn. unbind clears those fields and detaches the listener. The stored target lets
 * unbind succeed only once.
 */
package kr.co.weltalio.amasia.main.chatlist.chatroom;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ahing.korean.R;
import com.github.chrisbanes.photoview.PhotoView;

import kr.co.weltalio.amasia.ui.GradeImageView;

public class ChatPhotoImageActivity_ViewBinding implements Unbinder {
  private ChatPhotoImageActivity target;

  /**
   * Kept only so unbind can remove the listener attached to it, since the activity has no field
   * for this view.
   */
  private View closeButtonView;

  @UiThread
  public ChatPhotoImageActivity_ViewBinding(final ChatPhotoImageActivity target, View source) {
    this.target = target;
    target.naviBar = Utils.findRequiredViewAsType(source, R.id.img_navi_bar, "field 'naviBar'", LinearLayout.class);
    target.photoView = Utils.findRequiredViewAsType(source, R.id.photo_imageview, "field 'photoView'", PhotoView.class);
    target.profileImageView = Utils.findRequiredViewAsType(source, R.id.profile_imageview, "field 'profileImageView'", GradeImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name_textview, "field 'nameTextView'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.time_textview, "field 'timeTextView'", TextView.class);
    target.autoDeleteTextView = Utils.findRequiredViewAsType(source, R.id.auto_delete_textview, "field 'autoDeleteTextView'", TextView.class);
    // Throws if close_btn is missing from the layout.
    closeButtonView = Utils.findRequiredView(source, R.id.close_btn, "method 'onClickCloseBtn'");
    // The debouncing listener drops any click that arrives before a re-enable step, posted to the
    // main thread after the first click, has run.
    closeButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClickCloseBtn();
      }
    });
  }

  @Override
  public void unbind() {
    ChatPhotoImageActivity target = this.target;
    // A second unbind fails here because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.naviBar = null;
    target.photoView = null;
    target.profileImageView = null;
    target.nameTextView = null;
    target.timeTextView = null;
    target.autoDeleteTextView = null;

    // Removing the listener breaks the link from the view to the anonymous listener that holds the
    // activity.
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
