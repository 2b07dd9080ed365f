/*
 * Binds the ChatPinSettingActivity fields by looking up five required views in the source
 * hierarchy; no click handlers are attached.
 */
package kr.co.weltalio.amasia.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.util.AMSquareTextView;

public class ChatPinSettingActivity_ViewBinding implements Unbinder {
  /**
   * Each lookup fails with its quoted description if the id is missing or has the wrong type, so
   * the pin text view must be an AMSquareTextView.
   */
  @UiThread
  public ChatPinSettingActivity_ViewBinding(ChatPinSettingActivity target, View source) {
    target.subTitleTextView = Utils.findRequiredViewAsType(source, R.id.sub_title_textview, "field 'subTitleTextView'", TextView.class);
    target.defaultPinTextView = Utils.findRequiredViewAsType(source, R.id.default_pin_textview, "field 'defaultPinTextView'", TextView.class);
    target.pinTextView = Utils.findRequiredViewAsType(source, R.id.pin_textview, "field 'pinTextView'", AMSquareTextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.allBtn = Utils.findRequiredViewAsType(source, R.id.all_btn, "field 'allBtn'", RelativeLayout.class);
  }

  /**
   * Empty: the target's view fields are not cleared after unbind.
   */
  @Override
  @CallSuper
  public void unbind() {

  }
}
