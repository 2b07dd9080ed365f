/*
 * Hosts the find-ID and find-password forms in one layout, each bound to its own included view and
 * holding its own calling code. One shared text watcher re-checks both forms after any edit. Each
 * OK button posts a JSON body of the digits and calling code, plus the trimmed id for a password,
 * and on success passes the same values on as extras. Refusals go through showRequestError, which
 * reads the response's error field.
 */
package kr.co.weltalio.amasia.account.findAccount;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ahing.korean.R;

import app.ui.binding.FindIdBinding;
import app.ui.binding.ViewFindPwdBinding;
import kr.co.weltalio.amasia.account.CountryCodeDialog;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.network.JsonBodyBuilder;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;
import retrofit2.Response;

/**
 * Find ID (아이디 찾기, by the phone number) and find password (비밀번호 찾기, by id and phone
 * number). Each asks the server for an SMS code and then opens FindAccountSmsCheckActivity, whose
 * countdown starts at once, with extras "type" ("findId" or "findPwd"), "phone", "countryCode" and
 * for the password "userId".
 */
public class FindAccountActivity extends AMActivity {
    /**
     * Bound to the two included sub-layouts in onCreate, not inflated.
     */
    private FindIdBinding findIdBinding;
    private ViewFindPwdBinding findPwdBinding;

    /**
     * Kept separate, so picking a country in one form leaves the other form unchanged.
     */
    private String findIdCountryCode;
    private String findPwdCountryCode;

    /** A phone number has nine or more digits. */
    private static boolean isPhoneNumber(String phone) {
        // The whole string must be 9 to 15 digits, the same rule SignupSmsActivity uses.
        return phone.matches("[0-9]{9,15}");
    }

    /**
     * For example, "010-1234-5678" becomes "01012345678".
     */
    private static String digits(CharSequence text) {
        return text.toString().replaceAll("[^0-9]", "");
    }

