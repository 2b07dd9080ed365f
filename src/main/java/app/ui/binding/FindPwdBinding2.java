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
public final class FindPwdBinding2 implements ViewBinding {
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
     * Parameter names carry a findId prefix, but bind() fills them from find_pwd_ IDs. For
     * example, find_pwd_check_img becomes checkImage, find_pwd_id_edit becomes idEdit and
     * find_pwd_x_btn becomes closeButton. find_pwd_arrow_img is required but has no field.
     */
    private FindPwdBinding2(@NonNull LinearLayout rootView, @NonNull TextView explainTextView,
                            @NonNull ImageView findIdArrowImg, @NonNull ImageView findIdCheckImg,
                            @NonNull TextView findIdCountryCodeText, @NonNull EditText findIdIdEdit,
                            @NonNull Button findIdOkBtn, @NonNull EditText findIdPhoneEdit,
                            @NonNull ImageButton findIdXBtn) {
        this.rootView = rootView;
        this.explainTextView = explainTextView;
        this.checkImage = findIdCheckImg;
        this.countryCodeText = findIdCountryCodeText;
        this.idEdit = findIdIdEdit;
        this.okButton = findIdOkBtn;
        this.phoneEdit = findIdPhoneEdit;
        this.closeButton = findIdXBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Only bind() is offered. rootView must be a LinearLayout containing all eight IDs below,
     * otherwise it throws ClassCastException or NullPointerException.
     */
    @NonNull
    public static FindPwdBinding2 bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.explainTextView;
            TextView explainTextView = ViewBindings.findChildViewById(rootView, id);
            if (explainTextView == null) {
                break missingId;
            }

            id = R.id.find_pwd_arrow_img;
            ImageView findIdArrowImg = ViewBindings.findChildViewById(rootView, id);
            if (findIdArrowImg == null) {
                break missingId;
            }

            id = R.id.find_pwd_check_img;
            ImageView findIdCheckImg = ViewBindings.findChildViewById(rootView, id);
            if (findIdCheckImg == null) {
                break missingId;
            }

            id = R.id.find_pwd_countryCode_text;
            TextView findIdCountryCodeText = ViewBindings.findChildViewById(rootView, id);
            if (findIdCountryCodeText == null) {
                break missingId;
            }

            id = R.id.find_pwd_id_edit;
            EditText findIdIdEdit = ViewBindings.findChildViewById(rootView, id);
            if (findIdIdEdit == null) {
                break missingId;
            }

            id = R.id.find_pwd_ok_btn;
            Button findIdOkBtn = ViewBindings.findChildViewById(rootView, id);
            if (findIdOkBtn == null) {
                break missingId;
            }

            id = R.id.find_pwd_phone_edit;
            EditText findIdPhoneEdit = ViewBindings.findChildViewById(rootView, id);
            if (findIdPhoneEdit == null) {
                break missingId;
            }

            id = R.id.find_pwd_x_btn;
            // Here the close button must be an ImageButton, whereas CountryDialogBinding requires
            // a Button. The two types cannot stand in for each other.
            ImageButton findIdXBtn = ViewBindings.findChildViewById(rootView, id);
            if (findIdXBtn == null) {
                break missingId;
            }

            return new FindPwdBinding2((LinearLayout) rootView, explainTextView, findIdArrowImg,
                    findIdCheckImg, findIdCountryCodeText, findIdIdEdit, findIdOkBtn,
                    findIdPhoneEdit, findIdXBtn);
        }
        // Example message: "Missing required view with ID: <package>:id/find_pwd_id_edit".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
