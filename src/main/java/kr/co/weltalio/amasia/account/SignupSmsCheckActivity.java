/*
 * Runs the SMS code check step: a three-minute countdown starts when the screen opens, the verify
 * button is enabled once more than four characters are typed, and the resend button is enabled
 * only after the countdown runs out. Verifying writes the typed code into the shared session's
 * signup user and posts it. On success the screen either updates the stored phone number (when
 * opened for a phone change) or moves on to the next screen chosen by the app flavor key.
 * Resending asks the server for a new code and restarts the countdown with a fresh three minutes.
 */
package kr.co.weltalio.amasia.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ahing.korean.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import response.EmptyResponse;
import app.constants.AppFlavor;
import app.ui.binding.SignupSmsCheckBinding;
import kr.co.weltalio.amasia.model.SignupUserModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.network.JsonBodyBuilder;
import kr.co.weltalio.amasia.ui.PreferenceActivity;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;
import retrofit2.Response;
import session.AppSession;

public class SignupSmsCheckActivity extends AMActivity {
    private SignupSmsCheckBinding binding;

    /**
     * Created and first started in onCreate; requestCertCode later resets its remaining time and
     * starts it again.
     */
    private CountdownTimer countdownTimer;

    private boolean isFromPhoneChange = false;
    private String phoneNumber;

    /**
     * Counts down by posting a runnable to a Handler every intervalMillis; remainingMillis is read
     * and changed by the ticks and is also reset from outside by requestCertCode.
     */
    class CountdownTimer {
        private long intervalMillis;
        private long remainingMillis;
        private Handler handler;
        private Runnable tickRunnable;

        public CountdownTimer(long millisInFuture, long countDownInterval) {
            remainingMillis = millisInFuture;
            intervalMillis = countDownInterval;
        }

        public void start() {
            handler = new Handler();
            tickRunnable = new Runnable() {
                @Override
                public void run() {
                    // At zero the display and the typed code are both cleared, so an expired code
                    // cannot still be submitted from the field, and resend becomes available; no
                    // further tick is posted, which ends the loop.
                    if (remainingMillis <= 0) {
                        binding.chronometerText.setText("");
                        binding.certCodeEditText.setText("");
                        binding.resendButton.setEnabled(true);
                    } else {
                        // Formatting the remaining milliseconds as a UTC date turns them into
                        // minutes and seconds since the epoch, e.g. 180000 shows "03:00" and 59000
                        // shows "00:59"; without UTC the local zone offset would shift the value.
                        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
                        format.setTimeZone(TimeZone.getTimeZone("UTC"));
                        String display = format.format(new Date(remainingMillis));
                        binding.chronometerText.setText(display);
                        // The value shown is decremented only after display, so with a 1000 ms
                        // interval the screen goes 03:00, 02:59, … 00:01 and the next tick reaches
                        // the zero branch.
                        remainingMillis -= intervalMillis;
                        handler.postDelayed(this, intervalMillis);
                    }
                }
            };
            // The first tick runs with no delay, so the full starting time is shown immediately.
            handler.postDelayed(tickRunnable, 0);
        }
    }

    private TextWatcher smsTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Strictly more than four characters are needed, so a four-character entry keeps the
            // verify button disabled and the unchecked icon shown, while a fifth character enables
            // it.
            if (s.toString().length() > 4) {
                binding.checkoutButton.setEnabled(true);
                binding.codeCountImage.setImageResource(R.drawable.icon_check_on);
            } else {
                binding.checkoutButton.setEnabled(false);
                binding.codeCountImage.setImageResource(R.drawable.icon_check);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {}
    };

