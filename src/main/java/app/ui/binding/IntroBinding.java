/*
 * Binds the activity_intro layout, whose root is a RelativeLayout. bind requires five children to
 * be present and of the cast types before it builds an instance: a description text, a logo image,
 * a login button, a login layout and a title text. It throws, naming the first one that is absent.
 * getRoot returns the root passed to the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ahing.korean.R;

public final class IntroBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private IntroBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView idIntroDescriptionLayout, @NonNull ImageView idIntroLandingLogo,
      @NonNull Button idIntroLoginButton, @NonNull LinearLayout idIntroLoginLayout,
      @NonNull TextView idIntroTitleDesc) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The view is inflated unattached and added only when attachToParent is true, which then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the fixed order description, logo, login button, login layout, title, and the
    // first missing one ends the block.
    missingId: {
      id = R.id.id_intro_description_layout;
      // The cast follows the declared type, not the id: id_intro_description_layout must be a
      // TextView in the layout, or this cast throws ClassCastException.
      TextView idIntroDescriptionLayout = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (idIntroDescriptionLayout == null) {
        break missingId;
      }

      id = R.id.id_intro_landing_logo;
      ImageView idIntroLandingLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (idIntroLandingLogo == null) {
        break missingId;
      }

      id = R.id.id_intro_login_button;
      Button idIntroLoginButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (idIntroLoginButton == null) {
        break missingId;
      }

      id = R.id.id_intro_login_layout;
      LinearLayout idIntroLoginLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (idIntroLoginLayout == null) {
        break missingId;
      }

      id = R.id.id_intro_title_desc;
      TextView idIntroTitleDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (idIntroTitleDesc == null) {
        break missingId;
      }

      // The root is cast only after all five children are found, so a wrong root type surfaces as
      // ClassCastException, not as the missing-view message.
      return new IntroBinding((RelativeLayout) rootView, idIntroDescriptionLayout,
          idIntroLandingLogo, idIntroLoginButton, idIntroLoginLayout, idIntroTitleDesc);
    }
    // id still holds the id whose lookup failed, and getResourceName turns it into the name shown
    // in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
