/*
 * Collects the phone number and calling code that a verification code is sent to, either for
 * signup or, with the phone-change flag, for the signed-in user. The send button and check icon
 * stay enabled only while the digits in the field number 9 to 15. On send, the number, calling
 * code, flag and session access type are written into the session's shared signupUser draft, and
 * that whole draft is posted. A successful request opens SignupSmsCheckActivity with a display
 * string of the number. The reward-event banner comes from the startup configuration and is shown
 * only for signup.
 */
package kr.co.weltalio.amasia.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ahing.korean.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.binding.SignupSmsBinding;
import kr.co.weltalio.amasia.model.SignupUserModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.CountryInfo;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;
import retrofit2.Response;
import session.AppSession;

/**
 * 회원가입 전화번호 입력 화면: the phone number a code is sent to, for the signup and, with extra
 * "isFromPhoneChange", for changing the phone number of the logged-in user (ETCActivity). The
 * number goes into the signup draft, where SignupSmsCheckActivity reads it for the resend, the
 * verification and the phone change.
 */
public class SignupSmsActivity extends AMActivity {
    /**
     * Inflated in onCreate before super.onCreate runs; every view on this screen is reached
     * through it.
     */
    private SignupSmsBinding binding;

    /**
     * Read from the intent in onCreate. It picks the info text, hides the reward banner, is copied
     * into the draft and the next screen's extras, and decides whether this screen closes after a
     * successful request.
     */
    private boolean isFromPhoneChange = false;
    /**
     * Holds the calling code, not the country id. setCountry fills it from the default country in
     * onCreate and again from the dialog. It is sent to the server and put in front of the number
     * shown on the next screen.
     */
    private String countryCode;

