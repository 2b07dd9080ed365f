/*
 * Wraps the inflated signup identification guide layout, holding its root LinearLayout and the one
 * required button. Both inflate overloads lead into bind, which looks the button up by ID and
 * either builds the binding or throws with the missing ID's name. The constructor is private, so
 * inflate and bind are the only ways to get an instance.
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

/**
 * Binding for activity_signup_identification_guide; the restart button is the only required
 * view.
 */
public final class IdentificationGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button restartButton;

  private IdentificationGuideBinding(@NonNull LinearLayout rootView,
      @NonNull Button restartButton) {
    this.rootView = rootView;
    this.restartButton = restartButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentificationGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdentificationGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind() gets the LinearLayout root. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_signup_identification_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdentificationGuideBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup leaves this labeled block with break. Falling out of it reaches the throw,
    // with id still holding the ID that failed.
    missingId: {
      id = R.id.restart_button;
      Button restartButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (restartButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new IdentificationGuideBinding((LinearLayout) rootView, restartButton);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message names
    // restart_button rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
