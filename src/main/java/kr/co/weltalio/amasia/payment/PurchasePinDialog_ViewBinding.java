/*
 * Wires PurchasePinDialog's views from the inflated layout: the pin balance text, the close button
 * routed to onClickCloseBtn, and the eight product rows collected into a list in id order 1 to 8.
 * Each lookup is required, so a layout missing any of these ids fails the binding. unbind reverses
 * every assignment once.
 */
package kr.co.weltalio.amasia.payment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ahing.korean.R;

public class PurchasePinDialog_ViewBinding implements Unbinder {
  private PurchasePinDialog target;
  private View closeButton;

  @UiThread
  public PurchasePinDialog_ViewBinding(PurchasePinDialog target, View source) {
    this.target = target;
    target.userPinView = Utils.findRequiredViewAsType(source, R.id.user_pin, "field 'userPinView'", TextView.class);
    closeButton = Utils.findRequiredView(source, R.id.close_btn, "method 'onClickCloseBtn'");
    // ButterKnife's debouncing listener ignores taps arriving in quick succession before
    // forwarding to onClickCloseBtn.
    closeButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCloseBtn();
      }
    });
    // List order matches the row index onCreate uses when pairing rows with products.
    target.purchasePinLayous = Utils.listFilteringNull(new LinearLayout[]{
    Utils.findRequiredViewAsType(source, R.id.purchase_pin_layout1, "field 'purchasePinLayous'", LinearLayout.class),
    Utils.findRequiredViewAsType(source, R.id.purchase_pin_layout2, "field 'purchasePinLayous'", LinearLayout.class),
    Utils.findRequiredViewAsType(source, R.id.purchase_pin_layout3, "field 'purchasePinLayous'", LinearLayout.class),
    Utils.findRequiredViewAsType(source, R.id.purchase_pin_layout4, "field 'purchasePinLayous'", LinearLayout.class),
    Utils.findRequiredViewAsType(source, R.id.purchase_pin_layout5, "field 'purchasePinLayous'", LinearLayout.class),
    Utils.findRequiredViewAsType(source, R.id.purchase_pin_layout6, "field 'purchasePinLayous'", LinearLayout.class),
    Utils.findRequiredViewAsType(source, R.id.purchase_pin_layout7, "field 'purchasePinLayous'", LinearLayout.class),
    Utils.findRequiredViewAsType(source, R.id.purchase_pin_layout8, "field 'purchasePinLayous'", LinearLayout.class)
    });
  }

  @Override
  public void unbind() {
    PurchasePinDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userPinView = null;
    target.purchasePinLayous = null;

    // The button reference is kept only so unbind can detach its listener and drop the view.
    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