    /**
     * Re-checks the number on every edit, so the button follows the field while the user types.
     */
    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateSendButton();
        }

        @Override
        public void afterTextChanged(Editable s) {}
    };

    /** A phone number has nine or more digits. */
    static boolean isPhoneNumber(String phone) {
        // The pattern must match the whole string: only digits, 9 to 15 of them. Callers pass
        // getPhone output, so separators never count toward the length.
        return phone.matches("[0-9]{9,15}");
    }

    /**
     * Called once at the end of onCreate so the empty field starts with the button disabled, then
     * on every text change.
     */
    private void updateSendButton() {
        if (isPhoneNumber(getPhone())) {
            binding.sendCodeButton.setEnabled(true);
            binding.smsCountryCheckImage.setImageResource(R.drawable.icon_check_on);
        } else {
            binding.sendCodeButton.setEnabled(false);
            binding.smsCountryCheckImage.setImageResource(R.drawable.icon_check);
        }
    }

    private String getPhone() {
        // Drops every non-digit. For example, "010 1234 5678" becomes "01012345678", which is 11
        // digits and passes isPhoneNumber.
        return binding.smsPhoneEditText.getText().toString().replaceAll("[^0-9]", "");
    }

    /**
     * Matches the CountryCodeDialog callback shape. The country id is used only to look up the
     * display name; the calling code is stored and shown.
     */
    private void setCountry(String country, String callingCode) {
        countryCode = callingCode;
        binding.smsCountryText.setText(CountryInfo.forCode(country).getDisplayName());
        binding.smsCountryNumber.setText(callingCode);
    }

    private void onCountryClicked(View v) {
        // A new dialog is made on each click, and its choice comes back through setCountry.
        new CountryCodeDialog(this, this::setCountry).show();
    }

    /**
     * Asks for a code to the number. On success the code check screen opens (its countdown starts
     * at once); "limit" shows the request limit.
     */
    private void onSendCodeClicked(View v) {
        final String phone = getPhone();

        // The session object is changed in place, so these fields stay on it for later screens
        // until they are overwritten.
        SignupUserModel signupUser = AppSession.getSession().signupUser;
        signupUser.phone = phone;
        signupUser.countryCode = countryCode;
        signupUser.isFromPhoneChange = isFromPhoneChange;
        signupUser.access = AppSession.getSession().accessType;

        // The whole draft is the request body, not only the four fields set above.
        ApiFactory.INSTANCE.getApiForActivity(this).accountRequestCertcode(signupUser).enqueue(new AMCallback<AMResponse<String>>(this) {
            @Override
            public void onResponse(Response<AMResponse<String>> response) {
                if (response.body().success) {
                    Intent intent = new Intent(getBaseContext(), SignupSmsCheckActivity.class);
                    // The calling code and the digits are joined by one space, purely as a display
                    // string.
                    intent.putExtra("phoneNumber", countryCode + " " + phone);
                    intent.putExtra("isFromPhoneChange", isFromPhoneChange);
                    startActivity(intent);

                    // The phone change ends on the check screen, which goes back to the settings.
                    if (isFromPhoneChange) {
                        finish();
                    }
                } else if ("limit".equals(response.body().data)) {
                    // Here the refusal reason is read from data, not from error.
                    BasicDialogFactory.showMessage(SignupSmsActivity.this, getString(R.string.profile_SMS_dialog_limit_info)).show();
                } else {
                    BasicDialogFactory.showMessage(SignupSmsActivity.this, getString(R.string.account_sms_request_failed)).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    /**
     * The signup reward event of the startup configuration ({"male"|"female": {isDoing, pin}}):
     * its largest running reward, 0 when none runs.
     */
    private int getRunningRewardPin() {
        int pin = 0;
        // With no configuration or no reward-event text, the result is 0 and the banner stays
        // hidden.
        if (AppSession.getSession().config == null || AppSession.getSession().config.getRewardEvent() == null) {
            return pin;
        }
        try {
            // Malformed text makes the constructor throw, so pin stays 0.
            JSONObject events = new JSONObject(AppSession.getSession().config.getRewardEvent());
            for (String gender : new String[] {"male", "female"}) {
                JSONObject event = events.optJSONObject(gender);
                // A missing gender key or a false isDoing is skipped, and a missing pin counts as
                // 0. For example, male {isDoing:true, pin:100} with female {isDoing:false,
                // pin:300} gives 100.
                if (event != null && event.optBoolean("isDoing")) {
                    pin = Math.max(pin, event.optInt("pin"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pin;
    }

    private void setupEventViews() {
        // A phone change never shows the event, whatever the configuration holds.
        int pin = isFromPhoneChange ? 0 : getRunningRewardPin();
        if (pin > 0) {
            binding.profileSmsEventTitle.setText(getString(R.string.account_sms_event_title, pin));
            binding.profileSmsEventImage.setVisibility(View.VISIBLE);
            binding.profileSmsEventTitle.setVisibility(View.VISIBLE);
        } else {
            binding.profileSmsEventImage.setVisibility(View.GONE);
            binding.profileSmsEventTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPreResume() {
        super.onPreResume();

        // These handlers use binding, so they must not run before onCreate has set it.
        binding.smsCountryText.setOnClickListener(this::onCountryClicked);
        binding.smsCountryNumber.setOnClickListener(this::onCountryClicked);
        binding.sendCodeButton.setOnClickListener(this::onSendCodeClicked);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        binding = SignupSmsBinding.inflate(getLayoutInflater());
        super.onCreate(savedInstanceState);
        setContentView(binding.getRoot());
        setBackActionBarTitle(R.string.account_sms_title);

        // When the extra is missing, this is treated as a plain signup.
        isFromPhoneChange = getIntent().getBooleanExtra("isFromPhoneChange", false);

        binding.profileSmsInfo5.setText(isFromPhoneChange ? R.string.account_sms_info_change : R.string.account_sms_info_signup);
        binding.profileSmsInfo7.setText(R.string.account_sms_info_notice);
        // This must come after isFromPhoneChange is read, because the banner depends on it.
        setupEventViews();

        CountryCodeDialog.Country country = CountryCodeDialog.getDefaultCountry(this);
        setCountry(country.code, country.callingCode);

        binding.smsPhoneEditText.addTextChangedListener(phoneWatcher);
        // The watcher only reacts to later edits, so the initial state is set here.
        updateSendButton();
    }
}
