/*
 * Binds the find-ID screen's already inflated LinearLayout, exposing its explanation text, check
 * image, country-code text, confirm button and phone field as final fields. Only bind creates
 * instances: it checks six child IDs in order and calls the private constructor once all are
 * found, or throws, naming the first one that is missing. The arrow image must exist for binding
 * to succeed, but no field exposes it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ahing.korean.R;

//아이디 찾기 화면
public final class FindIdBinding implements ViewBinding {
    /** The root LinearLayout. */
    @NonNull private final LinearLayout rootView;

    /** 안내 문구 **/
    @NonNull public final TextView explainTextView;

    /** 체크 이미지 **/
    @NonNull public final ImageView checkImage;

    /** 국가번호 텍스트 **/
    @NonNull public final TextView countryCodeText;

    /** 확인 버튼 **/
    @NonNull public final Button okButton;

    /** 전화번호 EditText **/
    @NonNull public final EditText phoneEdit;

    /**
     * Arguments arrive in bind's lookup order; the find_id_ parameters are stored under shorter
     * names, such as findIdOkBtn in okButton and findIdCountryCodeText in countryCodeText.
     */
    private FindIdBinding(@NonNull LinearLayout rootView, @NonNull TextView explainTextView,
                          @NonNull ImageView findIdArrowImg, @NonNull ImageView findIdCheckImg,
                          @NonNull TextView findIdCountryCodeText, @NonNull Button findIdOkBtn,
                          @NonNull EditText findIdPhoneEdit) {
        this.rootView = rootView;
        this.explainTextView = explainTextView;
        this.checkImage = findIdCheckImg;
        this.countryCodeText = findIdCountryCodeText;
        this.okButton = findIdOkBtn;
        this.phoneEdit = findIdPhoneEdit;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Takes a view tree inflated elsewhere; rootView must be a LinearLayout that holds all six
     * IDs, and the checks stop at the first one findChildViewById cannot find.
     */
    @NonNull
    public static FindIdBinding bind(@NonNull View rootView) {
        // Holds the ID being checked, so the error path below can report it after a break.
        int id;
        missingId: {
            // This ID has no find_id_ prefix, and ViewFindPwdBinding looks up the same
            // R.id.explainTextView.
            id = R.id.explainTextView;
            TextView explainTextView = ViewBindings.findChildViewById(rootView, id);
            if (explainTextView == null) {
                break missingId;
            }

            // If the arrow image is absent, bind leaves the block here with id equal to
            // R.id.find_id_arrow_img and skips the remaining four checks.
            id = R.id.find_id_arrow_img;
            ImageView findIdArrowImg = ViewBindings.findChildViewById(rootView, id);
            if (findIdArrowImg == null) {
                break missingId;
            }

            id = R.id.find_id_check_img;
            ImageView findIdCheckImg = ViewBindings.findChildViewById(rootView, id);
            if (findIdCheckImg == null) {
                break missingId;
            }

            id = R.id.find_id_countryCode_text;
            TextView findIdCountryCodeText = ViewBindings.findChildViewById(rootView, id);
            if (findIdCountryCodeText == null) {
                break missingId;
            }

            id = R.id.find_id_ok_btn;
            Button findIdOkBtn = ViewBindings.findChildViewById(rootView, id);
            if (findIdOkBtn == null) {
                break missingId;
            }

            id = R.id.find_id_phone_edit;
            EditText findIdPhoneEdit = ViewBindings.findChildViewById(rootView, id);
            if (findIdPhoneEdit == null) {
                break missingId;
            }

            // The LinearLayout cast matches getRoot's return type; any other root class throws
            // ClassCastException here.
            return new FindIdBinding((LinearLayout) rootView, explainTextView, findIdArrowImg,
                    findIdCheckImg, findIdCountryCodeText, findIdOkBtn, findIdPhoneEdit);
        }
        // Reached only through a break; the exception message appends the resource name of the ID
        // left in id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
