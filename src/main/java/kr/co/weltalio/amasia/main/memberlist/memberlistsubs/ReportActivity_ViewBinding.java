/*
 * Binds the report edit text, character counter and block checkbox in source into the target's
 * @BindView fields, and throws if any of them is missing. unbind does nothing, so the fields keep
 * their view references after it is called.
 */
package kr.co.weltalio.amasia.main.memberlist.memberlistsubs;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.ahing.korean.R;

public class ReportActivity_ViewBinding implements Unbinder {
    @UiThread
    public ReportActivity_ViewBinding(ReportActivity target, View source) {
        target.reportEdit = Utils.findRequiredViewAsType(source, R.id.report_edit_text, "field 'reportEdit'", EditText.class);
        target.textCount = Utils.findRequiredViewAsType(source, R.id.report_text_count, "field 'textCount'", TextView.class);
        target.blockCheckBox = Utils.findRequiredViewAsType(source, R.id.report_block_checkbox, "field 'blockCheckBox'", CheckBox.class);
    }

    @Override
    public void unbind() {
    }
}
