/*
 * Lets the user ask to exchange part of their pin balance, showing the bank account passed in the
 * intent. onCreate fills the labels from the session user and grade, reads the commission rate,
 * and hooks the edit box and quick check box so formatConvertedPin refreshes the total shown on
 * every change. On the OK button, requestExchange converts the entered amount, adds commission and
 * an optional fixed quick charge, and checks the minimum and the balance. It then opens a confirm
 * dialog whose right button hands the JSON body to ExchangeConfirmListener, which sends it and
 * leaves the reply to ExchangeCallback. Outside the Korean locale, the user types an amount in
 * another unit that is multiplied by exchangeRate to get pins.
 */
package kr.co.weltalio.amasia.main.myinfo.setting.managePinSub;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ahing.korean.R;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

import kr.co.weltalio.amasia.model.BankModel;
import kr.co.weltalio.amasia.model.ExchangeModel;
import kr.co.weltalio.amasia.network.JsonBodyBuilder;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;

import session.AppSession;

public class ExchangeApplicationActivity extends AMActivity {

  /**
   * Added on top of the commission only for a quick exchange, in both the preview and the request.
   */
  private double fixedCharge = 1000;
  /**
   * Zero until onCreate reads it from the user's grade; a fraction such as 0.5 means 50 %.
   */
  private double commissionRate;
  /**
   * Pins per unit entered outside the Korean locale, read once from the session config when the
   * activity is built.
   */
  private int exchangeRate = AppSession.getInstance().config.getCurrency();
  /**
   * Korean users enter pins and must ask for at least 5000; others enter the unconverted unit,
   * with 50 as the floor on that entered amount.
   */
  private int minimumPin = AppSession.getInstance().user.getLocale().isKorean() ? 5000 : 50;
  @BindView(R.id.exchange_accuont_name) TextView accountNameTextView;
  @BindView(R.id.exchange_all_pin) TextView allPin;
  @BindView(R.id.exchange_bank_name) TextView bankNameTextView;
  @BindView(R.id.exchange_account_number) TextView accountNumberTextView;
  @BindView(R.id.exchange_application_info) TextView exchangInfo;
  @BindView(R.id.exchange_application_global_info) TextView exchangegGlobalInfo;
  @BindView(R.id.exchange_pin) TextView exchangePin;
  @BindView(R.id.exchange_pin_edit) EditText exchangePinEdit;
  @BindView(R.id.exchange_check_box_quick) CheckBox quickExchangeCheck;
  @BindView(R.id.minimum_pin_hint) TextView minimumPinHintTextView;
  @BindView(R.id.global_info) View globalView;
  @BindView(R.id.korean_info) View koreanView;
  /**
   * Explanation panel that the commission info button shows and hides.
   */
  @BindView(R.id.exchange_layout8) View hideExplainView;

