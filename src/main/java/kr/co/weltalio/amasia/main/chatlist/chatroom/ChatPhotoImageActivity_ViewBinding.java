package kr.co.weltalio.amasia.main.chatlist.chatroom;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ahing.korean.R;
import com.github.chrisbanes.photoview.PhotoView;

import kr.co.weltalio.amasia.ui.GradeImageView;

/**
 * Binds six views and the close button. Target fields and onClickCloseBtn are assigned or called
 * directly, so they must not be private.
 */
public class ChatPhotoImageActivity_ViewBinding implements Unbinder {

  private View closeButtonView;

  @UiThread
  public ChatPhotoImageActivity_ViewBinding(final ChatPhotoImageActivity target, View source) {
    target.naviBar = c.d_2.e(source, R.id.img_navi_bar, "field 'naviBar'", LinearLayout.class);
    target.photoView = c.d_2.e(source, R.id.photo_imageview, "field 'photoView'", PhotoView.class);
    target.profileImageView = c.d_2.e(source, R.id.profile_imageview, "field 'profileImageView'", GradeImageView.class);
    target.nameTextView = c.d_2.e(source, R.id.name_textview, "field 'nameTextView'", TextView.class);
    target.timeTextView = c.d_2.e(source, R.id.time_textview, "field 'timeTextView'", TextView.class);
    target.autoDeleteTextView = c.d_2.e(source, R.id.auto_delete_textview, "field 'autoDeleteTextView'", TextView.class);
    closeButtonView = c.d_2.d(source, R.id.close_btn, "method 'onClickCloseBtn'");
    // Clicks on close_btn go straight to onClickCloseBtn, the same method the activity uses for
    // back.
    closeButtonView.setOnClickListener(new c.b_2() {
      @Override
      public void b(View source) {
        target.onClickCloseBtn();
      }
    });
  }

}
