/*
 * A dialog with a checkbox, an OK button and a cancel button. OK records the checkbox choice in
 * preferences under MEMBER_EXTEND_SHOW_DIALOG_CHECKED and then runs the caller's listener. A
 * checked box stores the current time in seconds, and an unchecked one stores 0.
 */
package kr.co.weltalio.amasia.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ahing.korean.R;

import java.util.Date;

import kr.co.weltalio.amasia.util.PrefsManager;

public class MemberExtendDialog extends Dialog {
    @BindView(R.id.check_box)
    CheckBox checkBox;

    View.OnClickListener okListener;

    @OnClick
    void onClickCheckboxArea() {
        checkBox.setChecked(!checkBox.isChecked());
    }

    public MemberExtendDialog(@NonNull Context context) {
        super(context);
    }

    public MemberExtendDialog setOkListener(View.OnClickListener listener) {
        okListener = listener;
        return this;
    }

    @OnClick
    void onClickCancel() {
        dismiss();
    }

    @OnClick
    void onClickOk(View v) {
        // Without an OK listener nothing is saved, and the button only dismisses.
        if (okListener != null) {
            if (checkBox.isChecked()) {
                // Dividing milliseconds by 1000 gives seconds before the cast to int; for example,
                // 1,234,567 ms becomes 1234 s.
                int ts = (int) (new Date().getTime() / 1000L); // sec
                PrefsManager.getInstance().putInt("MEMBER_EXTEND_SHOW_DIALOG_CHECKED", ts);
            } else {
                PrefsManager.getInstance().putInt("MEMBER_EXTEND_SHOW_DIALOG_CHECKED", 0);
            }
            // The preference is written before the listener runs, so the listener can read the new
            // value.
            okListener.onClick(v);
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_member_extend);

        ButterKnife.bind(this);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the icon follows the checkbox here; nothing is saved until OK.
                checkBox.setButtonDrawable(isChecked ? R.drawable.icon_popup_check_on : R.drawable.icon_popup_check);
            }
        });
    }
}
