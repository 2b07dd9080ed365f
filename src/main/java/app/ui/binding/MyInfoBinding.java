/*
 * Binds the personal-profile screen, whose relative-layout root holds the profile picture, name,
 * id, age, gender, location, profile message, background image, several edit buttons, a payment
 * container, a bottom container and an included company-info block. inflate builds the view tree
 * and passes the root to bind. bind resolves each required child by id in a fixed order, wraps the
 * included block in its own binding, and throws a NullPointerException naming the first id it
 * cannot find. A returned binding therefore has every public field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.ui.GradeImageView;

public final class MyInfoBinding implements ViewBinding {
    /**
     * Root of the inflated layout, returned by getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView ageTextView;

    @NonNull
    public final ImageView backgroundImageView;

    @NonNull
    public final FrameLayout bottomContainer;

    @NonNull
    public final ImageButton editLocationBtn;

    /**
     * Nested binding built from the child with id ftc, so the field name and the layout id differ.
     */
    @NonNull
    public final CompanyInfoBinding ftcContainer;

    @NonNull
    public final ImageView genderImageView;

    @NonNull
    public final TextView idTextView;

    @NonNull
    public final ImageView locationImageView;

    @NonNull
    public final TextView locationTextView;

    @NonNull
    public final FrameLayout myinfoPaymentContainer;

    @NonNull
    public final TextView nameTextView;

    /**
     * Custom image view type; the cast inside the lookup means the layout must declare this child
     * as a GradeImageView.
     */
    @NonNull
    public final GradeImageView profileImageView;

    @NonNull
    public final TextView profileMessageTextView;

    /**
     * Parameters follow the lookup order in bind. Many share a type such as TextView or
     * ImageButton, so swapping two of them would compile but bind the wrong view.
     */
    private MyInfoBinding(@NonNull RelativeLayout rootView, @NonNull TextView ageTextView,
            @NonNull ImageView backgroundImageView, @NonNull FrameLayout bottomContainer,
            @NonNull ImageView crownImageView, @NonNull ImageButton editBackgroundBtn,
            @NonNull ImageButton editLocationBtn, @NonNull ImageButton editMsgBtn,
            @NonNull CompanyInfoBinding ftcContainer, @NonNull ImageView genderImageView,
            @NonNull TextView idTextView, @NonNull ImageView locationImageView,
            @NonNull TextView locationTextView, @NonNull FrameLayout myinfoPaymentContainer,
            @NonNull TextView nameTextView, @NonNull GradeImageView profileImageView,
            @NonNull ImageButton profileImgEditBtn, @NonNull TextView profileMessageTextView,
            @NonNull RelativeLayout settingContainer, @NonNull ImageButton styleBtn) {
        this.rootView = rootView;
        this.ageTextView = ageTextView;
        this.backgroundImageView = backgroundImageView;
        this.bottomContainer = bottomContainer;
        this.editLocationBtn = editLocationBtn;
        this.ftcContainer = ftcContainer;
        this.genderImageView = genderImageView;
        this.idTextView = idTextView;
        this.locationImageView = locationImageView;
        this.locationTextView = locationTextView;
        this.myinfoPaymentContainer = myinfoPaymentContainer;
        this.nameTextView = nameTextView;
        this.profileImageView = profileImageView;
        this.profileMessageTextView = profileMessageTextView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MyInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attaching happens below and needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_myinfo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MyInfoBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // Each lookup sets id first, so a break leaves the failing id for the message. If the
        // crown image is found but the edit-background button is not, the error names the
        // edit-background button's resource.
        missingId: {
            id = R.id.age_textview;
            TextView ageTextView = ViewBindings.findChildViewById(rootView, id);
            if (ageTextView == null) {
                break missingId;
            }

            id = R.id.background_imageview;
            ImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
            if (backgroundImageView == null) {
                break missingId;
            }

            id = R.id.bottom_container;
            FrameLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
            if (bottomContainer == null) {
                break missingId;
            }

            // The crown image, edit-background, edit-message, profile-image-edit, setting
            // container and style button are all checked, so a layout lacking any of them fails
            // here.
            id = R.id.crownImageView;
            ImageView crownImageView = ViewBindings.findChildViewById(rootView, id);
            if (crownImageView == null) {
                break missingId;
            }

            id = R.id.edit_background_btn;
            ImageButton editBackgroundBtn = ViewBindings.findChildViewById(rootView, id);
            if (editBackgroundBtn == null) {
                break missingId;
            }

            id = R.id.edit_location_btn;
            ImageButton editLocationBtn = ViewBindings.findChildViewById(rootView, id);
            if (editLocationBtn == null) {
                break missingId;
            }

            id = R.id.edit_msg_btn;
            ImageButton editMsgBtn = ViewBindings.findChildViewById(rootView, id);
            if (editMsgBtn == null) {
                break missingId;
            }

            // The included company-info block is found by id ftc and then bound by
            // CompanyInfoBinding, which checks its own children before the lookup continues.
            id = R.id.ftc;
            View ftc = ViewBindings.findChildViewById(rootView, id);
            if (ftc == null) {
                break missingId;
            }
            CompanyInfoBinding binding_ftcContainer = CompanyInfoBinding.bind(ftc);

            id = R.id.gender_imageview;
            ImageView genderImageView = ViewBindings.findChildViewById(rootView, id);
            if (genderImageView == null) {
                break missingId;
            }

            id = R.id.id_textview;
            TextView idTextView = ViewBindings.findChildViewById(rootView, id);
            if (idTextView == null) {
                break missingId;
            }

            id = R.id.location_imageview;
            ImageView locationImageView = ViewBindings.findChildViewById(rootView, id);
            if (locationImageView == null) {
                break missingId;
            }

            id = R.id.location_textview;
            TextView locationTextView = ViewBindings.findChildViewById(rootView, id);
            if (locationTextView == null) {
                break missingId;
            }

            id = R.id.myinfo_payment_container;
            FrameLayout myinfoPaymentContainer = ViewBindings.findChildViewById(rootView, id);
            if (myinfoPaymentContainer == null) {
                break missingId;
            }

            id = R.id.name_textview;
            TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
            if (nameTextView == null) {
                break missingId;
            }

            id = R.id.profile_imageview;
            // The lookup returns the view cast to the declared type, so a child with this id of
            // another class fails with ClassCastException rather than the missing-view error.
            GradeImageView profileImageView = ViewBindings.findChildViewById(rootView, id);
            if (profileImageView == null) {
                break missingId;
            }

            id = R.id.profile_img_edit_btn;
            ImageButton profileImgEditBtn = ViewBindings.findChildViewById(rootView, id);
            if (profileImgEditBtn == null) {
                break missingId;
            }

            id = R.id.profile_message_textview;
            TextView profileMessageTextView = ViewBindings.findChildViewById(rootView, id);
            if (profileMessageTextView == null) {
                break missingId;
            }

            id = R.id.setting_container;
            RelativeLayout settingContainer = ViewBindings.findChildViewById(rootView, id);
            if (settingContainer == null) {
                break missingId;
            }

            id = R.id.style_btn;
            ImageButton styleBtn = ViewBindings.findChildViewById(rootView, id);
            if (styleBtn == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout, so a layout with another root type throws
            // ClassCastException.
            return new MyInfoBinding((RelativeLayout) rootView, ageTextView, backgroundImageView,
                    bottomContainer, crownImageView, editBackgroundBtn, editLocationBtn,
                    editMsgBtn, binding_ftcContainer, genderImageView, idTextView, locationImageView,
                    locationTextView, myinfoPaymentContainer, nameTextView, profileImageView,
                    profileImgEditBtn, profileMessageTextView, settingContainer, styleBtn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
