/*
 * Shows the pin subscription screen under a back-action title, and logs the point value of
 * whichever subscription item view is tapped.
 */
package kr.co.weltalio.amasia.payment;

import android.os.Bundle;

import butterknife.OnClick;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.util.AMActivity;

public class PurchasePinSubscribeActivity extends AMActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_pin_subscribe);
        setBackActionBarTitle(R.string.pin_subs_title);
    }

    /**
     * Receives the tapped item already cast to PurchasePinSubscribeItemView by the binding.
     */
    @OnClick
    public void onClick(PurchasePinSubscribeItemView itemView) {
        logDebug(itemView.getPoint());
    }
}
