package kr.co.weltalio.amasia.main.myinfo.setting.managePinSub;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import c.b_2;
import c.d_2;

import com.ahing.korean.R;

public class CouponBuyInputPhoneActivity_ViewBinding implements Unbinder {
  private View sendBtnView;

  @UiThread
  public CouponBuyInputPhoneActivity_ViewBinding(final CouponBuyInputPhoneActivity target,
      View source) {
    target.editPhone = d_2.e(source, R.id.coupon_buy_edit_phone, "field 'editPhone'", EditText.class);
    target.imagePhoneChecked = d_2.e(source, R.id.coupon_buy_imageview_check, "field 'imagePhoneChecked'", ImageView.class);
    View view;
    view = d_2.d(source, R.id.coupon_buy_send_btn, "field 'sendBtn' and method 'sendBtnClicked'");
    target.sendBtn = d_2.c(view, R.id.coupon_buy_send_btn, "field 'sendBtn'", Button.class);
    sendBtnView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View p0) {
        target.sendBtnClicked(p0);
      }
    });
    target.textViewBody = d_2.e(source, R.id.coupon_buy_textview, "field 'textViewBody'", TextView.class);
  }
}
