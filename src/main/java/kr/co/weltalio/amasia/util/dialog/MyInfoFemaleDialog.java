/*
 * Shows an info dialog whose HTML text comes from a string resource. Its checkbox is saved to
 * preferences under FEMALE_MYINFO_DIALOG_NO_SHOW_CHECKED on each change. Clicking the checkbox
 * area toggles the box, and a click on the left button dismisses the dialog.
 */
package kr.co.weltalio.amasia.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.util.PrefsManager;

public class MyInfoFemaleDialog extends Dialog {
    @BindView(R.id.check_box)
    CheckBox checkBox;

    /**
     * Filled by ButterKnife.bind from the string resource, so it is null until onCreate binds.
     */
    @BindString(R.string.myinfo_female_dialog_content)
    String infoText;

    @BindView(R.id.info_textview)
    TextView infoTextView;

    @OnClick
    void buttonClicked(View v) {
        int id = v.getId();
        // Clicks from any other view id are ignored.
        if (id == R.id.left_btn) {
            dismiss();
        }
    }

    @OnClick
    void onClickCheckboxArea() {
        checkBox.setChecked(!checkBox.isChecked());
    }

    public MyInfoFemaleDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_myinfo_female);
        ButterKnife.bind(this);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Written on every change, so it holds the last state however the dialog is
                // closed.
                PrefsManager.getInstance().putBoolean("FEMALE_MYINFO_DIALOG_NO_SHOW_CHECKED", isChecked);
                checkBox.setButtonDrawable(isChecked ? R.drawable.icon_popup_check_on : R.drawable.icon_popup_check);
            }
        });

        // Must follow the bind call, since infoText is null until then; the HTML is parsed into
        // styled text.
        infoTextView.setText(Html.fromHtml(infoText));
    }
}
