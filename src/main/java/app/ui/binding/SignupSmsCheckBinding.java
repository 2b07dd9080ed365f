/*
 * Binds the sign-up verification-code screen, activity_signup_sms_check, exposing the code field,
 * checkout and resend buttons, remaining-time text and attempt-count image as final fields.
 * Inflation goes through the inflate overloads into bind, which checks six IDs in order and
 * constructs the binding only when all are found. textView is one of the required IDs but has no
 * field of its own. A missing view ends binding with a NullPointerException that names its ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ahing.korean.R;

//회원가입 인증번호 입력 화면
public final class SignupSmsCheckBinding implements ViewBinding {
    /** The root ConstraintLayout. */
    @NonNull private final ConstraintLayout rootView;

    /** 인증번호 입력란 **/
    @NonNull public final EditText certCodeEditText;

    /** 체크아웃 버튼 **/
    @NonNull public final Button checkoutButton;

    /** 잔여시간 **/
    @NonNull public final TextView chronometerText;

    /** 인증번호 횟수 제한 이미지 **/
    @NonNull public final ImageView codeCountImage;

    /** 재전송 버튼 **/
    @NonNull public final Button resendButton;

    /**
     * Parameters carry the layout's ID-based names, and the constructor maps them to shorter
     * fields, such as smsCheckCodeCount to codeCountImage and certcodeEdittext to
     * certCodeEditText.
     */
    private SignupSmsCheckBinding(@NonNull ConstraintLayout rootView, @NonNull EditText certcodeEdittext,
                                  @NonNull Button smsCheckCheckoutBtn, @NonNull TextView smsCheckChronometerText,
                                  @NonNull ImageView smsCheckCodeCount, @NonNull Button smsCheckResendBtn,
                                  @NonNull TextView textView) {
        this.rootView = rootView;
        this.certCodeEditText = certcodeEdittext;
        this.checkoutButton = smsCheckCheckoutBtn;
        this.chronometerText = smsCheckChronometerText;
        this.codeCountImage = smsCheckCodeCount;
        this.resendButton = smsCheckResendBtn;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SignupSmsCheckBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false), so the root is left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SignupSmsCheckBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the return value as the inflated root rather than parent; any
        // requested attaching happens just below.
        View root = inflater.inflate(R.layout.activity_signup_sms_check, parent, false);
        // A true attachToParent with a null parent throws on addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SignupSmsCheckBinding bind(@NonNull View rootView) {
        // Keeps the ID of the current lookup for the error message after a break.
        int id;
        missingId: {
            // The checks run top to bottom; if certcode_edittext is absent, bind fails at once
            // without looking for the other five.
            id = R.id.certcode_edittext;
            EditText certcodeEdittext = ViewBindings.findChildViewById(rootView, id);
            if (certcodeEdittext == null) {
                break missingId;
            }

            id = R.id.sms_check_checkout_btn;
            Button smsCheckCheckoutBtn = ViewBindings.findChildViewById(rootView, id);
            if (smsCheckCheckoutBtn == null) {
                break missingId;
            }

            id = R.id.sms_check_chronometer_text;
            TextView smsCheckChronometerText = ViewBindings.findChildViewById(rootView, id);
            if (smsCheckChronometerText == null) {
                break missingId;
            }

            id = R.id.sms_check_code_count;
            ImageView smsCheckCodeCount = ViewBindings.findChildViewById(rootView, id);
            if (smsCheckCodeCount == null) {
                break missingId;
            }

            id = R.id.sms_check_resend_btn;
            Button smsCheckResendBtn = ViewBindings.findChildViewById(rootView, id);
            if (smsCheckResendBtn == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // The cast holds only when the layout root is a ConstraintLayout.
            return new SignupSmsCheckBinding((ConstraintLayout) rootView, certcodeEdittext,
                    smsCheckCheckoutBtn, smsCheckChronometerText, smsCheckCodeCount, smsCheckResendBtn,
                    textView);
        }
        // The thrown message is the fixed prefix followed by the resource name of id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
