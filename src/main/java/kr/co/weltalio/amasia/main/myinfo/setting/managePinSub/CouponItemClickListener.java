/*
 * Checks a tapped coupon against the pin limit. If the purchase is allowed and no purchase is in
 * progress, it opens CouponBuyDialog with a CouponPurchaseClickListener carrying the computed cost
 * and row index.
 */
package kr.co.weltalio.amasia.main.myinfo.setting.managePinSub;

import android.view.View;
import android.widget.AdapterView;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.model.InumberModel;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;

import session.AppSession;

class CouponItemClickListener implements AdapterView.OnItemClickListener {

    final CouponBuyActivity buyActivity;

    CouponItemClickListener(CouponBuyActivity buyActivity) {
        this.buyActivity = buyActivity;
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, View view, final int i, long l) {
        // Uses the same surcharge formula as the adapter row, so the cost checked here is the
        // price shown.
        final int cost = (int) (buyActivity.coupons.get(i).getSellPrice()
                + buyActivity.coupons.get(i).getSellPrice() * buyActivity.commissionRate);

        // Allowed when pinSpent plus cost is at most pinLimit, or always for a user with isSelfie.
        // For example, limit 20000, spent 15000 and cost 6000 give 21000, which shows the
        // over-limit dialog.
        if (!(buyActivity.pinSpent + cost > buyActivity.pinLimit) || AppSession.getInstance().user.isSelfie()) {
            if (buyActivity.purchaseReady) {
                buyActivity.purchaseReady = false;
                CouponBuyDialog dialog = new CouponBuyDialog(buyActivity, buyActivity.commissionRate);
                dialog.setItem((InumberModel) buyActivity.coupons.get(i)).setConfirmListener(new CouponPurchaseClickListener(this, cost, i)).show();
            }
        } else {
            String text;

            if (buyActivity.pinLimit == 50000) {
                text = buyActivity.getString(R.string.coufun_pin_over50000);
            } else {
                text = buyActivity.getString(R.string.coufun_pin_over20000);
            }
            BasicDialogFactory.showMessage(buyActivity, text).show();
        }
    }
}
