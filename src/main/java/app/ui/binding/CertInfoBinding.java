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
 * Binding for activity_signup_cert_info: the phone certification button and the SMS button.
 */
public final class CertInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button certButton;

  @NonNull
  public final Button smsButton;

  /**
   * Both buttons have the same type, so the arguments must keep the order used in bind; a swap
   * would compile and start the wrong certification.
   */
  private CertInfoBinding(@NonNull LinearLayout rootView, @NonNull Button certButton,
      @NonNull Button smsButton) {
    this.rootView = rootView;
    this.certButton = certButton;
    this.smsButton = smsButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CertInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CertInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root. It is attached below only on request, and then
    // parent must be non-null.
    View root = inflater.inflate(R.layout.activity_signup_cert_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CertInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cert_button;
      Button certButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (certButton == null) {
        break missingId;
      }

      id = R.id.sms_button;
      Button smsButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (smsButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new CertInfoBinding((LinearLayout) rootView, certButton, smsButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
