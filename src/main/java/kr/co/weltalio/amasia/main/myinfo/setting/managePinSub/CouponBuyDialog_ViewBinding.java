package kr.co.weltalio.amasia.main.myinfo.setting.managePinSub;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import c.b_2;
import c.d_2;

import com.ahing.korean.R;

public class CouponBuyDialog_ViewBinding implements Unbinder {
  private View cancelBtnView;

  @UiThread
  public CouponBuyDialog_ViewBinding(final CouponBuyDialog target, View source) {
    target.imageView = d_2.e(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.topInfo = d_2.e(source, R.id.dialog_top_info, "field 'topInfo'", TextView.class);
    target.couponName = d_2.e(source, R.id.dialog_coupon_name, "field 'couponName'", TextView.class);
    target.priceTextView = d_2.e(source, R.id.dialog_price, "field 'priceTextView'", TextView.class);
    target.validDate = d_2.e(source, R.id.dialog_valid_date, "field 'validDate'", TextView.class);
    target.okBtn = d_2.e(source, R.id.dialog_ok_btn, "field 'okBtn'", Button.class);
    View view;
    view = d_2.d(source, R.id.dialog_cancel_btn, "field 'cancelBtn' and method 'cancelClicked'");
    target.cancelBtn = d_2.c(view, R.id.dialog_cancel_btn, "field 'cancelBtn'", Button.class);
    cancelBtnView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View p0) {
        target.cancelClicked();
      }
    });
  }
}
