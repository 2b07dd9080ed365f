/*
 * Binds the activity_find_account_sms_check layout, rooted at a LinearLayout, to typed fields for
 * a code input, resend and verify buttons, two texts and an image. The one-argument inflate
 * delegates to the three-argument form with no parent, and that form hands the new view to bind.
 * bind resolves all six children by id and throws on the first missing one. The public field names
 * differ from the layout ids, and the constructor maps each looked-up view onto its field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ahing.korean.R;

public final class FindAccountSmsCheckBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText certCodeEditText;

  @NonNull
  public final Button resendButton;

  @NonNull
  public final Button verifyButton;

  @NonNull
  public final TextView chronometerText;

  @NonNull
  public final ImageView codeCountImage;

  @NonNull
  public final TextView infoText;

  /**
   * Parameter names follow the layout ids while the fields use shorter names; for example,
   * findIdResendBtn is stored as resendButton and textView as infoText.
   */
  private FindAccountSmsCheckBinding(@NonNull LinearLayout rootView,
      @NonNull EditText certCodeEdittext, @NonNull Button findIdResendBtn,
      @NonNull Button findIdVerifyBtn, @NonNull TextView smsCheckChronometerText,
      @NonNull ImageView smsCheckCodeCount, @NonNull TextView textView) {
    this.rootView = rootView;
    this.certCodeEditText = certCodeEdittext;
    this.resendButton = findIdResendBtn;
    this.verifyButton = findIdVerifyBtn;
    this.chronometerText = smsCheckChronometerText;
    this.codeCountImage = smsCheckCodeCount;
    this.infoText = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FindAccountSmsCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, the parent is never dereferenced and the root
    // gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FindAccountSmsCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_find_account_sms_check, parent, false);
    // parent must be non-null when attachToParent is true; the view was inflated against parent
    // but unattached, so it is added here explicitly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FindAccountSmsCheckBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order certcode_edittext, find_id_resend_btn, find_id_verify_btn,
    // sms_check_chronometer_text, sms_check_code_count, textView; if two are missing, only the
    // earlier one is reported.
    missingId: {
      id = R.id.certcode_edittext;
      EditText certCodeEdittext = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (certCodeEdittext == null) {
        break missingId;
      }

      id = R.id.find_id_resend_btn;
      Button findIdResendBtn = (Button) ViewBindings.findChildViewById(rootView, id);
      if (findIdResendBtn == null) {
        break missingId;
      }

      id = R.id.find_id_verify_btn;
      Button findIdVerifyBtn = (Button) ViewBindings.findChildViewById(rootView, id);
      if (findIdVerifyBtn == null) {
        break missingId;
      }

      id = R.id.sms_check_chronometer_text;
      TextView smsCheckChronometerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (smsCheckChronometerText == null) {
        break missingId;
      }

      id = R.id.sms_check_code_count;
      ImageView smsCheckCodeCount = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (smsCheckCodeCount == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root cast runs only after all six children are found, and it throws ClassCastException
      // if the root is not a LinearLayout.
      return new FindAccountSmsCheckBinding((LinearLayout) rootView, certCodeEdittext,
          findIdResendBtn, findIdVerifyBtn, smsCheckChronometerText, smsCheckCodeCount, textView);
    }
    // id still holds the id of the failed lookup, which getResourceName turns into a readable name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
