/*
 * Runs a phone identity check and records a certification for the signed-in user when the check
 * passes. The next button launches PhoneCertActivity for a result. onActivityResult then requires
 * a female gender and a phone number equal to the session user's phone before it posts the
 * certification. Every other outcome shows a message dialog instead. A delivered response shows a
 * toast and closes the screen.
 */
package kr.co.weltalio.amasia.main.myinfo.setting.managePinSub;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import butterknife.OnClick;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.network.JsonBodyBuilder;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.Gender;
import kr.co.weltalio.amasia.util.PhoneCertActivity;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;

import session.AppSession;

import retrofit2.Response;

import response.EmptyResponse;

public class AUTGuideActivity extends AMActivity {

    /**
     * Request code 100 must match the check in onActivityResult, or the certification result is
     * ignored.
     */
    @OnClick void nextBtnClicked() {
        Intent intent = new Intent(this, PhoneCertActivity.class);
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, another request code or a null intent falls through with nothing
        // shown.
        if (resultCode == RESULT_OK && requestCode == 100 && data != null) {
            Gender gender = Gender.fromCode(data.getStringExtra("gender"));
            String phone = data.getStringExtra("phone");
            // Every gender value other than FEMALE takes the else branch and gets the
            // certification_male message.
            if (gender == Gender.FEMALE) {
                //여성인경우
                if(AppSession.getInstance().user.getPhone().equals(phone))
                {
                    // The body is built from the session user rather than from the intent; the
                    // phone sent equals the certified one because of the equality check above.
                    JsonBodyBuilder jsonBody = new JsonBodyBuilder();
                    jsonBody.put("userId", AppSession.getInstance().user.getUserId());
                    jsonBody.put("phone", AppSession.getInstance().user.getPhone());
                    jsonBody.put("gender", AppSession.getInstance().user.getGender().toString());
                    jsonBody.put("isCertified", true);

                    ApiFactory.INSTANCE.getApiForActivity(this)
                        .addCertification(AppSession.getInstance().getToken(), jsonBody.build())
                        .enqueue(new AMCallback<AMResponse<EmptyResponse>>(this) {
                            @Override
                            public void onFailure(Throwable t) {

                            }

                            @Override
                            public void onResponse(Response<AMResponse<EmptyResponse>> response) {
                                Toast.makeText(AUTGuideActivity.this, getString(R.string.certification_ok), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        });
                }
                else
                {
                    // A phone extra that is null or differs from the session phone lands here.
                    BasicDialogFactory.showMessage(this, getString(R.string.certification_phone_err)).show();
                }
            } else {
                BasicDialogFactory.showMessage(this, getString(R.string.certification_male)).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autguide);
        setBackActionBarTitle(R.string.manage_pin_aut_guide_title);
    }
}
