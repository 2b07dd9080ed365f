/*
 * Shows a guide dialog with a checkbox and an OK button that dismisses. The checkbox state is
 * saved to preferences under CHAT_ROOM_GUIDE_CHECKED each time it changes.
 */
package kr.co.weltalio.amasia.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.util.PrefsManager;

public class ChatGuideDialog extends Dialog {
    @BindView(R.id.notice_dialog_check_box)
    CheckBox checkBox;

    @OnClick
    void onClickCheckboxArea() {
        // Toggling through setChecked fires the change listener set in onCreate, so the saved flag
        // and the icon follow.
        checkBox.setChecked(!checkBox.isChecked());
    }

    @OnClick
    void onClickOk() {
        dismiss();
    }

    public ChatGuideDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_chat_guide);

        ButterKnife.bind(this);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is written on every change rather than on OK, so closing the dialog any
                // way keeps the last state.
                PrefsManager.getInstance().putBoolean("CHAT_ROOM_GUIDE_CHECKED", isChecked);
                // The icon is swapped by hand to match the checked state.
                checkBox.setButtonDrawable(isChecked ? R.drawable.icon_popup_check_on : R.drawable.icon_popup_check);
            }
        });
    }
}
