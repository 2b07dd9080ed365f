/*
 * Assigns the dialog's info text, title text and grade image views, then routes clicks on ok_btn
 * to onClickOk.
 */
package kr.co.weltalio.amasia.common.publish;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.ui.GradeImageView;

public class PublishInfoDialog_ViewBinding implements Unbinder {
    /**
     * Holds the OK button that received the listener, the only reference this class keeps.
     */
    private View okButton;

    @UiThread
    public PublishInfoDialog_ViewBinding(final PublishInfoDialog target, View source) {
        View view;
        target.infoTextView = Utils.findRequiredViewAsType(source, R.id.info_textview, "field 'infoTextView'", TextView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'titleTextView'", TextView.class);
        target.gradeImageView = Utils.findRequiredViewAsType(source, R.id.grade_imageview, "field 'gradeImageView'", GradeImageView.class);
        view = Utils.findRequiredView(source, R.id.ok_btn, "method 'onClickOk'");
        okButton = view;
        // ButterKnife's debouncing listener drops a click that arrives while an earlier click is
        // still pending, so a double tap calls onClickOk once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClickOk();
            }
        });
    }

    /**
     * Does nothing, so the click listener stays on the button and the dialog's fields keep their
     * views.
     */
    @Override
    @CallSuper
    public void unbind() {
    }
}