  private TextWatcher pinTextWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      // Reads the edit box rather than s; both hold the same text here, so the total tracks every
      // keystroke.
      exchangePin.setText(formatConvertedPin(exchangePinEdit.getText().toString()));
    }

    @Override
    public void afterTextChanged(Editable s) {}
  };

  /**
   * The annotation has no ids; the view binding attaches this method to the clear, OK and
   * commission info buttons, and the switch tells them apart.
   */
  @OnClick void clickedBtn(View btn) {

    switch (btn.getId()) {
      case R.id.exchange_pin_edit_x_Btn:

        exchangePinEdit.setText("");
        break;
      case R.id.exchange_ok_btn:
        logDebug("exchange_ok_btn");
        requestExchange();
        break;
      case R.id.commission_info_btn:
        hideExplainView.setVisibility(hideExplainView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        break;
    }
  }

  /**
   * Returns the text for the total that will be deducted. Example with exchangeRate 1000,
   * commissionRate 0.1 and "5" entered outside Korea: pin 5000, plus 500 commission, plus 1000 if
   * quick is checked, shown as 6500. The commission is the same whole pins requestExchange charges.
   */
  private String formatConvertedPin(String editText) {
    // An empty box shows 0 instead of parsing, which Double.valueOf would reject with
    // NumberFormatException.
    if (editText.isEmpty()) return String.format(
        getResources().getString(R.string.multimsg_pin),
        0);
    double pin = Double.valueOf(editText);
    if (!isKoreanLocale()) pin *= exchangeRate;
    double pinWithoutCharge = pin + commission(pin);
    double pinWithCharge = pinWithoutCharge + fixedCharge;
    return String.format(getResources().getString(R.string.multimsg_pin),
        (int) (quickExchangeCheck.isChecked() ? pinWithCharge : pinWithoutCharge));
  }

  /** The commission in whole pins: the rate applied in decimal, so 35 % of 5,200 is 1,820; a fraction is dropped. */
  private int commission(double pin) {
    return BigDecimal.valueOf(pin).multiply(BigDecimal.valueOf(commissionRate)).intValue();
  }

  private boolean isKoreanLocale() {
    return AppSession.getInstance().user.getLocale().isKorean();
  }

  private void requestExchange() {
    Dialog dialog;
    // An empty box gets the low-pin message, since there is nothing to parse.
    if (exchangePinEdit.getText() == null || exchangePinEdit.getText().length() < 1) {
      dialog = BasicDialogFactory.showMessage(ExchangeApplicationActivity.this,
          String.format(getString(R.string.exchange_application_low_pin), minimumPin));
    } else {
      // The length filters set in onCreate cap the text at 8 characters in Korea and 4 elsewhere,
      // so the parsed value fits an int before conversion.
      int pin = Integer.parseInt(exchangePinEdit.getText().toString());
      // Outside Korea, 5 entered at exchangeRate 1000 becomes 5000 pins; from here, pin, charge
      // and the balance check all work in pins.
      if (!isKoreanLocale()) pin *= exchangeRate;
      int charge = commission(pin);
      boolean isQuickExchange = quickExchangeCheck.isChecked();
      // The compound assignment narrows the double sum back to int, so a commission of 500 plus
      // the 1000 fixed charge gives 1500.
      if (isQuickExchange) charge += fixedCharge;
      if (isKoreanLocale()) {
        if (pin < minimumPin) {
          dialog = BasicDialogFactory.showMessage(ExchangeApplicationActivity.this,
              String.format(getString(R.string.exchange_application_low_pin), minimumPin));
          dialog.show();
          return;
        }
      } else {
        // outside Korea the minimum applies to the entered amount before conversion
        if (Integer.parseInt(exchangePinEdit.getText().toString()) < minimumPin) {
          dialog = BasicDialogFactory.showMessage(ExchangeApplicationActivity.this,
              String.format(getString(R.string.exchange_application_low_pin), minimumPin));
          dialog.show();
          return;
        }
      }
      // The balance must cover pin plus charge. With 6000 pins held, pin 5000 and charge 1500, the
      // overflow message is shown and nothing is sent.
      if (pin + charge > AppSession.getInstance().user.getPin()) {
        dialog = BasicDialogFactory.showMessage(ExchangeApplicationActivity.this,
            getString(R.string.exchange_application_pin_overflow));
      } else {
        // Built now but sent only if the user presses the confirm dialog's right button.
        JsonBodyBuilder bodyBuilder = new JsonBodyBuilder();
        bodyBuilder.put("pin", pin);
        bodyBuilder.put("charge", charge);
        bodyBuilder.put("isQuick", isQuickExchange);
        bodyBuilder.put("userId", AppSession.getInstance().user.getUserId());
        bodyBuilder.put("app", AppSession.appName);

        // Both numbers are grouped with US separators, so 6500 shows as 6,500.
        String formattedPin = NumberFormat.getNumberInstance(Locale.US).format(pin);
        String formattedSum = NumberFormat.getNumberInstance(Locale.US).format(pin + charge);
        new ExchangeModel(isQuickExchange).getType(this);

        // Outside Korea the dialog shows the amount the user typed. 5000 pins at rate 1000 divide
        // back to 5, with no remainder, since pin is a multiple of exchangeRate.
        if (!isKoreanLocale()) formattedPin = NumberFormat.getNumberInstance(Locale.US).format(
            pin / exchangeRate);
        dialog = BasicDialogFactory.showConfirm(ExchangeApplicationActivity.this,
            String.format(getString(R.string.exchange_application_confirm_dialog), formattedSum,
                formattedPin)).setRightListener(new ExchangeConfirmListener(this, bodyBuilder, pin, charge));
      }
    }
    // Every path that reaches this line has set dialog to either a message or the confirmation.
    dialog.show();
  }

  private void showBankInfo() {
    // Reads the account passed by the launching screen under INTENT_BANK_INFO and copies its bank,
    // holder name and number into the labels.
    BankModel bankInfo = (BankModel) getIntent().getSerializableExtra("INTENT_BANK_INFO");
    bankNameTextView.setText(bankInfo.getBankName());
    accountNameTextView.setText(bankInfo.getName());
    accountNumberTextView.setText(bankInfo.getBankNumber());
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_exchange_application);

    setToolbarTitle(R.string.exchange_application_title);
    exchangePinEdit.addTextChangedListener(pinTextWatcher);
    // Shows the total for whatever the edit box holds before the user types.
    exchangePin.setText(formatConvertedPin(exchangePinEdit.getText().toString()));
    // Toggling quick adds or removes fixedCharge, so the total is recomputed.
    quickExchangeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        exchangePin.setText(formatConvertedPin(exchangePinEdit.getText().toString()));
      }
    });
    allPin.setText(AppSession.getInstance().user.getFormattedPin());
    showBankInfo();

    // Both formatConvertedPin and requestExchange read this rate when they compute the commission.
    commissionRate =

        AppSession.getInstance().user.getGrade().getDiscountRate();
    // A rate of 0.5 is shown as 50%; the int cast drops any fraction of a percent.
    String commission = ((int) (commissionRate * 100)) + "%";

    String grade = AppSession.getInstance().user.getGrade().getLabel(this);
    exchangInfo.setText(String.format(getString(R.string.exchange_application_info), grade,
        commission));
    exchangegGlobalInfo.setText(String.format(getString(R.string.exchange_application_global_info),
        exchangeRate, commission, grade));
    // Both locales get the same minimum hint; only which info panel is visible differs.
    if (AppSession.getInstance().user.getLocale().isKorean()) {
      minimumPinHintTextView.setText(
          String.format(getString(R.string.exchange_application_info2), minimumPin));

      globalView.setVisibility(View.GONE);
      koreanView.setVisibility(View.VISIBLE);
    } else {
      minimumPinHintTextView.setText(
          String.format(getString(R.string.exchange_application_info2), minimumPin));
      globalView.setVisibility(View.VISIBLE);
      koreanView.setVisibility(View.GONE);
    }

    // Caps the typed length. 8 characters keeps a Korean amount within int range for parseInt, and
    // 4 limits the amount entered before it is multiplied by exchangeRate.
    if (isKoreanLocale()) {
      exchangePinEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
    } else {
      exchangePinEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
    }
  }
}
