/*
 * Sets a new password for the account the previous screen verified by SMS. Locally, the entry must
 * first pass SignupProfileActivity.isValidPassword and then exactly equal the confirmation, and
 * each failure is shown as an inline warning. The extras are posted unchanged along with the
 * password. A success dialog's right button opens the login screen with the id filled in and
 * closes this screen.
 */
package kr.co.weltalio.amasia.account.findAccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.account.LoginActivity;
import kr.co.weltalio.amasia.account.SignupProfileActivity;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.network.JsonBodyBuilder;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;
import retrofit2.Response;

/**
 * New password for "userId", allowed by the SMS code just verified (extras "phone", "countryCode",
 * "certcode", "userId" from FindAccountSmsCheckActivity or FindAccountIdListActivity). Afterwards
 * the login screen opens with the id filled in.
 */
public class FindAccountChangePwdActivity extends AMActivity {
    private EditText passwordEdit;
    private EditText passwordConfirmEdit;
    private TextView warningText;

    /**
     * Copied from the extras in onCreate and posted unchanged; only the password comes from this
     * screen.
     */
    private String phone;
    private String countryCode;
    private String certcode;
    private String userId;

    private void showWarning(int messageRes) {
        warningText.setText(messageRes);
        warningText.setVisibility(View.VISIBLE);
    }

    private void onOkClicked(View v) {
        // Each attempt hides the earlier warning, so only the current problem shows.
        warningText.setVisibility(View.GONE);

        String password = passwordEdit.getText().toString();
        // The rule is checked before the match. A valid password with a different confirmation
        // gets the mismatch warning; an invalid one gets the rule warning whatever the
        // confirmation holds.
        if (!SignupProfileActivity.isValidPassword(password)) {
            showWarning(R.string.account_profile_password_rule);
            return;
        }
        // An exact comparison with no trimming, so a trailing space counts as a difference.
        if (!password.equals(passwordConfirmEdit.getText().toString())) {
            showWarning(R.string.account_profile_password_mismatch);
            return;
        }

        JsonBodyBuilder builder = new JsonBodyBuilder();
        builder.put("userId", userId);
        builder.put("phone", phone);
        builder.put("countryCode", countryCode);
        builder.put("certcode", certcode);
        builder.put("password", password);

        ApiFactory.INSTANCE.getApiForActivity(this).accountFindPwdChangePwd(builder.build()).enqueue(new AMCallback<AMResponse<String>>(this) {
            @Override
            public void onResponse(Response<AMResponse<String>> response) {
                if (response.body().success) {
                    // Login opens only from the dialog's right button, not as soon as the response
                    // arrives.
                    BasicDialogFactory.showMessage(FindAccountChangePwdActivity.this, getString(R.string.account_change_pwd_done))
                            .setRightListener(view -> openLogin())
                            .show();
                } else {
                    // A server refusal uses the same inline warning area as the local checks.
                    showWarning(R.string.account_change_pwd_failed);
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    private void openLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("userId", userId);
        // CLEAR_TOP closes any activities above an existing LoginActivity in the task; finish()
        // then removes this screen as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onPreResume() {
        super.onPreResume();

        findViewById(R.id.change_pwd_ok_button).setOnClickListener(this::onOkClicked);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_account_change_pwd);
        setBackActionBarTitle(R.string.account_change_pwd_title);

        phone = getIntent().getStringExtra("phone");
        countryCode = getIntent().getStringExtra("countryCode");
        certcode = getIntent().getStringExtra("certcode");
        // Also filled into the explanation text shown below.
        userId = getIntent().getStringExtra("userId");

        passwordEdit = findViewById(R.id.change_pwd_edit);
        passwordConfirmEdit = findViewById(R.id.change_pwd_confirm_edit);
        warningText = findViewById(R.id.change_pwd_warning);
        ((TextView) findViewById(R.id.change_pwd_explain_text)).setText(getString(R.string.account_change_pwd_explain, userId));
    }
}
