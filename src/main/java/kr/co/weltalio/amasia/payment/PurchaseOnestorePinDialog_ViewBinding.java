/*
 * Binds the user_pin view for PurchaseOnestorePinDialog from a source view, and keeps the target
 * so that unbind can release it.
 */
package kr.co.weltalio.amasia.payment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ahing.korean.R;

public class PurchaseOnestorePinDialog_ViewBinding implements Unbinder {
  private PurchaseOnestorePinDialog target;
  @UiThread
  public PurchaseOnestorePinDialog_ViewBinding(PurchaseOnestorePinDialog target, View source) {
    this.target = target;
    // The dialog has no field to receive the view, so binding always fails here.
    TextView userPinView = Utils.findRequiredViewAsType(source, R.id.user_pin, "field 'userPinView'", TextView.class);
    throw null;
  }

  @Override
  public void unbind() {
    PurchaseOnestorePinDialog target = this.target;
    // A second unbind finds the target already nulled and throws, so each binding instance can be
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
  }
}
