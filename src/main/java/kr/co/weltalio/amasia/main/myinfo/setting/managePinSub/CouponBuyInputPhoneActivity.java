/*
 * Asks the user for a phone number to receive an e-load purchase. The launching screen passes the
 * item index, name, price in points and description as extras, and the body text is built from the
 * last three. The send button is enabled once the entry is longer than ten characters. Sending
 * returns RESULT_OK with the unchanged index and the typed number, then finishes.
 */
package kr.co.weltalio.amasia.main.myinfo.setting.managePinSub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.util.AMActivity;

public class CouponBuyInputPhoneActivity extends AMActivity {

    @BindView(R.id.coupon_buy_edit_phone)           EditText editPhone;
    @BindView(R.id.coupon_buy_imageview_check)      ImageView imagePhoneChecked;
    @BindView(R.id.coupon_buy_send_btn)             Button sendBtn;
    @BindView(R.id.coupon_buy_textview)             TextView textViewBody;


    /**
     * Echoed back untouched so the caller can find the chosen item in its own list. It defaults to
     * 0 when the extra is absent.
     */
    private int couponIndex;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_coupon_buy_input_phone);
        setBackActionBarTitle(R.string.pin_management_eload_purchase_title);

        Intent intent = getIntent();

        couponIndex         = intent.getIntExtra("INTENT_COUPON_BUY_ITEM_IDX",0);

        String couponName   = intent.getStringExtra("INTENT_COUPON_BUY_ITEM_NAME");
        // Holds the price as computed by the caller, which can differ from the item's own point
        // value.
        int couponPin       = intent.getIntExtra("INTENT_COUPON_BUY_ITEM_PIN",0);
        String description  = intent.getStringExtra("INTENT_COUPON_BUY_ITEM_DESCRIPTION");

        // Format arguments are name, description and price, in that order. A missing string extra
        // is passed as null and formats as "null".
        String body  = String.format(getString(R.string.pin_management_eload_purchase),
                                            couponName, description, couponPin);
        textViewBody.setText(body);


        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phone = editPhone.getText().toString();
                // Counts characters, not digits. An 11-character entry such as "01234567890"
                // enables sending, 10 characters do not, and separators like dashes count too.
                if(phone.length() > 10) {
                    imagePhoneChecked.setImageResource(R.drawable.icon_check_on);
                    sendBtn.setEnabled(true);
                } else {
                    imagePhoneChecked.setImageResource(R.drawable.icon_check);
                    sendBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @OnClick(R.id.coupon_buy_send_btn)
    public void sendBtnClicked(View view) {
        // The number is returned exactly as typed, with no trimming or reformatting.
        String phoneNum = editPhone.getText().toString();

        Intent intent = new Intent();
        intent.putExtra("INTENT_COUPON_BUY_ITEM_IDX", couponIndex);
        intent.putExtra("INTENT_COUPON_BUY_PHONE_NUMBER", phoneNum);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


}
