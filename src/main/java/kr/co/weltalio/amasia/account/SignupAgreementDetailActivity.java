package kr.co.weltalio.amasia.account;

import android.os.Bundle;
import android.webkit.WebViewClient;

import com.ahing.korean.R;

import app.constants.TermsUrls;
import app.ui.binding.WebViewBinding;
import kr.co.weltalio.amasia.util.AMActivity;

/**
 * Shows one agreement text from the terms pages (TermsUrls). Extra "provision" picks it, as the
 * My Info links and the support screen number them: 0 service terms, 1 privacy policy, 2 location
 * terms, 5 youth protection policy.
 */
public class SignupAgreementDetailActivity extends AMActivity {
    private WebViewBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        binding = WebViewBinding.inflate(getLayoutInflater());
        super.onCreate(savedInstanceState);
        setContentView(binding.getRoot());

        int titleRes;
        String url;
        switch (getIntent().getIntExtra("provision", 0)) {
            case 1:
                titleRes = R.string.account_terms_privacy;
                url = TermsUrls.INSTANCE.getPrivacyTermsUrl();
                break;
            case 2:
                titleRes = R.string.account_terms_location;
                url = TermsUrls.INSTANCE.getLocationTermsUrl();
                break;
            case 5:
                titleRes = R.string.account_terms_youth;
                url = TermsUrls.INSTANCE.getYouthTermsUrl();
                break;
            default:
                titleRes = R.string.account_terms_service;
                url = TermsUrls.INSTANCE.getServiceTermsUrl();
                break;
        }
        setBackActionBarTitle(titleRes);

        // Links inside the terms open in this view, not in a browser.
        binding.webView.setWebViewClient(new WebViewClient());
        binding.webView.loadUrl(url);
    }
}
