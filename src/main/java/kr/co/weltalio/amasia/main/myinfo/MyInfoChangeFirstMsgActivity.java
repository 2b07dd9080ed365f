/*
 * Lets the user rewrite the text of a greeting and send it to the server. onCreate fills the box
 * from the session user and attaches a watcher that keeps a character counter current. The OK
 * button runs save, which checks the trimmed text and wraps it with the stored voice part into a
 * JSON string. That string is sent as the greetingMessage field of a user update. On success the
 * session user is replaced by the server's copy and the screen closes.
 */
package kr.co.weltalio.amasia.main.myinfo;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ahing.korean.R;

import org.json.JSONException;
import org.json.JSONObject;

import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.network.JsonBodyBuilder;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;

import session.AppSession;

import retrofit2.Response;

/**
 * Edits a female user's first message, the text part of her greeting (greetingMessage
 * {"text", "voice"}); a recorded voice greeting is kept as it is.
 */
public class MyInfoChangeFirstMsgActivity extends AMActivity {
    private EditText messageEdit;
    private TextView countTextView;

    /**
     * Redraws the counter on every edit with the full, untrimmed length, so leading and trailing
     * spaces count here even though save drops them.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            countTextView.setText(getString(R.string.mainscreens_text_counter, s.length()));
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * The greeting with the new text and the current voice part.
     */
    private String buildGreeting(String text) {
        JSONObject greeting = new JSONObject();
        try {
            greeting.put("text", text);
            String voice = AppSession.getInstance().user.getVoiceGreetingMessage();
            // The voice key is left out entirely when the user has no voice greeting, so text "Hi"
            // alone gives {"text":"Hi"}, and with a voice value v it gives
            // {"text":"Hi","voice":"v"}.
            if (voice != null) {
                greeting.put("voice", voice);
            }
        } catch (JSONException e) {
            // The keys are fixed non-null strings and the values are strings, so put has nothing
            // to reject here; the catch exists because put declares the exception.
            e.printStackTrace();
        }
        return greeting.toString();
    }

    private void save() {
        String text = messageEdit.getText().toString().trim();

        // An empty or all-blank entry shows the hint dialog and sends nothing.
        if (text.length() == 0) {
            BasicDialogFactory.showMessage(this, getString(R.string.multimsg_edit_hint)).show();
            return;
        }

        // A plain substring test: the first restricted word found anywhere in the text, even
        // inside a longer word, blocks the save with a toast, and no request is made.
        for (String word : AppSession.getInstance().restrictWords) {
            if (text.contains(word)) {
                Toast.makeText(this, getString(R.string.restrict_word_warning), Toast.LENGTH_LONG).show();
                return;
            }
        }

        JsonBodyBuilder body = new JsonBodyBuilder();
        body.put("greetingMessage", buildGreeting(text));

        ApiFactory.INSTANCE.getApiForActivity(this)
                .updateUserInfo(AppSession.getInstance().getToken(), AppSession.getInstance().user.getUserId(), body.build())
                .enqueue(new AMCallback<AMResponse<UserModel>>(this) {
                    @Override
                    public void onResponse(Response<AMResponse<UserModel>> response) {
                        // When success is false, this method neither closes the screen nor shows
                        // anything.
                        if (response.body().success) {
                            // The server's copy of the user carries the new greeting.
                            if (response.body().data != null) {
                                AppSession.getInstance().user = response.body().data;
                            }

                            Toast.makeText(MyInfoChangeFirstMsgActivity.this, getString(R.string.change_ok), Toast.LENGTH_SHORT).show();
                            // Unlike the location screen, no result is set, so the caller gets the
                            // default result.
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
        setContentView(R.layout.activity_my_info_change_first_msg);
        setBackActionBarTitle(R.string.mainscreens_first_msg_title);

        messageEdit = findViewById(R.id.first_msg_edittext);
        countTextView = findViewById(R.id.first_msg_count_textview);

        messageEdit.addTextChangedListener(textWatcher);
        // The watcher is attached first so that this initial text already runs through it; the
        // cursor is then moved to the end of the loaded text.
        messageEdit.setText(AppSession.getInstance().user.getGreetingMessage());
        messageEdit.setSelection(messageEdit.length());
        // Set directly as well, from the final length of the box, so the counter is right whether
        // or not the watcher fired for the initial text.
        countTextView.setText(getString(R.string.mainscreens_text_counter, messageEdit.length()));

        findViewById(R.id.first_msg_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }
}
