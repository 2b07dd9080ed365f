/*
 * Reacts to the purchase dialog's buttons. Cancel re-enables tapping; confirm re-checks the user's
 * current pin balance and then posts the purchase to the endpoint for the user's country.
 * CouponPurchaseCallback finishes the flow. Price and index are fixed when the dialog opens, so
 * the request uses the cost computed at tap time.
 */
package kr.co.weltalio.amasia.main.myinfo.setting.managePinSub;

import android.view.View;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.network.JsonBodyBuilder;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;

import session.AppSession;

class CouponPurchaseClickListener implements View.OnClickListener {

    final CouponItemClickListener itemListener;
    final int price;
    final int index;

    CouponPurchaseClickListener(CouponItemClickListener itemListener, int price, int index) {
        this.itemListener = itemListener;
        this.price = price;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // Any view other than the cancel button is treated as confirm.
        if (view.getId() == R.id.dialog_cancel_btn) {
            itemListener.buyActivity.purchaseReady = true;
        } else {
            // This balance check against the session pin is separate from the spend limit checked
            // on tap. For example, 5000 pins against a price of 6000 shows the shortage message.
            if (AppSession.getInstance().user.getPin() < price) {
                //현재 핀양 부족
                BasicDialogFactory.showMessage(itemListener.buyActivity, itemListener.buyActivity.getString(R.string.coufun_defeciency)).show();
                itemListener.buyActivity.purchaseReady = true;
            }
            //해당 쿠폰 구매하기
            else {
                JsonBodyBuilder jsonBody = new JsonBodyBuilder();
                jsonBody.put("couponId", itemListener.buyActivity.coupons.get(index).getCouponId());
                jsonBody.put("userId", AppSession.getInstance().user.getUserId());
                jsonBody.put("phone", AppSession.getInstance().user.getPhone());
                // The pin field carries the price as a negative amount, the same sign used for the
                // analytics event.
                jsonBody.put("pin", -price);

                CouponPurchaseCallback cb = new CouponPurchaseCallback(this, itemListener.buyActivity);
                // No branch matches a locale outside the three countries, so no request is sent.
                if (itemListener.buyActivity.locale.isKorea()) {
                    ApiFactory.INSTANCE.getApiForActivity(itemListener.buyActivity).
                            buyInumber(AppSession.getInstance().getToken(), jsonBody.build())
                            .enqueue(cb);
                } else if (itemListener.buyActivity.locale.isJapan()) {
                    ApiFactory.INSTANCE.getApiForActivity(itemListener.buyActivity).
                            buyInumberJP(AppSession.getInstance().getToken(), jsonBody.build())
                            .enqueue(cb);
                } else if (itemListener.buyActivity.locale.isTaiwan()) {
                    ApiFactory.INSTANCE.getApiForActivity(itemListener.buyActivity).
                            buyInumberTW(AppSession.getInstance().getToken(), jsonBody.build())
                            .enqueue(cb);
                }
            }
        }
    }
}
