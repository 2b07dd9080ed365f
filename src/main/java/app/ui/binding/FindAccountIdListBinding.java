/*
 * Wraps the inflated account-id-list layout and holds typed references to its explanation text, a
 * list view and two buttons for password lookup and login. inflate creates the views and passes
 * the root to bind, which finds each required child in a fixed order. If any child is missing,
 * bind throws a NullPointerException with that child's resource name, so a returned binding has no
 * null fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ahing.korean.R;

public final class FindAccountIdListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ListView accountListView;

    @NonNull
    public final TextView explainTextView;

    @NonNull
    public final Button findPwdBtn;

    @NonNull
    public final Button loginBtn;

    private FindAccountIdListBinding(@NonNull LinearLayout rootView,
            @NonNull TextView explainTextView, @NonNull Button findPwdBtn,
            @NonNull Button loginBtn, @NonNull ListView accountListView) {
        this.rootView = rootView;
        this.accountListView = accountListView;
        this.explainTextView = explainTextView;
        this.findPwdBtn = findPwdBtn;
        this.loginBtn = loginBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FindAccountIdListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is not attached and gets no container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FindAccountIdListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; it is attached in the next step, which needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_find_account_id_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FindAccountIdListBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // The first missing id ends the search. If both the login button and the list view are
        // absent, the login button is reported because it is checked first.
        missingId: {
            id = R.id.explainTextView;
            TextView explainTextView = ViewBindings.findChildViewById(rootView, id);
            if (explainTextView == null) {
                break missingId;
            }

            id = R.id.find_account_user_List_find_pwd_btn;
            Button findPwdBtn = ViewBindings.findChildViewById(rootView, id);
            if (findPwdBtn == null) {
                break missingId;
            }

            id = R.id.find_account_user_List_login_btn;
            Button loginBtn = ViewBindings.findChildViewById(rootView, id);
            if (loginBtn == null) {
                break missingId;
            }

            id = R.id.find_account_user_List_view;
            ListView accountListView = ViewBindings.findChildViewById(rootView, id);
            if (accountListView == null) {
                break missingId;
            }

            // Arguments follow the lookup order, not the field order. Both button parameters are
            // Button, so swapping them here would still compile but would exchange the two fields.
            return new FindAccountIdListBinding((LinearLayout) rootView, explainTextView,
                    findPwdBtn, loginBtn, accountListView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
