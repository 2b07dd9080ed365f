/*
 * Wires NewAlbumPinSettingActivity's annotated fields and its OK button to views under the given
 * root. Required views are looked up and cast, the dots array drops nulls, the drawable is loaded
 * from the root view's context, and the OK button gets a debouncing listener that calls
 * onClickOkBtn. unbind only detaches that listener; the activity's field references stay set.
 */
package kr.co.weltalio.amasia.common.album.my;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.util.AMSquareTextView;

public class NewAlbumPinSettingActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can clear the click listener it set.
   */
  private View okButtonView;

  @UiThread
  public NewAlbumPinSettingActivity_ViewBinding(final NewAlbumPinSettingActivity target, View source) {
    target.pinTextView = Utils.findRequiredViewAsType(source, R.id.pin_textview, "field 'pinTextView'", AMSquareTextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ok_btn, "method 'onClickOkBtn'");
    okButtonView = view;
    // This binding is what ties onClickOkBtn to ok_btn, since the annotation on that method names
    // no id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickOkBtn();
      }
    });
    target.dots = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.dot2, "field 'dots'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.dot3, "field 'dots'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.dot4, "field 'dots'", ImageView.class));
    Context context = source.getContext();
    target.dotOn = ContextCompat.getDrawable(context, R.drawable.icon_chatroom_chatpin_bar_dot_on);
  }

  @Override
  public void unbind() {
    // Relies on the constructor having run; calling unbind twice would dereference the cleared
    // field.
    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}
