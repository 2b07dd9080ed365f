/*
 * Receives the reply to the exchange request sent by ExchangeConfirmListener, and reads the pin,
 * charge and activity back from that listener.
 */
package kr.co.weltalio.amasia.main.myinfo.setting.managePinSub;

import android.widget.Toast;

import com.ahing.korean.R;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.util.AMActivity;

import retrofit2.Response;

import response.EmptyResponse;

import session.AppSession;

/**
 * Handles the exchange reply. When the server accepts it, it logs a cashout event, shows a
 * toast, lowers the cached balance and closes the screen.
 */
class ExchangeCallback extends AMCallback<AMResponse<EmptyResponse>> {

  /**
   * Source of the pin, charge and activity used for the event, the balance update and the finish.
   */
  final ExchangeConfirmListener confirmListener;

  ExchangeCallback(ExchangeConfirmListener confirmListener, AMActivity activity) {
    super(activity);
    this.confirmListener = confirmListener;
  }

  /**
   * Left empty: a failed call shows nothing and keeps the screen open.
   */
  @Override
  public void onFailure(Throwable t) {

  }

  @Override
  public void onResponse(Response<AMResponse<EmptyResponse>> response) {
    // A reply with success false returns at once, leaving the cached balance and the screen as
    // they were.
    if (!response.body().success) {
      return;
    }
    Map<String, Object> param = new HashMap<>();
    param.put("userId", AppSession.getInstance().user.getUserId());
    param.put("age", AppSession.getInstance().user.getAge());
    param.put("country", AppSession.getInstance().user.getCountry());
    // The event amount is only the exchanged pins, negated (for example -5000); the charge is not
    // included.
    param.put("amount", -confirmListener.pin);
    param.put("type", "exchange");
    AppsFlyerLib.getInstance().logEvent(confirmListener.activity.getApplicationContext(), "cashout",
        param);

    Toast.makeText(confirmListener.activity,
        confirmListener.activity.getString(R.string.exchange_application_confirm_toast),
        Toast.LENGTH_SHORT).show();
    // The balance drops by pin plus charge, so 5000 + 1500 takes off 6500 pins, matching the check
    // made before sending.
    AppSession.getInstance().user.addPin(-(confirmListener.pin + confirmListener.charge));
    confirmListener.activity.finish();
  }
}