    /**
     * One watcher is attached to all three fields, so any edit re-evaluates both forms.
     */
    private final TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateInputViews();
        }

        @Override
        public void afterTextChanged(Editable s) {}
    };

    /**
     * Find ID needs a valid number. Find password also needs an id that is not blank after
     * trimming, so "  " keeps its button disabled and its clear button hidden.
     */
    private void updateInputViews() {
        boolean idPhoneOk = isPhoneNumber(digits(findIdBinding.phoneEdit.getText()));
        findIdBinding.checkImage.setImageResource(idPhoneOk ? R.drawable.icon_check_on : R.drawable.icon_check);
        findIdBinding.okButton.setEnabled(idPhoneOk);

        boolean hasId = findPwdBinding.idEdit.getText().toString().trim().length() > 0;
        boolean pwdPhoneOk = isPhoneNumber(digits(findPwdBinding.phoneEdit.getText()));
        // INVISIBLE rather than GONE keeps the clear button's space, so the row does not shift
        // while typing.
        findPwdBinding.closeButton.setVisibility(hasId ? View.VISIBLE : View.INVISIBLE);
        findPwdBinding.checkImage.setImageResource(pwdPhoneOk ? R.drawable.icon_check_on : R.drawable.icon_check);
        findPwdBinding.okButton.setEnabled(hasId && pwdPhoneOk);
    }

    /**
     * Only the calling code is stored and shown; this method has the dialog callback's shape.
     */
    private void setFindIdCountry(String country, String callingCode) {
        findIdCountryCode = callingCode;
        findIdBinding.countryCodeText.setText(callingCode);
    }

    private void setFindPwdCountry(String country, String callingCode) {
        findPwdCountryCode = callingCode;
        findPwdBinding.countryCodeText.setText(callingCode);
    }

    /** Shows the server's refusal of a code request: the request limit, an unknown id or another error. */
    private void showRequestError(String error) {
        // The reason is compared against the known codes "limit" and "notFindUser".
        if ("limit".equals(error)) {
            BasicDialogFactory.showMessage(this, getString(R.string.profile_SMS_dialog_limit_info)).show();
        } else if ("notFindUser".equals(error)) {
            BasicDialogFactory.showMessage(this, getString(R.string.account_find_not_found_user)).show();
        } else {
            // Any other reason is shown as raw text; String.valueOf turns a null into "null"
            // instead of throwing.
            BasicDialogFactory.showMessage(this, String.valueOf(error)).show();
        }
    }

    private void onFindIdClicked(View v) {
        // Read once before the request, so the extras match what was sent even if the field
        // changes while the call is pending.
        final String phone = digits(findIdBinding.phoneEdit.getText());
        final String countryCode = findIdCountryCode;

        JsonBodyBuilder builder = new JsonBodyBuilder();
        builder.put("phone", phone);
        builder.put("countryCode", countryCode);

        ApiFactory.INSTANCE.getApiForActivity(this).accountFindIdRequestCertcode(builder.build()).enqueue(new AMCallback<AMResponse<String>>(this) {
            @Override
            public void onResponse(Response<AMResponse<String>> response) {
                if (response.body().success) {
                    Intent intent = new Intent(getApplicationContext(), FindAccountSmsCheckActivity.class);
                    // "type" tells the check screen which flow it is in.
                    intent.putExtra("type", "findId");
                    intent.putExtra("phone", phone);
                    intent.putExtra("countryCode", countryCode);
                    startActivity(intent);
                } else {
                    // Here the refusal reason is taken from error, not from data.
                    showRequestError(response.body().error);
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    private void onFindPwdClicked(View v) {
        // Trimmed the same way updateInputViews checks it, so the id sent is the one that enabled
        // the button.
        final String userId = findPwdBinding.idEdit.getText().toString().trim();
        final String phone = digits(findPwdBinding.phoneEdit.getText());
        final String countryCode = findPwdCountryCode;

        JsonBodyBuilder builder = new JsonBodyBuilder();
        builder.put("phone", phone);
        builder.put("countryCode", countryCode);
        builder.put("userId", userId);

        ApiFactory.INSTANCE.getApiForActivity(this).accountFindPwdRequestCertcode(builder.build()).enqueue(new AMCallback<AMResponse<String>>(this) {
            @Override
            public void onResponse(Response<AMResponse<String>> response) {
                if (response.body().success) {
                    Intent intent = new Intent(getApplicationContext(), FindAccountSmsCheckActivity.class);
                    intent.putExtra("type", "findPwd");
                    intent.putExtra("phone", phone);
                    intent.putExtra("countryCode", countryCode);
                    intent.putExtra("userId", userId);
                    startActivity(intent);
                } else {
                    showRequestError(response.body().error);
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    @Override
    public void onPreResume() {
        super.onPreResume();

        // Each form's picker writes only to that form's setter.
        findIdBinding.countryCodeText.setOnClickListener(v -> new CountryCodeDialog(this, this::setFindIdCountry).show());
        findIdBinding.okButton.setOnClickListener(this::onFindIdClicked);

        findPwdBinding.countryCodeText.setOnClickListener(v -> new CountryCodeDialog(this, this::setFindPwdCountry).show());
        // Clearing the id fires the watcher, which hides this button again and disables OK.
        findPwdBinding.closeButton.setOnClickListener(v -> findPwdBinding.idEdit.setText(""));
        findPwdBinding.okButton.setOnClickListener(this::onFindPwdClicked);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_account);
        setBackActionBarTitle(R.string.account_find_title);

        // Must follow setContentView, or findViewById finds no included layout to bind.
        findIdBinding = FindIdBinding.bind(findViewById(R.id.find_id_layout));
        findPwdBinding = ViewFindPwdBinding.bind(findViewById(R.id.find_pwd_layout));

        // Both forms start with the same default calling code.
        CountryCodeDialog.Country country = CountryCodeDialog.getDefaultCountry(this);
        setFindIdCountry(country.code, country.callingCode);
        setFindPwdCountry(country.code, country.callingCode);

        findIdBinding.phoneEdit.addTextChangedListener(inputWatcher);
        findPwdBinding.idEdit.addTextChangedListener(inputWatcher);
        findPwdBinding.phoneEdit.addTextChangedListener(inputWatcher);
        // Sets the initial disabled state; the watcher handles only later edits.
        updateInputViews();
    }
}
