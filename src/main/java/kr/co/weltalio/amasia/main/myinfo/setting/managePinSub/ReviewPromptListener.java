/*
 * Runs on the post-purchase dialog's confirm button and shows a ReviewDialog unless the
 * POPUP_IDreview preference is already true; this listener only reads that flag.
 */
package kr.co.weltalio.amasia.main.myinfo.setting.managePinSub;

import android.view.View;

import kr.co.weltalio.amasia.util.PrefsManager;
import kr.co.weltalio.amasia.util.dialog.ReviewDialog;

class ReviewPromptListener implements View.OnClickListener {
    final CouponPurchaseCallback callback;

    ReviewPromptListener(CouponPurchaseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        boolean alreadyReviewd = PrefsManager.getInstance().getBoolean2("POPUP_IDreview");
        if (!alreadyReviewd) {
            ReviewDialog dialog = new ReviewDialog(callback.purchaseListener.itemListener.buyActivity);
            dialog.show();
        }
    }
}
