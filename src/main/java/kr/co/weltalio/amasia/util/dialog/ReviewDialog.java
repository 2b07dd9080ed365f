/*
 * Asks the user to leave a review, with a check box whose state is saved to preferences on every
 * change. The right button starts an ACTION_VIEW intent for an external page and then falls
 * through to the left button's dismiss, so both buttons close the dialog.
 */
package kr.co.weltalio.amasia.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.util.PrefsManager;

public class ReviewDialog extends Dialog {

  @BindView(R.id.review_dialog_check_box)
  CheckBox checkBox;

  /**
   * Kept from the constructor so buttonClicked can read the package name and start the activity.
   */
  Context context;

  public ReviewDialog(Context context) {
    super(context);
    this.context = context;
  }

  @OnClick({R.id.review_dialog_left_btn, R.id.review_dialog_right_btn})
  void buttonClicked(View button) {
    switch (button.getId()) {
      case R.id.review_dialog_right_btn:
        final String appPackageName = context.getPackageName();
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://onesto.re/0000717044")));
        // falls through to dismiss
      case R.id.review_dialog_left_btn:
        this.dismiss();
        break;
      default:
        break;
    }
  }

  @OnClick(R.id.checkbox_area)
  void onClickCheckboxArea() {
    // Toggling the box fires the change listener set in onCreate, so a tap on the area also saves
    // the state.
    checkBox.setChecked(!checkBox.isChecked());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    this.setContentView(R.layout.dialog_review);
    ButterKnife.bind(this);

    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Builds the key POPUP_IDreview, which shares NoticeDialog's POPUP_ID prefix.
        String prefsKey = "POPUP_ID" + "review";
        PrefsManager.getInstance().putBoolean(prefsKey, isChecked);
        // Replaces the box's button drawable so the icon matches the new state.
        checkBox.setButtonDrawable(isChecked ? R.drawable.icon_popup_check_on : R.drawable.icon_popup_check);
      }
    });
  }
}
