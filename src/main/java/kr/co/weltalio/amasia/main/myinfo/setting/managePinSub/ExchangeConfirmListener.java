/*
 * Sends the confirmed exchange. A click on the dialog's right button posts the prepared JSON body
 * with the session token, and leaves the reply to ExchangeCallback, which reads pin and charge
 * from this object.
 */
package kr.co.weltalio.amasia.main.myinfo.setting.managePinSub;

import android.view.View;

import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.network.JsonBodyBuilder;

import session.AppSession;

class ExchangeConfirmListener implements View.OnClickListener {

  final ExchangeApplicationActivity activity;
  final JsonBodyBuilder bodyBuilder;
  /**
   * Already converted to pins, so the callback can log and deduct it directly.
   */
  final int pin;
  final int charge;

  ExchangeConfirmListener(final ExchangeApplicationActivity activity, JsonBodyBuilder bodyBuilder,
      int pin, int charge) {
    this.activity = activity;
    this.bodyBuilder = bodyBuilder;
    this.pin = pin;
    this.charge = charge;
  }

  @Override public void onClick(View view) {
    ApiFactory.INSTANCE.getApiForActivity(activity)
        .addExchange(AppSession.getInstance().getAuthToken(), bodyBuilder.build())
        .enqueue(new ExchangeCallback(this, activity));
  }

}
