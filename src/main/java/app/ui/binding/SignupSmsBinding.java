/*
 * Binds the sign-up phone-number screen, activity_signup_sms, giving callers typed access to its
 * event image and title, two guidance texts, the send-code button, the country-code image and
 * texts, and the phone field. The inflate overloads create the layout and pass its root to bind.
 * bind checks twelve IDs in a fixed order and either builds the binding or throws for the first
 * absent view. imageView10, imageView9 and textView20 are among those checks, so the layout must
 * contain them too, though no field exposes them. All fields are final and set once by the private
 * constructor.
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

//회원가입 전화번호 입력 화면
public final class SignupSmsBinding implements ViewBinding {
    /** The root ConstraintLayout. */
    @NonNull private final ConstraintLayout rootView;

    /** 전화번호 인증 부분 이미지 **/
    @NonNull public final ImageView profileSmsEventImage;

    /** 전화번호 인증 부분 이벤트 제목 **/
    @NonNull public final TextView profileSmsEventTitle;

    /** sms_info5, sms_info7 전화번호 인증 부분 안내문구 **/
    @NonNull public final TextView profileSmsInfo5;
    /**
     * Shares the comment above with profileSmsInfo5; it holds the view found under
     * R.id.profile_SMS_info7.
     */
    @NonNull public final TextView profileSmsInfo7;

    /** 인증요청 전송 버튼 **/
    @NonNull public final Button sendCodeButton;

    /** 인증요청 전화번호 인증 부분 전화번호 앞부분 이미지 **/
    @NonNull public final ImageView smsCountryCheckImage;

    /** 인증요청 전화번호 인증 부분 전화번호 앞부분 텍스트 **/
    @NonNull public final TextView smsCountryNumber;
    /**
     * Filled from R.id.sms_country_text, separate from smsCountryNumber, which comes from
     * R.id.sms_country_number.
     */
    @NonNull public final TextView smsCountryText;

    /** 인증요청 전송하는 sms 수신할 번호 **/
    @NonNull public final EditText smsPhoneEditText;

    /**
     * Arguments follow bind's lookup order; sendCodeButton receives the view bound from
     * R.id.send_code_btn, and the other kept views keep their parameter names.
     */
    private SignupSmsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView10, @NonNull ImageView imageView9, @NonNull ImageView profileSmsEventImage,
                             @NonNull TextView profileSmsEventTitle, @NonNull TextView profileSmsInfo5, @NonNull TextView profileSmsInfo7, @NonNull Button sendCodeButton,
                             @NonNull ImageView smsCountryCheckImage, @NonNull TextView smsCountryNumber, @NonNull TextView smsCountryText,
                             @NonNull EditText smsPhoneEditText, @NonNull TextView textView20) {
        this.rootView = rootView;
        this.profileSmsEventImage = profileSmsEventImage;
        this.profileSmsEventTitle = profileSmsEventTitle;
        this.profileSmsInfo5 = profileSmsInfo5;
        this.profileSmsInfo7 = profileSmsInfo7;
        this.sendCodeButton = sendCodeButton;
        this.smsCountryCheckImage = smsCountryCheckImage;
        this.smsCountryNumber = smsCountryNumber;
        this.smsCountryText = smsCountryText;
        this.smsPhoneEditText = smsPhoneEditText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SignupSmsBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand with no parent and no attachment; the caller must add getRoot() to a window or
        // container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SignupSmsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // Inflating with attachToParent false returns the layout's own root, which bind needs,
        // while a non-null parent still supplies layout params.
        View root = inflater.inflate(R.layout.activity_signup_sms, parent, false);
        // parent must be non-null when attachToParent is true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SignupSmsBinding bind(@NonNull View rootView) {
        // Updated before every lookup, so at a break it names the missing view; a layout lacking
        // only textView20 passes eleven checks and fails on the last.
        int id;
        missingId: {
            // Lookups run in this order and stop at the first absence, so only one missing ID is
            // reported even if several are absent.
            id = R.id.imageView10;
            ImageView imageView10 = ViewBindings.findChildViewById(rootView, id);
            if (imageView10 == null) {
                break missingId;
            }

            id = R.id.imageView9;
            ImageView imageView9 = ViewBindings.findChildViewById(rootView, id);
            if (imageView9 == null) {
                break missingId;
            }

            id = R.id.profile_SMS_event_image;
            // The local name has SMS in capitals because the resource ID does; the value ends up
            // in the field profileSmsEventImage.
            ImageView profileSMSEventImage = ViewBindings.findChildViewById(rootView, id);
            if (profileSMSEventImage == null) {
                break missingId;
            }

            id = R.id.profile_SMS_event_title;
            TextView profileSMSEventTitle = ViewBindings.findChildViewById(rootView, id);
            if (profileSMSEventTitle == null) {
                break missingId;
            }

            id = R.id.profile_SMS_info5;
            TextView profileSMSInfo5 = ViewBindings.findChildViewById(rootView, id);
            if (profileSMSInfo5 == null) {
                break missingId;
            }

            id = R.id.profile_SMS_info7;
            TextView profileSMSInfo7 = ViewBindings.findChildViewById(rootView, id);
            if (profileSMSInfo7 == null) {
                break missingId;
            }

            id = R.id.send_code_btn;
            Button sendCodeBtn = ViewBindings.findChildViewById(rootView, id);
            if (sendCodeBtn == null) {
                break missingId;
            }

            id = R.id.sms_country_check_image;
            ImageView smsCountryCheckImage = ViewBindings.findChildViewById(rootView, id);
            if (smsCountryCheckImage == null) {
                break missingId;
            }

            id = R.id.sms_country_number;
            TextView smsCountryNumber = ViewBindings.findChildViewById(rootView, id);
            if (smsCountryNumber == null) {
                break missingId;
            }

            id = R.id.sms_country_text;
            TextView smsCountryText = ViewBindings.findChildViewById(rootView, id);
            if (smsCountryText == null) {
                break missingId;
            }

            id = R.id.sms_phone_editText;
            EditText smsPhoneEditText = ViewBindings.findChildViewById(rootView, id);
            if (smsPhoneEditText == null) {
                break missingId;
            }

            id = R.id.textView20;
            TextView textView20 = ViewBindings.findChildViewById(rootView, id);
            if (textView20 == null) {
                break missingId;
            }

            // The ConstraintLayout cast matches getRoot; a root of a different class throws
            // ClassCastException.
            return new SignupSmsBinding((ConstraintLayout) rootView, imageView10, imageView9,
                    profileSMSEventImage, profileSMSEventTitle, profileSMSInfo5, profileSMSInfo7,
                    sendCodeBtn, smsCountryCheckImage, smsCountryNumber, smsCountryText,
                    smsPhoneEditText, textView20);
        }
        // getResourceName gives the full package:id/name form of the failed ID for the
        // NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
