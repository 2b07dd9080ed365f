/*
 * Shows a two-button prompt with a check box whose state is saved to preferences as soon as it
 * changes. OK dismisses the dialog and then calls the optional OkListener, while cancel only
 * dismisses. Views and handlers are attached when onCreate binds the layout through ButterKnife.
 */
package kr.co.weltalio.amasia.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.util.PrefsManager;

public class MyInfoPrefsDialog extends Dialog {

  @BindView(R.id.check_box)
  CheckBox checkBox;

  private OkListener okListener;

  public MyInfoPrefsDialog(Context context) {
    super(context);
  }

  public void setOkListener(OkListener okListener) {
    this.okListener = okListener;
  }

  public interface OkListener {
    public void onOk();
  }

  @butterknife.OnClick(R.id.cancel_btn)
  void cancelCB() {
    this.dismiss();
  }

  @butterknife.OnClick(R.id.ok_btn)
  void okCB() {
    // Dismiss comes first, so the dialog is already closing when onOk runs.
    this.dismiss();
    if (okListener != null) {
      okListener.onOk();
    }
  }

  @butterknife.OnClick(R.id.checkbox_area)
  void onClickCheckboxArea() {
    // Toggling the box fires the change listener set in onCreate, so tapping the area around it
    // also persists the new state.
    checkBox.setChecked(!checkBox.isChecked());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Window features must be requested before setContentView, or Android throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    this.setContentView(R.layout.dialog_myinfo_prefs);
    ButterKnife.bind(this);

    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Writes on every change, unchecking included, so the stored flag always mirrors the box's
        // last state.
        PrefsManager.getInstance().putBoolean("MYINFO_PREF_DIALOG", isChecked);
        checkBox.setButtonDrawable(isChecked ? R.drawable.icon_popup_check_on : R.drawable.icon_popup_check);
      }
    });
  }
}
