/*
 * Binds MemberExtendDialog's checkbox by id and wires three clickable views, the checkbox area, OK
 * and cancel, to the dialog's handlers through debounced listeners. Each view is looked up as
 * required, so a missing id throws during binding. The three views are kept only so that unbind
 * can clear their listeners.
 */
package kr.co.weltalio.amasia.util.dialog;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ahing.korean.R;

public class MemberExtendDialog_ViewBinding implements Unbinder {
  @UiThread
  public MemberExtendDialog_ViewBinding(final MemberExtendDialog target, View source) {
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", CheckBox.class);
    View view;
    view = Utils.findRequiredView(source, R.id.checkbox_area, "method 'onClickCheckboxArea'");
    checkboxAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCheckboxArea();
      }
    });
    view = Utils.findRequiredView(source, R.id.ok_btn, "method 'onClickOk'");
    okBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed through, so the dialog's OK listener receives the OK button
        // as its view.
        target.onClickOk(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onClickCancel'");
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    // Each listener is removed and its reference dropped, leaving the dialog's fields untouched.
    if (checkboxAreaView != null) {
      checkboxAreaView.setOnClickListener(null);
      checkboxAreaView = null;
    }
    if (okBtnView != null) {
      okBtnView.setOnClickListener(null);
      okBtnView = null;
    }
    if (cancelBtnView != null) {
      cancelBtnView.setOnClickListener(null);
      cancelBtnView = null;
    }
  }

  private View checkboxAreaView;
  private View okBtnView;
  private View cancelBtnView;
}
