/*
 * Connects an ExchangeApplicationActivity to its inflated layout. The constructor finds each
 * labelled view by id, fails with an error naming the field if a required view is absent, casts it
 * and stores it on the activity. It then attaches debounced listeners to the clear, OK and
 * commission info buttons, all calling the activity's clickedBtn with the clicked view. The three
 * button views are kept in fields only so unbind can detach their listeners and drop the
 * references, which it must do no more than once.
 */
package kr.co.weltalio.amasia.main.myinfo.setting.managePinSub;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ahing.korean.R;

public class ExchangeApplicationActivity_ViewBinding implements Unbinder {
  private View clearPinBtnView;

  private View okBtnView;

  private View commissionInfoBtnView;

  @UiThread
  public ExchangeApplicationActivity_ViewBinding(final ExchangeApplicationActivity target,
      View source) {
    View view;
    target.exchangePinEdit = Utils.findRequiredViewAsType(source, R.id.exchange_pin_edit, "field 'exchangePinEdit'", EditText.class);
    target.allPin = Utils.findRequiredViewAsType(source, R.id.exchange_all_pin, "field 'allPin'", TextView.class);
    target.exchangePin = Utils.findRequiredViewAsType(source, R.id.exchange_pin, "field 'exchangePin'", TextView.class);
    target.quickExchangeCheck = Utils.findRequiredViewAsType(source, R.id.exchange_check_box_quick, "field 'quickExchangeCheck'", CheckBox.class);
    target.exchangInfo = Utils.findRequiredViewAsType(source, R.id.exchange_application_info, "field 'exchangInfo'", TextView.class);
    target.exchangegGlobalInfo = Utils.findRequiredViewAsType(source, R.id.exchange_application_global_info, "field 'exchangegGlobalInfo'", TextView.class);
    target.bankNameTextView = Utils.findRequiredViewAsType(source, R.id.exchange_bank_name, "field 'bankNameTextView'", TextView.class);
    target.accountNameTextView = Utils.findRequiredViewAsType(source, R.id.exchange_accuont_name, "field 'accountNameTextView'", TextView.class);
    target.accountNumberTextView = Utils.findRequiredViewAsType(source, R.id.exchange_account_number, "field 'accountNumberTextView'", TextView.class);
    target.globalView = Utils.findRequiredView(source, R.id.global_info, "field 'globalView'");
    target.koreanView = Utils.findRequiredView(source, R.id.korean_info, "field 'koreanView'");
    target.hideExplainView = Utils.findRequiredView(source, R.id.exchange_layout8, "field 'hideExplainView'");
    target.minimumPinHintTextView = Utils.findRequiredViewAsType(source, R.id.minimum_pin_hint, "field 'minimumPinHintTextView'", TextView.class);
    // The three buttons have no fields on the activity, only the click method, so each is found
    // without a cast and kept in this class.
    view = Utils.findRequiredView(source, R.id.exchange_pin_edit_x_Btn, "method 'clickedBtn'");
    clearPinBtnView = view;
    // Debounced: repeat clicks are dropped until the main thread runs the listener's re-enable
    // post, so a double tap on OK builds one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickedBtn(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.exchange_ok_btn, "method 'clickedBtn'");
    okBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickedBtn(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.commission_info_btn, "method 'clickedBtn'");
    commissionInfoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickedBtn(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // Only the listeners and these references are cleared; the activity's view fields keep their
    // views.
    clearPinBtnView.setOnClickListener(null);
    clearPinBtnView = null;
    okBtnView.setOnClickListener(null);
    okBtnView = null;
    commissionInfoBtnView.setOnClickListener(null);
    commissionInfoBtnView = null;
  }
}
