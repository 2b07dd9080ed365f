/*
 * Copies the required WebView with id web_view from the source view into the activity's webView
 * field, failing if the layout lacks it; unbind releases nothing.
 */
package kr.co.weltalio.amasia.util;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.ahing.korean.R;

public class PhoneCertActivity_ViewBinding implements Unbinder {
    @UiThread
    public PhoneCertActivity_ViewBinding(PhoneCertActivity target, View source) {
        target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        // Nothing to release.
    }
}
