/*
 * Binds the find-password screen's inflated LinearLayout, exposing the explanation text, check
 * image, country-code text, ID and phone fields, confirm button and an ImageButton for closing as
 * final fields. bind is the only way to get an instance: it checks eight IDs in order and passes
 * them to the private constructor, or throws for the first one it cannot find. The explanation
 * text uses the same R.id.explainTextView as FindIdBinding, so each binding resolves that ID under
 * its own root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ahing.korean.R;

//비밀번호 찾기 화면
public final class ViewFindPwdBinding implements ViewBinding {
    /** The root LinearLayout. */
    @NonNull private final LinearLayout rootView;

    /** 안내 문구 **/
    @NonNull public final TextView explainTextView;

    /** 체크 이미지 **/
    @NonNull public final ImageView checkImage;

    /** 국가번호 텍스트 **/
    @NonNull public final TextView countryCodeText;

    /** 아이디 EditText **/
    @NonNull public final EditText idEdit;

    /** 확인 버튼 **/
    @NonNull public final Button okButton;

    /** 전화번호 EditText **/
    @NonNull public final EditText phoneEdit;

    /** 엑스 버튼 **/
    @NonNull public final ImageButton closeButton;

    /**
     * Parameters are named after the find_pwd_ IDs that bind() fills them from. For
     * example, find_pwd_check_img becomes checkImage, find_pwd_id_edit becomes idEdit and
     * find_pwd_x_btn becomes closeButton. find_pwd_arrow_img is required but has no field.
     */
    private ViewFindPwdBinding(@NonNull LinearLayout rootView, @NonNull TextView explainTextView,
                            @NonNull ImageView findPwdArrowImg, @NonNull ImageView findPwdCheckImg,
                            @NonNull TextView findPwdCountryCodeText, @NonNull EditText findPwdIdEdit,
                            @NonNull Button findPwdOkBtn, @NonNull EditText findPwdPhoneEdit,
                            @NonNull ImageButton findPwdXBtn) {
        this.rootView = rootView;
        this.explainTextView = explainTextView;
        this.checkImage = findPwdCheckImg;
        this.countryCodeText = findPwdCountryCodeText;
        this.idEdit = findPwdIdEdit;
        this.okButton = findPwdOkBtn;
        this.phoneEdit = findPwdPhoneEdit;
        this.closeButton = findPwdXBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The caller inflates the layout elsewhere and passes its root, which must be a LinearLayout
     * containing all eight IDs.
     */
    @NonNull
    public static ViewFindPwdBinding bind(@NonNull View rootView) {
        // Tracks the ID being checked so the error path can report it.
        int id;
        missingId: {
            // Lookups stop at the first absent view; a layout missing find_pwd_id_edit fails after
            // four successful checks, with id equal to R.id.find_pwd_id_edit.
            id = R.id.explainTextView;
            TextView explainTextView = ViewBindings.findChildViewById(rootView, id);
            if (explainTextView == null) {
                break missingId;
            }

            id = R.id.find_pwd_arrow_img;
            ImageView findPwdArrowImg = ViewBindings.findChildViewById(rootView, id);
            if (findPwdArrowImg == null) {
                break missingId;
            }

            id = R.id.find_pwd_check_img;
            ImageView findPwdCheckImg = ViewBindings.findChildViewById(rootView, id);
            if (findPwdCheckImg == null) {
                break missingId;
            }

            id = R.id.find_pwd_countryCode_text;
            TextView findPwdCountryCodeText = ViewBindings.findChildViewById(rootView, id);
            if (findPwdCountryCodeText == null) {
                break missingId;
            }

            id = R.id.find_pwd_id_edit;
            EditText findPwdIdEdit = ViewBindings.findChildViewById(rootView, id);
            if (findPwdIdEdit == null) {
                break missingId;
            }

            id = R.id.find_pwd_ok_btn;
            Button findPwdOkBtn = ViewBindings.findChildViewById(rootView, id);
            if (findPwdOkBtn == null) {
                break missingId;
            }

            id = R.id.find_pwd_phone_edit;
            EditText findPwdPhoneEdit = ViewBindings.findChildViewById(rootView, id);
            if (findPwdPhoneEdit == null) {
                break missingId;
            }

            id = R.id.find_pwd_x_btn;
            // The assignment casts to ImageButton, so this close control must be an ImageButton,
            // unlike CountryDialogBinding, whose closeButton is a Button.
            ImageButton findPwdXBtn = ViewBindings.findChildViewById(rootView, id);
            if (findPwdXBtn == null) {
                break missingId;
            }

            // Requires a LinearLayout root, matching getRoot.
            return new ViewFindPwdBinding((LinearLayout) rootView, explainTextView, findPwdArrowImg,
                    findPwdCheckImg, findPwdCountryCodeText, findPwdIdEdit, findPwdOkBtn,
                    findPwdPhoneEdit, findPwdXBtn);
        }
        // The resource name of the failed ID becomes part of the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
