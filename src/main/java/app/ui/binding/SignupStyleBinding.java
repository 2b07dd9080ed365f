/*
 * Binds the sign-up style-selection screen, activity_signup_style, whose central view is a
 * TagFlowLayout from the flowlayout library, along with a guide text and a next button. The
 * inflate overloads feed the inflated root to bind. bind requires six IDs, including imageView7,
 * textView8 and textView9, which no field exposes, before it calls the private constructor. The
 * first absent ID stops binding with a NullPointerException naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ahing.korean.R;
import com.zhy.view.flowlayout.TagFlowLayout;

//회원가입 스타일 선택 화면
public final class SignupStyleBinding implements ViewBinding {
    /** The root ConstraintLayout. */
    @NonNull private final ConstraintLayout rootView;

    /**  선호 스타일 체크 가이드 **/
    @NonNull public final TextView guideTextView;

    /**  flow 레이아웃 **/
    @NonNull public final TagFlowLayout flowLayout;

    /**  다음 버튼 **/
    @NonNull public final Button nextButton;

    /**
     * Receives all six looked-up views in bind's order and keeps three of them plus the root;
     * styleNextBtn from bind arrives here as nextButton.
     */
    private SignupStyleBinding(@NonNull ConstraintLayout rootView, @NonNull TextView guideTextView,
                               @NonNull TagFlowLayout flowLayout, @NonNull ImageView imageView7,
                               @NonNull Button nextButton, @NonNull TextView textView8, @NonNull TextView textView9) {
        this.rootView = rootView;
        this.guideTextView = guideTextView;
        this.flowLayout = flowLayout;
        this.nextButton = nextButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SignupStyleBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and leaves the root detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SignupStyleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // Passing false makes the inflater return the layout root itself, which bind must receive;
        // a non-null parent still provides layout params.
        View root = inflater.inflate(R.layout.activity_signup_style, parent, false);
        // parent cannot be null on this path.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SignupStyleBinding bind(@NonNull View rootView) {
        // Holds whichever ID was last attempted, so the error below names the view that failed.
        int id;
        missingId: {
            id = R.id.guide_text_view;
            TextView guideTextView = ViewBindings.findChildViewById(rootView, id);
            if (guideTextView == null) {
                break missingId;
            }

            id = R.id.id_flowlayout;
            // The inferred TagFlowLayout type is cast on assignment, so the view under
            // id_flowlayout must be that class or a subclass, or a ClassCastException follows.
            TagFlowLayout flowLayout = ViewBindings.findChildViewById(rootView, id);
            if (flowLayout == null) {
                break missingId;
            }

            id = R.id.imageView7;
            ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
            if (imageView7 == null) {
                break missingId;
            }

            id = R.id.style_next_btn;
            Button styleNextBtn = ViewBindings.findChildViewById(rootView, id);
            if (styleNextBtn == null) {
                break missingId;
            }

            id = R.id.textView8;
            TextView textView8 = ViewBindings.findChildViewById(rootView, id);
            if (textView8 == null) {
                break missingId;
            }

            id = R.id.textView9;
            TextView textView9 = ViewBindings.findChildViewById(rootView, id);
            if (textView9 == null) {
                break missingId;
            }

            // Requires a ConstraintLayout root, the type getRoot returns.
            return new SignupStyleBinding((ConstraintLayout) rootView, guideTextView, flowLayout,
                    imageView7, styleNextBtn, textView8, textView9);
        }
        // For example, a layout without textView9 passes five checks and reaches this line with id
        // equal to R.id.textView9.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
