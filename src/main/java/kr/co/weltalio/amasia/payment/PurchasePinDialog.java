/*
 * Shows a bottom-anchored dialog that lists the pin products held in AppSession beside the user's
 * pin balance, and starts a store purchase when a row is tapped. onCreate fills the bound rows,
 * hands the product list to the PurchaseManager singleton and starts it with this dialog as its
 * PurchaseCallback. The overridden callbacks show or hide a progress dialog and clear the
 * purchasing flag that blocks the close button. On verification they also update the session
 * balance and notify the listener. Detaching from the window releases the manager's billing
 * client.
 */
package kr.co.weltalio.amasia.payment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.billing.PurchaseManager;
import app.billing.PurchaseState;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ahing.korean.R;

import app.analytics.EventLogger;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import kr.co.weltalio.amasia.model.PurchasePinModel;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;
import kr.co.weltalio.amasia.util.dialog.ProgressDialog;

import session.AppSession;

public class PurchasePinDialog extends Dialog implements PurchaseManager.PurchaseCallback {

    /**
     * Called with the purchased amount after verification, just before this dialog dismisses
     * itself.
     */
    public interface OnPurchaseListener {
        void onPinPurchased(int pinAmount);
    }

    @BindView(R.id.user_pin)
    TextView userPinView;
    /**
     * Eight row layouts in id order; onCreate fills row i from product i, so the product list may
     * hold at most eight entries or get(i) throws.
     */
    @BindViews({R.id.purchase_pin_layout1, R.id.purchase_pin_layout2, R.id.purchase_pin_layout3, R.id.purchase_pin_layout4, R.id.purchase_pin_layout5, R.id.purchase_pin_layout6, R.id.purchase_pin_layout7, R.id.purchase_pin_layout8})
    List<LinearLayout> purchasePinLayous;

    private Context context;
    private ProgressDialog progressDialog;
    public OnPurchaseListener listener;
    /**
     * Raised when a purchase is requested and lowered by the finish, stop-error and verified
     * callbacks, or when startPurchase throws; close taps are ignored while it is set.
     */
    public boolean purchasing = false;

    public PurchasePinDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.context = context;

        EventLogger.initialize(context);
    }

    /**
     * Pin구매를 시작한다.
     */
    private void requestPurchase(PurchasePinModel model, View view) {
        // Raising the flag before startPurchase blocks close for the whole call; an exception
        // lowers it again and is only printed.
        try {
            purchasing = true;
            Log.d("purhcasePinDialog", model.toString());
            PurchaseManager.Companion.getInstance().startPurchase(model);

        } catch (Exception e) {
            purchasing = false;
            e.printStackTrace();
        }
    }

    @Override
    public void onVerifyStart() {

    }

    @Override
    public void onVerified(int amount, int totalAmount) {
        // totalAmount replaces the session balance outright rather than adding amount; amount,
        // formatted with US grouping (1500 becomes 1,500), goes only into the done message and the
        // listener.
        AppSession.getInstance().user.setPin(totalAmount);
        userPinView.setText(AppSession.getInstance().user.getFormattedPin() + " P ");
        BasicDialogFactory.showMessage(context,
                String.format(context.getResources().getString(R.string.pin_buy_done), NumberFormat.getNumberInstance(Locale.US).format(amount))).show();

        if(listener != null) {
            listener.onPinPurchased(amount);
        }

        purchasing = false;
        hideLoading();
        dismiss();
    }

    @Override
    public void onProcessStart() {
        purchasing = true;
        showLoading();
    }

    @Override
    public void onProcessFinished() {
        hideLoading();
        purchasing = false;
    }

    @NonNull
    public Context getPurchaseContext() {
        return context;
    }

    @Override
    public void onStopError() {
        hideLoading();
        purchasing = false;
    }

    /**
     * Nulls the reference only when the progress dialog is showing, so the next showLoading builds
     * a new one.
     */
    public void hideLoading() {
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void setListener(OnPurchaseListener listener) {
        this.listener = listener;
    }

    /**
     * Creates a progress dialog only when none is held, so repeated onProcessStart calls do not
     * stack windows.
     */
    public void showLoading() {
        if(progressDialog == null) {

            progressDialog = new ProgressDialog(context);

            progressDialog.show();
        }
    }

    @OnClick
    void onClickCloseBtn() {
        if (purchasing) return;
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_purchase_pin);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.flags &= (~WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(lp);

        ButterKnife.bind(this);

        userPinView.setText(AppSession.getInstance().user.getFormattedPin() + " P ");

        for (int i=0;i<AppSession.getInstance().pinProducts.size();i++) {

            PurchasePinModel model = AppSession.getInstance().pinProducts.get(i);

            purchasePinLayous.get(i).setVisibility(View.VISIBLE);
            TextView pinView = (TextView)purchasePinLayous.get(i).findViewWithTag("pin");
            TextView bonusView = (TextView)purchasePinLayous.get(i).findViewWithTag("bonus");
            TextView priceView = (TextView)purchasePinLayous.get(i).findViewWithTag("Price");

            // Numbers use US grouping: pin 3000 shows as 3,000 and a price of 3300 as ₩3,300 with
            // a won sign; a zero bonus removes its label with GONE, while any other bonus shows as
            // +300 style text.
            pinView.setText(NumberFormat.getNumberInstance(Locale.US).format(model.getPin()));
            priceView.setText("\u20A9" + NumberFormat.getNumberInstance(Locale.US).format(model.getPrice()));

            if(model.getBonus() == 0) {
                bonusView.setVisibility(View.GONE);
            } else {
                bonusView.setText("+" + NumberFormat.getNumberInstance(Locale.US).format(model.getBonus()));
            }

            // model is a fresh local on each iteration, so each row's listener purchases its own
            // product.
            purchasePinLayous.get(i).setOnClickListener(view -> {
                requestPurchase(model, view);
            });
        }

        PurchaseManager.Companion.getInstance().setProducts(AppSession.getInstance().pinProducts);
        PurchaseManager.Companion.getInstance().start(this, PurchaseState.ENTRY_STORE);
    }

    @Override
    public void onDetachedFromWindow() {
        // Releases the billing client when the dialog leaves the window, before the superclass
        // detaches.
        PurchaseManager.Companion.getInstance().removeBillingClient2();
        super.onDetachedFromWindow();
    }
}
