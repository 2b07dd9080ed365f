/*
 * Shows the user's recommend code along with its count and pin, and creates a code when the server
 * has none. onCreate calls loadRecommendCode; if the response carries no data, requestNewCode
 * sends a random code. On success it loads again to display the new code, while a rejected code is
 * retried with a new one. The progress dialog is dismissed when the code is shown, when the
 * retries run out, or when a request fails. Tapping the code copies it to the clipboard.
 */
package kr.co.weltalio.amasia.main.myinfo;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ahing.korean.R;

import java.util.Random;

import kr.co.weltalio.amasia.model.RecommendCode;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.network.JsonBodyBuilder;
import kr.co.weltalio.amasia.util.AMActivity;

import session.AppSession;

import retrofit2.Response;

import response.EmptyResponse;

public class RecommendCodeActivity extends AMActivity {


    @BindView(R.id.code_textview)
    TextView codeTextView;
    @BindView(R.id.count_textview)
    TextView countTextView;
    @BindView(R.id.pin_textview)
    TextView pinTextView;

    /**
     * Limits addRecommendCode requests per activity instance; the counter below is never reset, so
     * it also counts requests started by later reloads.
     */
    private static final int MAX_NEW_CODE_ATTEMPTS = 5;
    private int newCodeAttempts = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_code);
        setBackActionBarTitle(R.string.recommend_code_title);
        loadRecommendCode();
    }

    /**
     * Each attempt sends a freshly generated code; a rejected code is retried a limited number of times, and
     * an accepted one triggers a reload to show it.
     */
    private void requestNewCode() {

        JsonBodyBuilder builder = new JsonBodyBuilder();
        builder.put("userId", AppSession.getInstance().user.getUserId());
        builder.put("code", generateRandomCode());
        ApiFactory.INSTANCE.getApi().addRecommendCode(AppSession.getInstance().getSessionToken(), builder.build()).enqueue(new AMCallback<AMResponse<EmptyResponse>>() {
            @Override
            public void onResponse(Response<AMResponse<EmptyResponse>> response) {
                // On rejection, the counter is incremented before the check. Rejections one to
                // four each send another code and the fifth one stops, so at most five requests
                // are made.
                if (response.body().success) {
                    logDebug("new code genarated");
                    loadRecommendCode();

                } else {
                    // The code was rejected: try again with a fresh one, up to the attempt limit
                    if (++newCodeAttempts < MAX_NEW_CODE_ATTEMPTS) {
                        logError("duplicated!! retry..");
                        requestNewCode();
                    } else {
                        dismissProgressDialog();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                dismissProgressDialog();
            }
        });
    }

    private String generateRandomCode() {

        char[] password = {'1','2','3','4','5','6','7','8','9',
                'A','B','C','D','E','F','G','H','J','K','L','M','N',
                'P','Q','R','S','T','U','V','W','X','Y','Z'};

        // Seven characters drawn independently give 33^7, about 42.6 billion, possible codes.
        int passwordLenght = 7;
        int passwordLenghtWithoutDash = passwordLenght;
        String newPassword = "";

        for(int i = 0; i < passwordLenghtWithoutDash; i++) {
            int randomIndex = new Random().nextInt(password.length);
            char character = password[randomIndex];
            newPassword = newPassword + character;
        }

        return newPassword;
    }

    private void loadRecommendCode() {

        ApiFactory.INSTANCE.getApiForActivity(this).getRecommendCode(AppSession.getInstance().getSessionToken(), AppSession.getInstance().user.getUserId()).enqueue(new AMCallback<AMResponse<RecommendCode>>() {
            @Override
            public void onResponse(Response<AMResponse<RecommendCode>> response) {

                // No code yet for this user: create one
                if(response.body().data == null) {
                    // Display waits for the reload that follows a successful add, so this branch
                    // leaves the dialog open.
                    requestNewCode();
                } else {
                    dismissProgressDialog();

                    String code = response.body().data.getCode();
                    // The count and pin are filled into localized format strings with
                    // String.format.
                    String count = String.format(getString(R.string.recommend_code_count),response.body().data.getCount());
                    String pin = String.format(getString(R.string.recommend_code_pin),response.body().data.getPin());
                    codeTextView.setText(code);
                    countTextView.setText(count);
                    pinTextView.setText(pin);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Wired to the code text view by the view binding; the code serves as both the clip label and
     * the clip text.
     */
    @OnClick
    void onClickCode() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(codeTextView.getText().toString(), codeTextView.getText().toString());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, getString(R.string.recommend_code_clipboard), Toast.LENGTH_SHORT).show();

    }
}
