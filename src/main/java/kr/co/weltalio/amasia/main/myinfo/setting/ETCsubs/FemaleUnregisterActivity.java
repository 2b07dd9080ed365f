/*
 * Lets a female member withdraw her account in three steps. The layout shows her formatted pin
 * balance, the unregister button checks the acknowledgement box, and the confirm dialog then calls
 * requestWithdraw. A successful answer logs the withdrawal events and shows a last notice whose
 * button logs out to the intro screen. The request and event values all come from the AppSession
 * user. The only state the methods share is agreeCheckBox, which onCreate sets, so
 * onUnregisterClicked depends on onCreate having run first.
 */
package kr.co.weltalio.amasia.main.myinfo.setting.ETCsubs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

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
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;

import session.AppSession;

import retrofit2.Response;

import response.EmptyResponse;

/**
 * Withdrawal of a female member. Her pins are lost with the account, so the screen shows her
 * balance and needs the notice acknowledged before the confirm dialog; then the same withdraw
 * request, events and final logout as the general withdrawal screen.
 */
public class FemaleUnregisterActivity extends AMActivity {
    /**
     * Set in onCreate and read on every unregister tap, so the acknowledgement is checked on each
     * attempt, not only on the first.
     */
    private CheckBox agreeCheckBox;

    /**
     * Builds the withdraw body from the session user and sends it with the session token. phone
     * joins the country code and the number with no separator: code "82" and phone "1012345678"
     * become "821012345678".
     */
    private void requestWithdraw() {
        JsonBodyBuilder jsonBodyBuilder = new JsonBodyBuilder();
        jsonBodyBuilder.put("userId", AppSession.getInstance().user.getUserId());
        jsonBodyBuilder.put("gender", AppSession.getInstance().user.getGender().toString());
        jsonBodyBuilder.put("phone", AppSession.getInstance().user.getCountryCode() + AppSession.getInstance().user.getPhone());

        // The answer arrives later in the callback below; nothing after enqueue waits for it.
        ApiFactory.INSTANCE.getApiForActivity(this)
                .withdraw(AppSession.getInstance().getToken(), jsonBodyBuilder.build())
                .enqueue(new AMCallback<AMResponse<EmptyResponse>>(this) {
                    @Override
                    public void onResponse(Response<AMResponse<EmptyResponse>> response) {
                        // When the answer's success flag is false, processing stops here with no
                        // events and no notice, and the user stays on this screen, still logged
                        // in.
                        if (!response.body().success) {
                            return;
                        }
                        // The events are logged only after the server confirms and before the
                        // logout button can run, so the session user can still be read for their
                        // values.
                        EventLogger.getInstance(FemaleUnregisterActivity.this).logEvent("withdraw_f");
                        Map<String, Object> eventValue = new HashMap<String, Object>();
                        eventValue.put("userId", AppSession.getInstance().user.getUserId());
                        eventValue.put("gender", AppSession.getInstance().user.getGender().toString());
                        eventValue.put("age", AppSession.getInstance().user.getAge());
                        eventValue.put("country", AppSession.getInstance().user.getCountry());
                        // The same map goes to AppsFlyer twice, once under a general event name
                        // and once under a female-specific one.
                        AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "deactivate", eventValue);
                        AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "deactivate_f", eventValue);

                        Dialog dialog = BasicDialogFactory.showMessage(FemaleUnregisterActivity.this,
                                getString(R.string.etc_unregister_dialog_info2))
                                .setRightListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        GlobalApplication.logoutToIntro();
                                    }
                                });
                        // Only the confirm button (and its logout) leaves this notice.
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }

                    // After a failed call the screen stays as it was, so the button can be tapped
                    // again.
                    @Override
                    public void onFailure(Throwable t) {
                    }
                });
    }

    /**
     * Runs on each tap of the unregister button. The request is gated twice, first by the checkbox
     * and then by the confirm dialog.
     */
    private void onUnregisterClicked() {
        if (!agreeCheckBox.isChecked()) {
            // An unchecked box shows this message and returns before any dialog or request.
            BasicDialogFactory.showMessage(this, getString(R.string.mainscreens_female_unregister_need_agree)).show();
            return;
        }

        // The withdraw request is sent only from this dialog's confirm button.
        BasicDialogFactory.showConfirm(this, getString(R.string.etc_unregister_dialog_info1_female))
                .setRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestWithdraw();
                    }
                }).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_female_unregister);
        setBackActionBarTitle(R.string.etc_unregister_title);

        // The pin balance is passed as the format argument of the notice and is read once, when
        // the screen is created.
        TextView infoTextView = findViewById(R.id.female_unregister_info_textview);
        infoTextView.setText(getString(R.string.mainscreens_female_unregister_info, AppSession.getInstance().user.getFormattedPin()));
        agreeCheckBox = findViewById(R.id.female_unregister_agree_checkbox);

        findViewById(R.id.female_unregister_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUnregisterClicked();
            }
        });
    }
}
