/*
 * Every value sent and logged during withdrawal is read from the session user, so the session must
 * hold a logged-in user while this screen is open. Both buttons reach this class through its view
 * binding. Withdrawal needs two confirmations: a gender-worded confirm dialog before the request,
 * and a notice that cannot be dismissed after a successful response. The mail button is
 * independent of withdrawal and only starts an ACTION_SENDTO intent.
 */
package kr.co.weltalio.amasia.main.myinfo.setting.ETCsubs;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.ahing.korean.R;
import com.appsflyer.AppsFlyerLib;
import com.weltalio.GlobalApplication;

import app.analytics.EventLogger;

import java.util.HashMap;
import java.util.Map;

import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.network.JsonBodyBuilder;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.Gender;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;

import session.AppSession;

import retrofit2.Response;

import response.EmptyResponse;

/**
 * Account withdrawal: confirm dialog, withdraw request and, once the server has withdrawn the
 * account, analytics events, then a notice whose confirm button logs out to the intro screen.
 */
public class UnregisterActivity extends AMActivity {

    /**
     * Confirm action of the first dialog; nothing is sent until the user confirms.
     */
    View.OnClickListener withdrawListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestWithdraw();
        }
    };

    /**
     * Confirm action of the final notice; logs out and returns to the intro screen, the only way
     * out since that notice cannot be cancelled.
     */
    View.OnClickListener logoutListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            logDebug("unregister");
            GlobalApplication.logoutToIntro();
        }
    };

    private void requestWithdraw() {
        JsonBodyBuilder jsonBodyBuilder = new JsonBodyBuilder();
        jsonBodyBuilder.put("userId", AppSession.getInstance().user.getUserId());
        jsonBodyBuilder.put("gender", AppSession.getInstance().user.getGender().toString());
        // Phone is sent as the country code directly followed by the local number, with no
        // separator.
        jsonBodyBuilder.put("phone", AppSession.getInstance().user.getCountryCode() + AppSession.getInstance().user.getPhone());
        ApiFactory.INSTANCE.getApiForActivity(this)
                .withdraw(AppSession.getInstance().getToken(), jsonBodyBuilder.build())
                .enqueue(new AMCallback<AMResponse<EmptyResponse>>(this) {
                    @Override
                    public void onResponse(Response<AMResponse<EmptyResponse>> response) {
                        // An unsuccessful body ends the flow silently: no events are logged and
                        // the user stays on this screen, still logged in.
                        if (!response.body().success) {
                            return;
                        }
                        // Gender FEMALE logs withdraw_f; every other value logs withdraw_m.
                        EventLogger.getInstance(UnregisterActivity.this).logEvent(AppSession.getInstance().user.getGender() == Gender.FEMALE ? "withdraw_f" : "withdraw_m");
                        Map<String,Object> eventValue = new HashMap<String,Object>();
                        eventValue.put("userId", AppSession.getInstance().user.getUserId());
                        eventValue.put("gender", AppSession.getInstance().user.getGender().toString());
                        eventValue.put("age", AppSession.getInstance().user.getAge());
                        eventValue.put("country", AppSession.getInstance().user.getCountry());
                        // The generic deactivate event is always sent, then a gender-specific one
                        // with the same values, so each successful withdrawal produces two
                        // attribution events.
                        AppsFlyerLib.getInstance().logEvent(getApplicationContext(),"deactivate",eventValue);
                        if(AppSession.getInstance().user.getGender() == Gender.FEMALE)
                                AppsFlyerLib.getInstance().logEvent(getApplicationContext(),"deactivate_f",eventValue);
                        else
                                AppsFlyerLib.getInstance().logEvent(getApplicationContext(),"deactivate_m",eventValue);

                        String message = getResources().getString(R.string.etc_unregister_dialog_info2);
                        Dialog dialog = BasicDialogFactory.showMessage(UnregisterActivity.this, message)
                                .setOnConfirmListener(logoutListener);
                        // Back press and outside touches are disabled so the user can only leave
                        // through the confirm button, which logs out.
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }

                    // On failure no dialog is shown and no local state changes.
                    @Override
                    public void onFailure(Throwable t) {
                        // empty
                    }
                });
    }

    @OnClick void clickedProposalBtn() {
        // ACTION_SENDTO with a mailto data URI asks the system for an email app, already addressed
        // to the support mailbox.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:cs@support.example"));

        startActivity(intent);
    }

    @OnClick void clickedUnregisterBtn() {
        String message;
        // Only MALE gets the first wording; any other gender gets the female variant.
        if(AppSession.getInstance().user.getGender() == Gender.MALE)
            message = getResources().getString(R.string.etc_unregister_dialog_info1);
        else
            message = getResources().getString(R.string.etc_unregister_dialog_info1_female);

        BasicDialogFactory.showConfirm(this, message).setOnConfirmListener(withdrawListener).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unregister);

        setBackActionBarTitle(R.string.etc_unregister_title);
    }
}
