/*
 * Attaches a MyInfoPrefsDialog to its layout. It fills the target's checkBox field and routes
 * clicks on the checkbox area, cancel button and OK button to onClickCheckboxArea, cancelCB and
 * okCB. Every lookup is required, so a layout missing any of these ids makes construction throw.
 */
package kr.co.weltalio.amasia.util.dialog;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ahing.korean.R;

public class MyInfoPrefsDialog_ViewBinding implements Unbinder {

  private View checkboxArea;
  private View cancelButton;
  private View okButton;

  @UiThread
  public MyInfoPrefsDialog_ViewBinding(final MyInfoPrefsDialog target, View source) {
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", CheckBox.class);
    View view;
    view = Utils.findRequiredView(source, R.id.checkbox_area, "method 'onClickCheckboxArea'");
    checkboxArea = view;
    // After one click, this listener ignores further ones until the main thread runs again, so a
    // double tap on OK cannot invoke okCB twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickEvent) {
        target.onClickCheckboxArea();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'cancelCB'");
    cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickEvent) {
        target.cancelCB();
      }
    });
    view = Utils.findRequiredView(source, R.id.ok_btn, "method 'okCB'");
    okButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickEvent) {
        target.okCB();
      }
    });
  }

  @Override
  public void unbind() {

  }
}
