/*
 * Connects CouponBuyDialog's annotated fields to the views in its content view and routes
 * cancel-button clicks to cancelClicked; unbind reverses both. It must run after the layout is
 * set, because every lookup is required and fails on a missing view id.
 */
package kr.co.weltalio.amasia.main.myinfo.setting.managePinSub;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ahing.korean.R;

public class CouponBuyDialog_ViewBinding implements Unbinder {
  private CouponBuyDialog target;
  private View cancelBtnView;

  @UiThread
  public CouponBuyDialog_ViewBinding(final CouponBuyDialog target, View source) {
    this.target = target;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.topInfo = Utils.findRequiredViewAsType(source, R.id.dialog_top_info, "field 'topInfo'", TextView.class);
    target.couponName = Utils.findRequiredViewAsType(source, R.id.dialog_coupon_name, "field 'couponName'", TextView.class);
    target.priceTextView = Utils.findRequiredViewAsType(source, R.id.dialog_price, "field 'priceTextView'", TextView.class);
    target.validDate = Utils.findRequiredViewAsType(source, R.id.dialog_valid_date, "field 'validDate'", TextView.class);
    target.okBtn = Utils.findRequiredViewAsType(source, R.id.dialog_ok_btn, "field 'okBtn'", Button.class);
    View view;
    // The cancel view is looked up once and kept, because it is both a bound field and a click
    // target, and unbind needs it to remove the listener.
    view = Utils.findRequiredView(source, R.id.dialog_cancel_btn, "field 'cancelBtn' and method 'cancelClicked'");
    target.cancelBtn = Utils.castView(view, R.id.dialog_cancel_btn, "field 'cancelBtn'", Button.class);
    cancelBtnView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CouponBuyDialog target = this.target;
    // A second unbind fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.topInfo = null;
    target.couponName = null;
    target.priceTextView = null;
    target.validDate = null;
    target.okBtn = null;
    target.cancelBtn = null;

    // Clearing the listener drops the reference to the dialog held by the anonymous listener.
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
  }
}
