/*
 * Takes an e-mail address, checks its form locally, and sends it with the user id as an update. On
 * success it confirms and closes; a refusal that carries a server message shows that message in a
 * dialog.
 */
package kr.co.weltalio.amasia.main.myinfo.setting.ETCsubs;

import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.network.JsonBodyBuilder;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;

import session.AppSession;

import retrofit2.Response;

/**
 * Registers or changes the user's e-mail address (where e-mail coupons are sent).
 */
public class EmailActivity extends AMActivity {
    private EditText emailEdit;

    private void save() {
        String email = emailEdit.getText().toString().trim();
        // The whole trimmed text must match Android's e-mail pattern; an empty box fails too, and
        // no request is sent.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            BasicDialogFactory.showMessage(this, getString(R.string.mainscreens_email_invalid)).show();
            return;
        }

        JsonBodyBuilder body = new JsonBodyBuilder();
        // The user id goes in the body here, while updateUserInfo in the profile screens takes it
        // as a separate argument.
        body.put("userId", AppSession.getInstance().user.getUserId());
        body.put("email", email);

        ApiFactory.INSTANCE.getApiForActivity(this)
                .updateUserEmail(AppSession.getInstance().getToken(), body.build())
                .enqueue(new AMCallback<AMResponse<String>>(this) {
                    @Override
                    public void onResponse(Response<AMResponse<String>> response) {
                        // There are three outcomes: success closes the screen, a refusal with
                        // errMessage keeps it open with a dialog, and a refusal without one shows
                        // nothing from this method.
                        if (response.body().success) {
                            // Nothing in the session user is updated here.
                            Toast.makeText(EmailActivity.this, getString(R.string.change_ok), Toast.LENGTH_SHORT).show();
                            finish();
                        } else if (response.body().errMessage != null) {
                            // e.g. an address another account already uses
                            BasicDialogFactory.showMessage(EmailActivity.this, response.body().errMessage).show();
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
        setContentView(R.layout.activity_email);
        setBackActionBarTitle(R.string.mainscreens_email_title);

        emailEdit = findViewById(R.id.email_edittext);

        findViewById(R.id.email_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }
}
