/*
 * Shows the state of the user's bank account verification from the BankModel passed under
 * INTENT_BANK_INFO, and opens IdentitySubmitActivity when the change button is pressed. onCreate
 * sets the layout and title, then showBankStatus adjusts the texts. The bank details are filled in
 * only for an accepted account.
 */
package kr.co.weltalio.amasia.main.myinfo.setting.managePinSub;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.model.BankModel;
import kr.co.weltalio.amasia.util.AMActivity;

public class ManagePinAUTActivity extends AMActivity {
  @BindView(R.id.manage_pin_aut_info1) TextView info1;
  @BindView(R.id.bank_info_view) RelativeLayout bankInfoView;
  @BindView(R.id.manage_pin_aut_bank_name) TextView bankName;
  @BindView(R.id.manage_pin_aut_accuont_name) TextView accountName;
  @BindView(R.id.manage_pin_aut_account_number) TextView accountNumber;
  @BindView(R.id.noti_icon) ImageView infoImageView;
  @BindView(R.id.info1_textview) TextView info1TextView;
  @BindView(R.id.info2_textview) TextView info2TextView;

  @BindDrawable(R.drawable.icon_mypage_setnoti_info) Drawable acceptDrawable;

  /**
   * The view binding attaches this to the manage_pin_aut_change_btn view; it takes no view
   * argument, since only one button uses it.
   */
  @OnClick void clickedChangeBtn() {
    Intent intent = new Intent(ManagePinAUTActivity.this, IdentitySubmitActivity.class);
    startActivity(intent);
  }

  private void showBankStatus() {
    BankModel bankInfo = (BankModel) getIntent().getSerializableExtra("INTENT_BANK_INFO");
    // With no extra, the layout keeps its default texts and bank details.
    if (bankInfo == null) {
      return;
    }
    switch (bankInfo.getStatus()) {
      // A rejected account only changes the first info line; the bank view, icon and second line
      // are left untouched.
      case REJECTED:
        info1TextView.setText(getString(R.string.manage_pin_aut_info5_1));
        break;
      // An accepted account reveals the bank details and switches the icon and both info lines to
      // the accepted texts in the main colour; any other status matches no case and leaves the
      // layout as is.
      case ACCEPT:
        bankInfoView.setVisibility(View.VISIBLE);
        bankName.setText(bankInfo.getBankName());
        accountName.setText(bankInfo.getName());
        accountNumber.setText(bankInfo.getBankNumber());

        infoImageView.setImageDrawable(acceptDrawable);
        info1TextView.setText(getString(R.string.manage_pin_aut_info5_2));
        info2TextView.setText(getString(R.string.manage_pin_aut_info6_2));

        info1TextView.setTextColor(ContextCompat.getColor(ManagePinAUTActivity.this,
            R.color.maincolor));
        info2TextView.setTextColor(ContextCompat.getColor(ManagePinAUTActivity.this,
            R.color.maincolor));
        break;
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_manage_pin_aut);
    setToolbarTitle(R.string.pin_management_auth);
    showBankStatus();
  }
}
