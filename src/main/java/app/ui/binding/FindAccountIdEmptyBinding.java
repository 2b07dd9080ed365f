/*
 * Wraps the inflated account-id-empty layout and holds typed references to its explanation text
 * and two buttons, so callers need not look them up again. Either inflate overload inflates the
 * layout and hands the root to bind; bind can also be called on a view already inflated from that
 * layout. bind resolves each required child in a fixed order and throws a NullPointerException
 * naming the first id it cannot find, so any binding it returns has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ahing.korean.R;

public final class FindAccountIdEmptyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView explainTextView;

    @NonNull
    public final Button findIdEmptyContactBtn;

    @NonNull
    public final Button findIdEmptySignupBtn;

    private FindAccountIdEmptyBinding(@NonNull LinearLayout rootView,
            @NonNull TextView explainTextView, @NonNull Button findIdEmptyContactBtn,
            @NonNull Button findIdEmptySignupBtn) {
        this.rootView = rootView;
        this.explainTextView = explainTextView;
        this.findIdEmptyContactBtn = findIdEmptyContactBtn;
        this.findIdEmptySignupBtn = findIdEmptySignupBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is not
     * attached anywhere.
     */
    @NonNull
    public static FindAccountIdEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FindAccountIdEmptyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from the
        // parent while leaving the attaching to the next step; attachToParent true needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.activity_find_account_id_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FindAccountIdEmptyBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // Each step stores its id before the lookup, so a break leaves id holding the one that
        // failed. If the text view is found but the contact button is not, the message ends with
        // the contact button's resource name in package:id/entry form.
        missingId: {
            id = R.id.explainTextView;
            TextView explainTextView = ViewBindings.findChildViewById(rootView, id);
            if (explainTextView == null) {
                break missingId;
            }

            id = R.id.find_id_empty_contact_btn;
            Button findIdEmptyContactBtn = ViewBindings.findChildViewById(rootView, id);
            if (findIdEmptyContactBtn == null) {
                break missingId;
            }

            id = R.id.find_id_empty_signup_btn;
            Button findIdEmptySignupBtn = ViewBindings.findChildViewById(rootView, id);
            if (findIdEmptySignupBtn == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so binding a view whose root is another type
            // throws ClassCastException.
            return new FindAccountIdEmptyBinding((LinearLayout) rootView, explainTextView,
                    findIdEmptyContactBtn, findIdEmptySignupBtn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
