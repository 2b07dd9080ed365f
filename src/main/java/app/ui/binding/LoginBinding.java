/*
 * Binds the activity_login layout to a LinearLayout root and exposes the id and password inputs,
 * their delete buttons, the login and signup buttons, the find-password text, the warning layout
 * and a show-password checkbox. inflate creates the view, optionally attaches it, and passes it to
 * bind. bind resolves twelve children in a fixed order and throws on the first missing one. bind
 * also requires id_login_info, id_login_signup_button_layout and login_warning to exist, though
 * they have no public field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ahing.korean.R;

public final class LoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btDeleteId;

  @NonNull
  public final ImageButton btDeletePwd;

  @NonNull
  public final Button idLoginSignupButton;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final TextView loginFindPwd;

  @NonNull
  public final EditText loginId;

  @NonNull
  public final EditText loginPassword;

  @NonNull
  public final LinearLayout loginWarningLayout;

  @NonNull
  public final CheckBox passwordShowPwdCheckBox;

  /**
   * Arguments are positional and several share a type, so loginId and loginPassword, both
   * EditText, or btDeleteId and btDeletePwd, both ImageButton, would compile if swapped but bind
   * the wrong views; the order must match the call in bind.
   */
  private LoginBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btDeleteId,
      @NonNull ImageButton btDeletePwd, @NonNull LinearLayout idLoginInfo,
      @NonNull Button idLoginSignupButton, @NonNull RelativeLayout idLoginSignupButtonLayout,
      @NonNull Button loginButton, @NonNull TextView loginFindPwd, @NonNull EditText loginId,
      @NonNull EditText loginPassword, @NonNull TextView loginWarning,
      @NonNull LinearLayout loginWarningLayout, @NonNull CheckBox passwordShowPwdCheckBox) {
    this.rootView = rootView;
    this.btDeleteId = btDeleteId;
    this.btDeletePwd = btDeletePwd;
    this.idLoginSignupButton = idLoginSignupButton;
    this.loginButton = loginButton;
    this.loginFindPwd = loginFindPwd;
    this.loginId = loginId;
    this.loginPassword = loginPassword;
    this.loginWarningLayout = loginWarningLayout;
    this.passwordShowPwdCheckBox = passwordShowPwdCheckBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent form passes null and false, so parent is never touched.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The view is inflated unattached against parent, so parent still supplies layout params when
    // given.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // Attaching requires a non-null parent; a null parent with attachToParent true throws in
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    int id;
    // Any break skips the return and reaches the error path; id then holds the id whose lookup
    // failed.
    missingId: {
      id = R.id.bt_delete_id;
      ImageButton btDeleteId = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btDeleteId == null) {
        break missingId;
      }

      id = R.id.bt_delete_pwd;
      ImageButton btDeletePwd = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btDeletePwd == null) {
        break missingId;
      }

      // id_login_info is required here even though no public field keeps it, so removing it from
      // the layout makes bind throw.
      id = R.id.id_login_info;
      LinearLayout idLoginInfo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (idLoginInfo == null) {
        break missingId;
      }

      id = R.id.id_login_signup_button;
      Button idLoginSignupButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (idLoginSignupButton == null) {
        break missingId;
      }

      id = R.id.id_login_signup_button_layout;
      RelativeLayout idLoginSignupButtonLayout =
          (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (idLoginSignupButtonLayout == null) {
        break missingId;
      }

      id = R.id.login_button;
      Button loginButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.login_find_pwd;
      TextView loginFindPwd = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (loginFindPwd == null) {
        break missingId;
      }

      id = R.id.login_id;
      EditText loginId = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (loginId == null) {
        break missingId;
      }

      id = R.id.login_password;
      EditText loginPassword = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (loginPassword == null) {
        break missingId;
      }

      id = R.id.login_warning;
      TextView loginWarning = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (loginWarning == null) {
        break missingId;
      }

      id = R.id.login_warning_layout;
      LinearLayout loginWarningLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (loginWarningLayout == null) {
        break missingId;
      }

      // The id keeps its mixed-case form, password_show_pwd_checkBox, and must match the layout id
      // exactly or this lookup returns null.
      id = R.id.password_show_pwd_checkBox;
      CheckBox passwordShowPwdCheckBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (passwordShowPwdCheckBox == null) {
        break missingId;
      }

      // The root cast runs only after all twelve children are found, so a non-LinearLayout root
      // throws ClassCastException here.
      return new LoginBinding((LinearLayout) rootView, btDeleteId, btDeletePwd, idLoginInfo,
          idLoginSignupButton, idLoginSignupButtonLayout, loginButton, loginFindPwd, loginId,
          loginPassword, loginWarning, loginWarningLayout, passwordShowPwdCheckBox);
    }
    // For example, if the first ten lookups succeed and login_warning_layout is missing, id equals
    // R.id.login_warning_layout and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
