/*
 * Binds the usage-restriction screen, activity_usage_restriction, exposing its divider, four of
 * its six info text lines, a question-mark button and a shut-down IconButton as final fields. The
 * inflate overloads hand the root to bind, which checks nine IDs in order. usage_restriction_info3
 * and usage_restriction_info6 are among those checks although no field holds them. When every ID
 * is found, the private constructor stores the references; otherwise bind throws for the first
 * missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.util.IconButton;

/**
 * Each instance ties one inflated RelativeLayout to its child views, and the fields do not change
 * after construction.
 */
public final class UsageRestrictionBinding implements ViewBinding {
    /** The root RelativeLayout. */
    @NonNull private final RelativeLayout rootView;

    /** 구분선 **/
    @NonNull public final View line;

    /** 안내 문구 첫번째 줄 **/
    @NonNull public final TextView usageRestrictionInfo1;

    /** 안내 문구 두번째 줄 **/
    @NonNull public final TextView usageRestrictionInfo2;

    /** 안내 문구 네번째 줄 **/
    @NonNull public final TextView usageRestrictionInfo4;

    /** 안내 문구 다섯번째 줄 **/
    @NonNull public final TextView usageRestrictionInfo5;

    /** 물음표 버튼 **/
    @NonNull public final Button qButton;

    /** 종료 버튼 **/
    @NonNull public final IconButton shutDownButton;

    /**
     * Parameters arrive in bind's lookup order; usageRestrictionQBtn and
     * usageRestrictionShutDownBtn are kept as qButton and shutDownButton.
     */
    private UsageRestrictionBinding(@NonNull RelativeLayout rootView, @NonNull View line,
                                    @NonNull TextView usageRestrictionInfo1, @NonNull TextView usageRestrictionInfo2,
                                    @NonNull TextView usageRestrictionInfo3, @NonNull TextView usageRestrictionInfo4,
                                    @NonNull TextView usageRestrictionInfo5, @NonNull TextView usageRestrictionInfo6,
                                    @NonNull Button usageRestrictionQBtn, @NonNull IconButton usageRestrictionShutDownBtn) {
        this.rootView = rootView;
        this.line = line;
        this.usageRestrictionInfo1 = usageRestrictionInfo1;
        this.usageRestrictionInfo2 = usageRestrictionInfo2;
        this.usageRestrictionInfo4 = usageRestrictionInfo4;
        this.usageRestrictionInfo5 = usageRestrictionInfo5;
        this.qButton = usageRestrictionQBtn;
        this.shutDownButton = usageRestrictionShutDownBtn;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UsageRestrictionBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment, so the caller places getRoot().
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UsageRestrictionBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false stops the inflater from returning parent, so bind gets the layout's own
        // root; addView below does the attaching when asked.
        View root = inflater.inflate(R.layout.activity_usage_restriction, parent, false);
        // Requires a non-null parent when true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UsageRestrictionBinding bind(@NonNull View rootView) {
        // id is overwritten before each lookup, so after a break it identifies the failed view.
        int id;
        missingId: {
            // R.id.line has no screen prefix, but findChildViewById searches only under this
            // rootView, so the match must be inside this layout.
            id = R.id.line;
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.usage_restriction_info1;
            TextView usageRestrictionInfo1 = ViewBindings.findChildViewById(rootView, id);
            if (usageRestrictionInfo1 == null) {
                break missingId;
            }

            id = R.id.usage_restriction_info2;
            TextView usageRestrictionInfo2 = ViewBindings.findChildViewById(rootView, id);
            if (usageRestrictionInfo2 == null) {
                break missingId;
            }

            // If info3 is absent, bind breaks out here with id equal to
            // R.id.usage_restriction_info3, and info4 through the shut-down button are never
            // checked.
            id = R.id.usage_restriction_info3;
            TextView usageRestrictionInfo3 = ViewBindings.findChildViewById(rootView, id);
            if (usageRestrictionInfo3 == null) {
                break missingId;
            }

            id = R.id.usage_restriction_info4;
            TextView usageRestrictionInfo4 = ViewBindings.findChildViewById(rootView, id);
            if (usageRestrictionInfo4 == null) {
                break missingId;
            }

            id = R.id.usage_restriction_info5;
            TextView usageRestrictionInfo5 = ViewBindings.findChildViewById(rootView, id);
            if (usageRestrictionInfo5 == null) {
                break missingId;
            }

            id = R.id.usage_restriction_info6;
            TextView usageRestrictionInfo6 = ViewBindings.findChildViewById(rootView, id);
            if (usageRestrictionInfo6 == null) {
                break missingId;
            }

            id = R.id.usage_restriction_q_btn;
            Button usageRestrictionQBtn = ViewBindings.findChildViewById(rootView, id);
            if (usageRestrictionQBtn == null) {
                break missingId;
            }

            id = R.id.usage_restriction_shut_down_btn;
            // The assignment casts to IconButton, so the view under
            // usage_restriction_shut_down_btn must be that class or a subclass.
            IconButton usageRestrictionShutDownBtn = ViewBindings.findChildViewById(rootView, id);
            if (usageRestrictionShutDownBtn == null) {
                break missingId;
            }

            // The RelativeLayout cast matches getRoot's type.
            return new UsageRestrictionBinding((RelativeLayout) rootView, line, usageRestrictionInfo1,
                    usageRestrictionInfo2, usageRestrictionInfo3, usageRestrictionInfo4,
                    usageRestrictionInfo5, usageRestrictionInfo6, usageRestrictionQBtn,
                    usageRestrictionShutDownBtn);
        }
        // Only a break reaches here; the message is built from the resource name of the ID left in
        // id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
