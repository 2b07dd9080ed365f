/*
 * Handles the server reply to a coupon purchase. When the body reports success with data equal to
 * success, it adds the price to pinSpent, lowers the session user's pin and refreshes the pin
 * label. It then shows a confirmation dialog whose confirm button may prompt for a review, and
 * logs a spend event to AppsFlyer. A success body with other data shows the server error or a
 * generic failure message. Every delivered reply and every failure set purchaseReady back to true.
 */
package kr.co.weltalio.amasia.main.myinfo.setting.managePinSub;

import android.app.Dialog;

import com.ahing.korean.R;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

import kr.co.weltalio.amasia.model.InumberModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;

import session.AppSession;

import retrofit2.Response;

class CouponPurchaseCallback extends AMCallback<AMResponse<String>> {

    final CouponPurchaseClickListener purchaseListener;

    CouponPurchaseCallback(CouponPurchaseClickListener listener, AMActivity activity) {
        super(activity);
        purchaseListener = listener;
    }

    @Override
    public void onFailure(Throwable t) {
        purchaseListener.itemListener.buyActivity.purchaseReady = true;
    }

    @Override
    public void onResponse(Response<AMResponse<String>> response) {

        if (response.body().success) {

            if (response.body().data.equals("success")) {

                // Updating pinSpent locally keeps the limit check current until the next list load
                // replaces it.
                purchaseListener.itemListener.buyActivity.pinSpent += purchaseListener.price;
                AppSession.getInstance().user.setPin(AppSession.getInstance().user.getPin() - purchaseListener.price);
                purchaseListener.itemListener.buyActivity.pinTextView.setText(AppSession.getInstance().user.getFormattedPin() + "P");

                CouponBuyDialog dialog = new CouponBuyDialog(purchaseListener.itemListener.buyActivity, purchaseListener.itemListener.buyActivity.commissionRate);
                // With cancel hidden, the confirm button runs ReviewPromptListener.
                dialog.setConfirmListener(new ReviewPromptListener(this)).hideCancelButton().setItem((InumberModel) purchaseListener.itemListener.buyActivity.coupons.get(purchaseListener.index)).show();

                /****** AppsFlyer 체크 spend credit *****/
                Map<String, Object> eventValues = new HashMap<String, Object>();
                eventValues.put("userId", AppSession.getInstance().user.getUserId());
                eventValues.put("age", AppSession.getInstance().user.getAge());
                eventValues.put("country", AppSession.getInstance().user.getCountry());
                // The amount is logged as negative, matching the pins leaving the account.
                eventValues.put("amount", -purchaseListener.price);
                eventValues.put("type", "coupon");
                AppsFlyerLib.getInstance().logEvent(purchaseListener.itemListener.buyActivity.getApplicationContext(), "voucherout", eventValues);

            } else {

                Dialog dialog;
                //쿠폰구매 에러
                if (response.body().error != null && !response.body().error.isEmpty()) {
                    dialog = BasicDialogFactory.showMessage(purchaseListener.itemListener.buyActivity, response.body().error);

                }
                else {
                    dialog = BasicDialogFactory.showMessage(purchaseListener.itemListener.buyActivity, purchaseListener.itemListener.buyActivity.getString(R.string.coufun_fail));
                }

                dialog.show();
            }
        }
        // Runs after both branches, including a body with success false, which shows nothing.
        purchaseListener.itemListener.buyActivity.purchaseReady = true;
    }
}
