package kr.co.weltalio.amasia.util;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import binding.ViewFinder;

import com.ahing.korean.R;

public class PhoneCertActivity_ViewBinding implements Unbinder {
    @UiThread
    public PhoneCertActivity_ViewBinding(PhoneCertActivity target, View source) {
        target.webView = ViewFinder.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        // Nothing to release.
    }
}
