/*
 * Binds CouponBuyInputPhoneActivity's four view fields from the activity's view tree and wires the
 * send button to sendBtnClicked, passing along the clicked view. unbind nulls the fields, removes
 * that listener, and throws if called a second time.
 */
package kr.co.weltalio.amasia.main.myinfo.setting.managePinSub;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ahing.korean.R;

public class CouponBuyInputPhoneActivity_ViewBinding implements Unbinder {
  private CouponBuyInputPhoneActivity target;
  private View sendBtnView;

  @UiThread
  public CouponBuyInputPhoneActivity_ViewBinding(final CouponBuyInputPhoneActivity target,
      View source) {
    this.target = target;
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.coupon_buy_edit_phone, "field 'editPhone'", EditText.class);
    target.imagePhoneChecked = Utils.findRequiredViewAsType(source, R.id.coupon_buy_imageview_check, "field 'imagePhoneChecked'", ImageView.class);
    View view;
    // The send button is fetched once as a plain View, so the same object can be cast into the
    // field and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.coupon_buy_send_btn, "field 'sendBtn' and method 'sendBtnClicked'");
    target.sendBtn = Utils.castView(view, R.id.coupon_buy_send_btn, "field 'sendBtn'", Button.class);
    sendBtnView = view;
    // The debounced listener drops rapid repeat taps on send.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendBtnClicked(p0);
      }
    });
    // Bound after the click wiring. Order does not matter here, since each lookup is independent.
    target.textViewBody = Utils.findRequiredViewAsType(source, R.id.coupon_buy_textview, "field 'textViewBody'", TextView.class);
  }

  @Override
  public void unbind() {
    CouponBuyInputPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editPhone = null;
    target.imagePhoneChecked = null;
    target.sendBtn = null;
    target.textViewBody = null;

    // Detaching the listener releases its reference to the activity.
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
  }
}
