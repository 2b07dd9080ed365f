/*
 * Shows the status message in an edit box with a live length counter, rejects text containing any
 * of the session's restricted words, and sends the rest through updateUserInfo. Only a response
 * marked success updates the session, shows a notice and closes the screen with the result;
 * otherwise the screen stays open.
 */
package kr.co.weltalio.amasia.main.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.network.JsonBodyBuilder;
import kr.co.weltalio.amasia.util.AMActivity;

import session.AppSession;

import retrofit2.Response;

/**
 * Edits the user's status message. On save the new text is stored on the server and the session
 * user, and handed back under "statusMessage" with RESULT_OK.
 */
public class DescriptionActivity extends AMActivity {
    private EditText messageEdit;
    private TextView countTextView;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The counter shows the untrimmed length, while save sends the trimmed text.
            countTextView.setText(getString(R.string.mainscreens_text_counter, s.length()));
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private void save() {
        // The trimmed text is both checked against the restricted words and sent to the server.
        final String message = messageEdit.getText().toString().trim();

        // Any restricted word found as a substring rejects the save with a toast, and no request
        // is made.
        for (String word : AppSession.getInstance().restrictWords) {
            if (message.contains(word)) {
                Toast.makeText(this, getString(R.string.restrict_word_warning), Toast.LENGTH_LONG).show();
                return;
            }
        }

        JsonBodyBuilder body = new JsonBodyBuilder();
        body.put("statusMessage", message);

        // The request carries the session token, the user id and a body holding only
        // statusMessage.
        ApiFactory.INSTANCE.getApiForActivity(this)
                .updateUserInfo(AppSession.getInstance().getToken(), AppSession.getInstance().user.getUserId(), body.build())
                .enqueue(new AMCallback<AMResponse<UserModel>>(this) {
                    @Override
                    public void onResponse(Response<AMResponse<UserModel>> response) {
                        // When success is false, nothing happens: no notice is shown and the
                        // screen stays open.
                        if (response.body().success) {
                            // The server's copy of the user carries the new status message.
                            if (response.body().data != null) {
                                AppSession.getInstance().user = response.body().data;
                            }

                            Toast.makeText(DescriptionActivity.this, getString(R.string.change_ok), Toast.LENGTH_SHORT).show();

                            Intent intent = new Intent();
                            // The result holds the trimmed text that was sent, even when the
                            // server returned no user and the session kept its old copy.
                            intent.putExtra("statusMessage", message);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }

                    // Nothing in this callback acts on a failure, so the screen stays open for
                    // another try.
                    @Override
                    public void onFailure(Throwable t) {
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_description);
        setBackActionBarTitle(R.string.mainscreens_description_title);

        messageEdit = findViewById(R.id.description_edittext);
        countTextView = findViewById(R.id.description_count_textview);

        // The watcher is added before setText so that loading the current message also updates the
        // counter.
        messageEdit.addTextChangedListener(textWatcher);
        String current = AppSession.getInstance().user.getStatusMessage();
        messageEdit.setText(current);
        // Places the cursor after the loaded text.
        messageEdit.setSelection(messageEdit.length());
        // Sets the counter directly, so it is correct even when loading the text raises no change
        // event.
        countTextView.setText(getString(R.string.mainscreens_text_counter, messageEdit.length()));

        findViewById(R.id.description_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }
}
