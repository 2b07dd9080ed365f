/*
 * Lets the user edit their phone number and submit it as a user-info update. onCreate fills the
 * field from the session user and attaches a text watcher that enables the send button and check
 * icon once the text is longer than a locale-dependent minimum. The bound send button posts the
 * number, and a response writes it into the session user, shows a toast and closes the screen. The
 * country field must be set before the watcher first runs.
 */
package kr.co.weltalio.amasia.main.myinfo.setting.ETCsubs;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.network.JsonBodyBuilder;
import kr.co.weltalio.amasia.util.AMActivity;

import session.AppSession;

import retrofit2.Response;

public class PhoneChangeMaleActivity extends AMActivity {

    @BindView(R.id.phone_edit) EditText phoneEdit;
    @BindView(R.id.check_image) ImageView checkImage;
    @BindView(R.id.send_btn) Button sendBtn;

    /**
     * Country code of the device locale, read in onCreate; it decides which minimum length the
     * watcher applies.
     */
    private String country;

    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Locale KR needs more than 9 characters, so a 10-character number enables sending and
            // 9 does not; any other locale needs more than 2, so 3 characters are enough.
            if (country.equals("KR") ?
                    phoneEdit.getText().length() > 9 : phoneEdit.getText().length() > 2) {
               // Button and icon change together, so the check icon shows whether sending is
               // allowed.
               sendBtn.setEnabled(true);
                checkImage.setImageResource(R.drawable.icon_check_on);
            } else {
               sendBtn.setEnabled(false);
                checkImage.setImageResource(R.drawable.icon_check);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Bound to the send button; sends only the phone field as a JSON body, addressed by the
     * session user's id and authenticated with the session token.
     */
    @OnClick void clickedSendCodeBtn() {
        JsonBodyBuilder jsonBodyBuilder = new JsonBodyBuilder();
        jsonBodyBuilder.put("phone", phoneEdit.getText().toString());
        ApiFactory.INSTANCE.getApiForActivity(this)
                .updateUserInfo(AppSession.getInstance().getToken(), AppSession.getInstance().user.getUserId(), jsonBodyBuilder.build())
                .enqueue(new AMCallback<AMResponse<UserModel>>(this) {
                    // On failure nothing local changes and the screen stays open.
                    @Override
                    public void onFailure(Throwable t) {
                        // empty
                    }

                    @Override
                    public void onResponse(Response<AMResponse<UserModel>> response) {
                        // Copies the edited text into the session user so the rest of the app sees
                        // the new number without refetching.
                        AppSession.getInstance().user.setPhone(phoneEdit.getText().toString());
                        Toast.makeText(PhoneChangeMaleActivity.this, getString(R.string.change_ok),
                                Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_change);

        setBackActionBarTitle(R.string.etc_change_phone_title);
        // Assigned before the watcher is attached, because the setText below fires onTextChanged,
        // which reads country.
        country = getResources().getConfiguration().locale.getCountry();

        phoneEdit.addTextChangedListener(phoneTextWatcher);
        // Prefilling after attaching the watcher makes the button and icon match the stored number
        // as soon as the screen opens.
        phoneEdit.setText(AppSession.getInstance().user.getPhone());
    }
}
