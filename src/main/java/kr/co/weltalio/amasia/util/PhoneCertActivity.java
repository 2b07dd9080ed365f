/*
 * Hosts a web page for phone certification and returns its outcome to the caller. The page is
 * loaded for the logged-in user, or for the signup user when none is logged in, and it calls back
 * through a JavaScript bridge named app. onResult packs gender, phone, certification flag and
 * birthday into a RESULT_OK intent. onFinish closes without setting a result, so the default
 * canceled result applies.
 */
package kr.co.weltalio.amasia.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import butterknife.BindView;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.network.ApiFactory;

import session.AppSession;

public class PhoneCertActivity extends AMActivity {

    @BindView(R.id.web_view)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen();
        hideActionBar();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_cert);

        webView.loadUrl(ApiFactory.INSTANCE.getCertificationUrl((AppSession.getInstance().myUser == null ? String.valueOf(AppSession.getInstance().signupUser.userId) : AppSession.getInstance().myUser.getUserId())));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new PhoneCertJsBridge(), "app");
    }

    /**
     * Methods marked JavascriptInterface are invoked by the WebView on a background thread, not
     * the UI thread.
     */
    public class PhoneCertJsBridge {
        @JavascriptInterface
        public void onResult(boolean result, String gender, String phone, String birth) {
            logDebug(result + "," + gender + "," + phone + "," + birth);

            Intent intent = new Intent();
            intent.putExtra("gender", gender);
            intent.putExtra("phone", phone);
            intent.putExtra("certified", result);
            intent.putExtra("birthday", birth);

            setResult(Activity.RESULT_OK, intent);
            finish();
        }

        @JavascriptInterface
        public void onFinish() {
            finish();
        }
    }

}
