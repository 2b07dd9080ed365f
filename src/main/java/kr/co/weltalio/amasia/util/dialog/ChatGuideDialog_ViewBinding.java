/*
 * Binds ChatGuideDialog's checkbox by id and wires two clickable views, the checkbox area and the
 * OK button, to the dialog's handlers through debounced listeners. Lookups are required, so a
 * missing id throws during binding.
 */
package kr.co.weltalio.amasia.util.dialog;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ahing.korean.R;

public class ChatGuideDialog_ViewBinding implements Unbinder {
  @UiThread
  public ChatGuideDialog_ViewBinding(final ChatGuideDialog target, View source) {
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.notice_dialog_check_box, "field 'checkBox'", CheckBox.class);
    View view;
    // The area view is kept only for its listener and is not assigned to any dialog field.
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
        target.onClickOk();
      }
    });
  }

  @Override
  public void unbind() {
    // Clears both listeners and drops the references, so they no longer call into the dialog.
    if (checkboxAreaView != null) {
      checkboxAreaView.setOnClickListener(null);
      checkboxAreaView = null;
    }
    if (okBtnView != null) {
      okBtnView.setOnClickListener(null);
      okBtnView = null;
    }
  }

  private View checkboxAreaView;
  private View okBtnView;
}
