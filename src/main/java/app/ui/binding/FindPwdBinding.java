/*
 * Binds the activity_find_pwd layout to its LinearLayout root and one button field, looked up as
 * find_pwd_send_email. inflate creates the view unattached, optionally adds it to a parent, and
 * passes it to bind. bind throws a NullPointerException naming the id if the button is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ahing.korean.R;

public final class FindPwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button findPwdSendEmail;

  private FindPwdBinding(@NonNull LinearLayout rootView, @NonNull Button findPwdSendEmail) {
    this.rootView = rootView;
    this.findPwdSendEmail = findPwdSendEmail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FindPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FindPwdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent while attaching false lets the inflater use parent for layout params; parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_find_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FindPwdBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, any break here reports find_pwd_send_email.
    missingId: {
      id = R.id.find_pwd_send_email;
      Button findPwdSendEmail = (Button) ViewBindings.findChildViewById(rootView, id);
      if (findPwdSendEmail == null) {
        break missingId;
      }

      return new FindPwdBinding((LinearLayout) rootView, findPwdSendEmail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
