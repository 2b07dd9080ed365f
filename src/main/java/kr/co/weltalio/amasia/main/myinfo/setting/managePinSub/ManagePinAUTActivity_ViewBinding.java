/*
 * Connects ManagePinAUTActivity to its layout. It finds the eight labelled views by id and stores
 * them on the activity, routes debounced clicks on the change button to clickedChangeBtn, and
 * loads the accept icon into the activity's drawable field using the layout's context. Only the
 * change button is kept here, so unbind has just that one listener to remove.
 */
package kr.co.weltalio.amasia.main.myinfo.setting.managePinSub;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ahing.korean.R;

public class ManagePinAUTActivity_ViewBinding implements Unbinder {
  private View changeBtnView;

  @UiThread
  public ManagePinAUTActivity_ViewBinding(final ManagePinAUTActivity target, View source) {
    View view;
    target.info1 = Utils.findRequiredViewAsType(source, R.id.manage_pin_aut_info1, "field 'info1'", TextView.class);
    target.bankInfoView = Utils.findRequiredViewAsType(source, R.id.bank_info_view, "field 'bankInfoView'", RelativeLayout.class);
    target.bankName = Utils.findRequiredViewAsType(source, R.id.manage_pin_aut_bank_name, "field 'bankName'", TextView.class);
    target.accountName = Utils.findRequiredViewAsType(source, R.id.manage_pin_aut_accuont_name, "field 'accountName'", TextView.class);
    target.accountNumber = Utils.findRequiredViewAsType(source, R.id.manage_pin_aut_account_number, "field 'accountNumber'", TextView.class);
    target.infoImageView = Utils.findRequiredViewAsType(source, R.id.noti_icon, "field 'infoImageView'", ImageView.class);
    target.info1TextView = Utils.findRequiredViewAsType(source, R.id.info1_textview, "field 'info1TextView'", TextView.class);
    target.info2TextView = Utils.findRequiredViewAsType(source, R.id.info2_textview, "field 'info2TextView'", TextView.class);
    // The change button has no field on the activity, so it is found without a cast and held here
    // for unbind.
    view = Utils.findRequiredView(source, R.id.manage_pin_aut_change_btn, "method 'clickedChangeBtn'");
    changeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickedChangeBtn();
      }
    });
    // Loaded at bind time, although showBankStatus uses it only for an accepted account.
    target.acceptDrawable = ContextCompat.getDrawable(source.getContext(), R.drawable.icon_mypage_setnoti_info);
  }

  @Override
  public void unbind() {
    // The activity's view and drawable fields stay set; only the listener and this reference are
    // dropped.
    changeBtnView.setOnClickListener(null);
    changeBtnView = null;
  }
}
