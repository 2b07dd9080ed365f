/*
 * Changes the signed-in user's password after three checks on the form: all three fields must be
 * filled, the current entry must equal the password held by the session user, and the new entry
 * must equal its confirmation. Only then is the new password sent to the server. On success the
 * server's copy replaces the session user, the password is written to the preferences under
 * AppSession.PASSWORD_KEY, and the screen closes. A failed check shows a message and leaves the
 * screen open with its input.
 */
package kr.co.weltalio.amasia.main.myinfo.setting.ETCsubs;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.network.JsonBodyBuilder;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.PrefsManager;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;

import session.AppSession;

import retrofit2.Response;

/**
 * Changes the login password: the current one, then the new one twice. The saved login used by
 * the automatic login at start-up gets the new password too.
 */
public class PasswordActivity extends AMActivity {
    private EditText currentEdit;
    private EditText newEdit;
    private EditText confirmEdit;

    private void save() {
        String current = currentEdit.getText().toString();
        final String newPassword = newEdit.getText().toString();
        String confirm = confirmEdit.getText().toString();

        // Runs first, so an incomplete form gets the empty message rather than the wrong-password
        // one.
        if (current.length() == 0 || newPassword.length() == 0 || confirm.length() == 0) {
            BasicDialogFactory.showMessage(this, getString(R.string.mainscreens_password_empty)).show();
            return;
        }
        // Compared with the session copy. No server call is made when this check fails.
        if (!current.equals(AppSession.getInstance().user.getPassword())) {
            BasicDialogFactory.showMessage(this, getString(R.string.mainscreens_password_wrong)).show();
            return;
        }
        // The comparison is exact, with case and spaces: "abc1" and "abc1 " do not match.
        if (!newPassword.equals(confirm)) {
            BasicDialogFactory.showMessage(this, getString(R.string.mainscreens_password_mismatch)).show();
            return;
        }

        // The body carries only the password field.
        JsonBodyBuilder body = new JsonBodyBuilder();
        body.put("password", newPassword);

        ApiFactory.INSTANCE.getApiForActivity(this)
                .updateUserInfo(AppSession.getInstance().getToken(), AppSession.getInstance().user.getUserId(), body.build())
                .enqueue(new AMCallback<AMResponse<UserModel>>(this) {
                    @Override
                    public void onResponse(Response<AMResponse<UserModel>> response) {
                        // When the success flag is false nothing happens: the screen stays open
                        // and no message is shown.
                        if (response.body().success) {
                            // The server's copy of the user carries the new password; it is
                            // saved as the signup saves it, for the next automatic login.
                            String savedPassword = newPassword;
                            // Without data the session user is left as it was, and the typed
                            // password is the value saved.
                            if (response.body().data != null) {
                                AppSession.getInstance().user = response.body().data;
                                // A null password in the returned user falls back to the typed
                                // one, so the value written below is never null.
                                if (response.body().data.getPassword() != null) {
                                    savedPassword = response.body().data.getPassword();
                                }
                            }
                            PrefsManager.getInstance().putString(AppSession.PASSWORD_KEY, savedPassword);

                            Toast.makeText(PasswordActivity.this, getString(R.string.change_ok), Toast.LENGTH_SHORT).show();
                            // The screen closes only after the save, so going back to the previous
                            // screen means the change went through.
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        setBackActionBarTitle(R.string.mainscreens_password_title);

        currentEdit = findViewById(R.id.password_current_edittext);
        newEdit = findViewById(R.id.password_new_edittext);
        confirmEdit = findViewById(R.id.password_confirm_edittext);

        findViewById(R.id.password_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }
}
