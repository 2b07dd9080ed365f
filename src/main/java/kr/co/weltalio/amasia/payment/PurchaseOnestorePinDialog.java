/*
 * Declares an empty Dialog subclass whose protected constructor passes null to Dialog.
 */
package kr.co.weltalio.amasia.payment;

import android.app.Dialog;

public class PurchaseOnestorePinDialog extends Dialog {
    protected PurchaseOnestorePinDialog() {
        super(null);
    }
}
