/*
 * Account settings screen where onClick routes each row tap. Marketing SMS and logout open a
 * confirm dialog whose right button runs a listener that makes a network call. The other rows
 * start activities, and the withdrawal screen is chosen by gender. The logout listener calls
 * userLogout, logs AppsFlyer events with the user's profile, and shows a message whose button
 * returns to the intro. The marketing listener sends the opposite of the session's agreement flag.
 * On success it flips that flag and shows a result dialog, and the flag is read both before the
 * request and in the response.
 */
package kr.co.weltalio.amasia.main.myinfo.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.ahing.korean.R;
import com.appsflyer.AppsFlyerLib;
import com.weltalio.GlobalApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kr.co.weltalio.amasia.account.SignupSmsActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.ETCsubs.EmailActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.ETCsubs.FemaleUnregisterActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.ETCsubs.PasswordActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.ETCsubs.UnregisterActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.block.BlockListActivity;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.network.JsonBodyBuilder;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.Gender;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;

import retrofit2.Response;

import response.EmptyResponse;

import session.AppSession;

public class ETCActivity extends AMActivity {
    /**
     * Runs only from the logout confirm dialog's right button, set in onClick.
     */
    View.OnClickListener logoutListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A failed request leaves the user on this screen; AMCallback shows the network
            // message.
            ApiFactory.INSTANCE.getApiForActivity(ETCActivity.this).userLogout(AppSession.getInstance().getToken(), AppSession.getInstance().user.getUserId()).enqueue(new AMCallback<AMResponse<EmptyResponse>>(ETCActivity.this) {
                @Override
                public void onFailure(Throwable t) {
                }

                @Override
                public void onResponse(Response<AMResponse<EmptyResponse>> response) {
                    // The event values are read from the session user when the response arrives,
                    // not when the button was pressed.
                    Map<String, Object> eventValue = new HashMap<String, Object>();
                    eventValue.put("userId", AppSession.getInstance().user.getUserId());
                    eventValue.put("gender", AppSession.getInstance().user.getGender().toString());
                    eventValue.put("age", AppSession.getInstance().user.getAge());
                    eventValue.put("country", AppSession.getInstance().user.getCountry());

                    // "logout" is logged on every response, followed by exactly one
                    // gender-specific event.
                    AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "logout", eventValue);
                    // Any gender other than FEMALE, null included, counts as male here.
                    if( AppSession.getInstance().user.getGender() == Gender.FEMALE )
                        AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "logout_f", eventValue);
                    else
                        AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "logout_m", eventValue);

                    // The user stays on this screen until the message's right button calls
                    // logoutToIntro.
                    BasicDialogFactory.showMessage(ETCActivity.this, getString(R.string.etc_logout_info1)).setRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GlobalApplication.logoutToIntro();
                        }
                    }).show();
                }
            });
        }
    };

    /**
     * Runs only from the marketing confirm dialog's right button, set in onClick.
     */
    View.OnClickListener marketingSmsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The date is captured when the confirm button is pressed, in yyyy-MM-dd form, and is
            // shown in the result message.
            String todayStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

            // Despite its name, this holds the current agreement; the request sends its inverse,
            // so a true flag sends false.
            boolean negated = AppSession.getInstance().marketingAgreement;
            JsonBodyBuilder builder = new JsonBodyBuilder();
            builder.put("marketingAgreement", !negated);
            ApiFactory.INSTANCE.getApiForActivity(ETCActivity.this).updateUserInfo(AppSession.getInstance().getToken(), AppSession.getInstance().user.getUserId(), builder.build()).enqueue(new AMCallback<AMResponse<UserModel>>(ETCActivity.this) {
                @Override
                public void onFailure(Throwable t) {
                }

                @Override
                public void onResponse(Response<AMResponse<UserModel>> response) {
                    // On an unsuccessful response the session flag is left unchanged and no dialog
                    // appears.
                    if (response.body().success) {
                        String title;
                        String content;

                        // The branch sees the value from before the flip below. If it was true,
                        // the user has just opted out and gets the block texts. If it was false,
                        // the user opted in and today becomes the agreement date.
                        if (AppSession.getInstance().marketingAgreement) {
                            title = getString(R.string.etc_block_ok_title);
                            content = String.format(getString(R.string.etc_block_sms_ok), todayStr);
                        } else {
                            title = getString(R.string.etc_unblock_ok_title);
                            content = String.format(getString(R.string.etc_unblock_sms_ok), todayStr);
                            AppSession.getInstance().marketingAgreementDate = todayStr;
                        }
                        // The session flag is toggled locally rather than read from the returned
                        // UserModel, and only after the texts are chosen.
                        AppSession.getInstance().marketingAgreement = !AppSession.getInstance().marketingAgreement;

                        BasicDialogFactory.showTitledMessage(ETCActivity.this, title, content).show();
                    }
                }
            });
        }
    };

    @OnClick({ R.id.etc_marketing_sms, R.id.etc_change_phone, R.id.etc_change_email, R.id.etc_change_pw, R.id.etc_block, R.id.etc_logout, R.id.etc_withdrawal})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.etc_marketing_sms:
                logDebug("etc_marketing_sms");
                String title;
                String message;

                // The confirm texts follow the current flag: opted-in users are asked to block
                // marketing SMS, others to unblock it.
                if (AppSession.getInstance().marketingAgreement) {
                    title = getResources().getString(R.string.etc_block_sms_title);
                    message = getResources().getString(R.string.etc_block_sms_info);
                } else {
                    title = getResources().getString(R.string.etc_unblock_sms_title);
                    message = getResources().getString(R.string.etc_unblock_sms_info);
                }

                BasicDialogFactory.showTitledConfirm(this, title, message).setRightListener(marketingSmsListener).show();
                break;

            case R.id.etc_change_phone:
                logDebug("etc_change_phone");
                // Phone change reuses the SMS signup screen, with the isFromPhoneChange flag set
                // to true.
                Intent changePhoneIntent = new Intent(getBaseContext(), SignupSmsActivity.class);
                changePhoneIntent.putExtra("isFromPhoneChange", true);
                startActivity(changePhoneIntent);
                break;

            case R.id.etc_change_email:
                logDebug("etc_change_email");
                startActivity(new Intent(getBaseContext(), EmailActivity.class));
                break;

            case R.id.etc_change_pw:
                logDebug("etc_change_pw");
                startActivity(new Intent(getBaseContext(), PasswordActivity.class));
                break;

            case R.id.etc_block:
                startActivity(new Intent(getBaseContext(), BlockListActivity.class));
                break;

            case R.id.etc_logout:
                logDebug("etc_logout");
                // The confirm only shows a dialog; no request is sent unless its right button runs
                // logoutListener.
                BasicDialogFactory.showTitledConfirm(this, getResources().getString(R.string.etc_logout_title), getResources().getString(R.string.etc_logout_info1)).setRightListener(logoutListener).show();
                break;

            case R.id.etc_withdrawal:
                logDebug("etc_withdrawal");
                // A gender whose string form is "F" goes to the female unregister screen, and any
                // other to the general one.
                if(AppSession.getInstance().user.getGender().toString().equals("F"))
                    startActivity(new Intent(getBaseContext(), FemaleUnregisterActivity.class));
                else
                    startActivity(new Intent(getBaseContext(), UnregisterActivity.class));
                break;
        }
    }

    /**
     * Row taps reach onClick through the listeners ETCActivity_ViewBinding installs, not through
     * code here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_etc);
        setBackActionBarTitle(R.string.setting_etc);
    }
}
