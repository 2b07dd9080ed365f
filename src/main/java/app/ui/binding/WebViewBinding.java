/*
 * Binds activity_webview, a ConstraintLayout holding one WebView under R.id.web_view, which
 * callers reach through the webView field. The inflate overloads pass the inflated root to bind,
 * which builds the binding if the WebView is found and otherwise throws, naming web_view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ahing.korean.R;

public final class WebViewBinding implements ViewBinding {
    /** The root ConstraintLayout. */
    @NonNull private final ConstraintLayout rootView;

    /** 웹뷰 **/
    @NonNull public final WebView webView;

    private WebViewBinding(@NonNull ConstraintLayout rootView, @NonNull WebView webView) {
        this.rootView = rootView;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WebViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                         boolean attachToParent) {
        // Passing false returns the layout root instead of parent, which bind needs.
        View root = inflater.inflate(R.layout.activity_webview, parent, false);
        // parent must be non-null when attaching.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WebViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.web_view;
            // This is the only required lookup; a view of another class under web_view throws
            // ClassCastException on assignment.
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            return new WebViewBinding((ConstraintLayout) rootView, webView);
        }
        // Reached only when web_view is missing, so id is R.id.web_view here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