    /**
     * Runs only after the user confirms the dialog shown by showResendDialog, so no new code is
     * requested without that confirmation.
     */
    private View.OnClickListener resendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            requestCertCode();
        }
    };

    private void showResendDialog(View view) {
        BasicDialogFactory.showPhoneVerify(this, phoneNumber)
                .setOnConfirmListener(resendClickListener)
                .show();
    }

    /**
     * Both fields are written into the session's shared signup user before the call, so that same
     * object is what gets sent and later screens see the entered code.
     */
    private void verifyCode(View view) {

        AppSession.getSession().signupUser.certcode = binding.certCodeEditText.getText().toString();
        AppSession.getSession().signupUser.access = AppSession.getSession().accessType;

        ApiFactory.INSTANCE.getApiForActivity(this).accountVerifyCertcode(AppSession.getSession().signupUser).enqueue(new AMCallback<AMResponse<SignupUserModel>>(this) {
            @Override
            public void onResponse(Response<AMResponse<SignupUserModel>> response) {
                if (response.body().success) {
                    try {
                        // The checkCode returned by the server is kept on the signup user for
                        // later steps; if the response has no data the exception is logged and
                        // routing still continues.
                        AppSession.getSession().signupUser.checkCode = response.body().data.checkCode;
                        Log.d("ttt", AppSession.getSession().signupUser.toString());
                    }catch (Exception e){
                        Log.d("ttt", e.toString());
                    }


                    if(isFromPhoneChange) {
                        updatePhone();
                    }else {
                        // The routing depends on which flavor's key matches the fixed string: one
                        // flavor goes straight to preferences, another clears the isCert flag
                        // before going there, and any other goes to the signup info screen.
                        if("ahing".equals(AppFlavor.AMASIA.getKey())) {
                            goToPreference();
                        }else if("ahing".equals(AppFlavor.AMASIA_ONESTORE.getKey())) {
                            clearCertAndGoToPreference();
                        }else {
                            goToSignupInfo();
                        }
                    }
                } else {
                    // Only the exact error text "expired" gets the expired-code message; any other
                    // failure asks the user to recheck the code.
                    if(response.body().errMessage.equals("expired")){
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.profile_SMS_code_expired), Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.profile_SMS_recheck_code), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }

            private void goToPreference() {
                Intent intent = new Intent(getBaseContext(), PreferenceActivity.class);
                startActivity(intent);

                finish();
            }
            private void clearCertAndGoToPreference() {
                AppSession.getSession().signupUser.isCert = false;
                Intent intent = new Intent(getBaseContext(), PreferenceActivity.class);
                startActivity(intent);

                finish();
            }
            private void goToSignupInfo() {
                Intent intent = new Intent(getBaseContext(), SignupInfoActivity.class);
                startActivity(intent);

                finish();
            }
        });
    }

    private void requestCertCode() {
        ApiFactory.INSTANCE.getApiForActivity(this).accountRequestCertcode(AppSession.getSession().signupUser).enqueue(new AMCallback<AMResponse<String>>(this) {
            @Override
            public void onResponse(Response<AMResponse<String>> response) {
                if (response.body().success) {
                    binding.resendButton.setEnabled(false);

                    // The timer is reused rather than rebuilt: its remaining time is reset to
                    // 180000 ms and start posts a new first tick.
                    countdownTimer.remainingMillis = 3 * 60 * 1000; // 3 minutes
                    countdownTimer.start();
                } else if(response.body().data.equals("limit")){
                    BasicDialogFactory.showMessage(SignupSmsCheckActivity.this, getResources().getString(R.string.profile_SMS_dialog_limit_info)).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    private void updatePhone() {
        final String phone = AppSession.getSession().signupUser.phone;
        final String countryCode = AppSession.getSession().signupUser.countryCode;
        // The old number is sent as country code followed by phone with nothing between them, e.g.
        // country code "82" and phone "1012345678" become "821012345678".
        final String oldPhone = AppSession.getSession().profile.getCountryCode() + AppSession.getSession().profile.getPhone();

        JsonBodyBuilder bodyBuilder = new JsonBodyBuilder();
        bodyBuilder.put("phone", phone);
        bodyBuilder.put("countryCode", countryCode);
        bodyBuilder.put("oldPhone", oldPhone);

        ApiFactory.INSTANCE.getApiForActivity(this).updateFemalePhone(AppSession.getSession().getAuthToken(), AppSession.getSession().profile.getUserId(), bodyBuilder.build())
                .enqueue(new AMCallback<AMResponse<EmptyResponse>>(this) {
                    @Override
                    public void onResponse(Response<AMResponse<EmptyResponse>> response) {
                        // The local profile takes the new number only once the server accepts it.
                        if (response.body().success) {
                            AppSession.getSession().profile.setPhone(phone);
                            AppSession.getSession().profile.setCountryCode(countryCode);
                            Toast.makeText(SignupSmsCheckActivity.this, getString(R.string.change_ok), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {

                    }
                });
    }

    /**
     * Click listeners are attached here rather than in onCreate, so they are set again each time
     * the activity is about to resume.
     */
    @Override
    public void onPreResume() {
        super.onPreResume();

        binding.resendButton.setOnClickListener(this::showResendDialog);
        binding.checkoutButton.setOnClickListener(this::verifyCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        binding = SignupSmsCheckBinding.inflate(getLayoutInflater());
        // The binding is inflated before the superclass onCreate runs, so it already exists during
        // that call.
        super.onCreate(savedInstanceState);
        setContentView(binding.getRoot());

        // Resend starts disabled; only the countdown reaching zero enables it.
        binding.resendButton.setEnabled(false);

        setBackActionBarTitle(R.string.profile_SMS_check_title);

        isFromPhoneChange = getIntent().getBooleanExtra("isFromPhoneChange", false);
        phoneNumber = getIntent().getStringExtra("phoneNumber");

        binding.certCodeEditText.addTextChangedListener(smsTextWatcher);
        countdownTimer = new CountdownTimer(3 * 60 * 1000, 1000); // 3 minutes
        countdownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Removing the pending tick stops the handler from touching the binding's views after the
        // activity is gone.
        if (countdownTimer != null && countdownTimer.handler != null) {
            countdownTimer.handler.removeCallbacks(countdownTimer.tickRunnable);
        }
        super.onDestroy();
    }
}
