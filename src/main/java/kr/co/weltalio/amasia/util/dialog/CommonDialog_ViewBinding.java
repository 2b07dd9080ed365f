/*
 * Binds CommonDialog's three info text views and two buttons by id, failing at once on any missing
 * or mistyped view. Cancel button clicks go to cancelClicked through a debounced listener. The OK
 * button gets no listener here, since the dialog sets its own in onCreate.
 */
package kr.co.weltalio.amasia.util.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ahing.korean.R;

public class CommonDialog_ViewBinding implements Unbinder {
  @UiThread
  public CommonDialog_ViewBinding(final CommonDialog target, View source) {
    target.info1TextView = Utils.findRequiredViewAsType(source, R.id.info1, "field 'info1TextView'", TextView.class);
    target.info2TextView = Utils.findRequiredViewAsType(source, R.id.info2, "field 'info2TextView'", TextView.class);
    target.info3TextView = Utils.findRequiredViewAsType(source, R.id.info3, "field 'info3TextView'", TextView.class);
    target.okBtn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'okBtn'", Button.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'cancelClicked'");
    target.cancelBtn = Utils.castView(view, R.id.cancel_btn, "field 'cancelBtn'", Button.class);
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Only the cancel button had a listener set by this class, so only it is cleared.
    if (cancelBtnView != null) {
      cancelBtnView.setOnClickListener(null);
      cancelBtnView = null;
    }
  }

  /**
   * Held only for unbind.
   */
  private View cancelBtnView;
}
