/*
 * Binds the update dialog's three text views and OK button to the fields of a
 * CSActivity.UpdateDialog, and routes OK taps through a debouncing listener to the dialog's okBtn.
 * The constructor does all the lookups at once. unbind detaches the listener and drops the stored
 * view, and a second call throws.
 */
package kr.co.weltalio.amasia.main.myinfo.setting;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ahing.korean.R;

public class CSActivity$UpdateDialog_ViewBinding implements Unbinder {
  private View okView;

  @UiThread
  public CSActivity$UpdateDialog_ViewBinding(final CSActivity.UpdateDialog target, View source) {
    target.latestVersion = Utils.findRequiredViewAsType(source, R.id.uptate_dialog_text_info1, "field 'latestVersion'", TextView.class);
    target.currentVersion = Utils.findRequiredViewAsType(source, R.id.uptate_dialog_text_info2, "field 'currentVersion'", TextView.class);
    target.uptateInfo = Utils.findRequiredViewAsType(source, R.id.uptate_dialog_info, "field 'uptateInfo'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.uptate_dialog_ok, "field 'uptateBtn' and method 'okBtn'");
    target.uptateBtn = Utils.castView(view, R.id.uptate_dialog_ok, "field 'uptateBtn'", Button.class);
    // The OK view is kept only so unbind can remove its listener; the three text views need no
    // cleanup because they carry no listener.
    okView = view;
    okView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.okBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null okView means unbind already ran, since the constructor always sets it.
    if (okView == null) throw new IllegalStateException("Bindings already cleared.");

    okView.setOnClickListener(null);
    okView = null;
  }
}
