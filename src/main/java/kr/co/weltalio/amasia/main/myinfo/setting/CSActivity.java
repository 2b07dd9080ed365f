/*
 * Shows the customer service screen, where each row either starts another activity or opens a
 * dialog with the installed version name. The notice, FAQ, feedback and three agreement rows start
 * activities; the agreement rows share a detail screen chosen by a provision number. onCreate
 * reads versionName from the package manager before any tap can happen. UpdateDialog is an inner
 * class and reads that field when the dialog is created. The three agreement rows are hidden at
 * creation, so while they stay hidden no tap reaches their cases in onClick.
 */
package kr.co.weltalio.amasia.main.myinfo.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.account.SignupAgreementDetailActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.CSsubs.NoticeActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.CSsubs.faq.FaqActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.CSsubs.feedback.FeedbackActivity;
import kr.co.weltalio.amasia.util.AMActivity;

public class CSActivity extends AMActivity {
    private String versionName;

    /**
     * The rows are only set to GONE; they stay in the layout, so the click binding still finds
     * them by id.
     */
    private void hideUnusedClauses() {
        findViewById(R.id.cs_use_clause).setVisibility(View.GONE);
        findViewById(R.id.cs_private_info_clause).setVisibility(View.GONE);
        findViewById(R.id.cs_gps_clause).setVisibility(View.GONE);
    }

    /**
     * The detail screen gets the number under the key "provision"; onClick passes 0 for the use
     * clause, 1 for the private info clause and 2 for the GPS clause.
     */
    private void openProvisionDetail(int provisionNumber) {
        Intent intent = new Intent(this, SignupAgreementDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("provision", provisionNumber);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick({ R.id.cs_notice, R.id.cs_faq, R.id.cs_feedback, R.id.cs_use_clause, R.id.cs_private_info_clause, R.id.cs_gps_clause, R.id.cs_check_update })
    public void onClick(View v) {
        // Only ids listed in the annotation arrive here, and every one of them has a case.
        switch (v.getId()) {
            case R.id.cs_notice:
                logDebug("cs_notice");
                startActivity(new Intent(getBaseContext(), NoticeActivity.class));
                break;

            case R.id.cs_use_clause:
                openProvisionDetail(0);
                break;

            case R.id.cs_private_info_clause:
                openProvisionDetail(1);
                break;

            case R.id.cs_gps_clause:
                openProvisionDetail(2);
                break;

            case R.id.cs_check_update:
                logDebug("cs_check_update");
                // A new dialog is built on each tap, so it shows versionName as read in onCreate.
                new UpdateDialog(this).show();
                break;

            case R.id.cs_faq:
                startActivity(new Intent(this, FaqActivity.class));
                break;

            case R.id.cs_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cs);
        setBackActionBarTitle(R.string.setting_help);

        // If the package lookup throws, versionName stays null and the dialog's current-version
        // text receives null.
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        hideUnusedClauses();
    }

    /**
     * The dialog is non-static so it can read the outer versionName. Its view fields are null
     * until ButterKnife.bind runs in its onCreate. okBtn is reached only through the listener the
     * generated binding installs.
     */
    public class UpdateDialog extends Dialog {
        @BindView(R.id.uptate_dialog_text_info1) TextView latestVersion;
        @BindView(R.id.uptate_dialog_text_info2) TextView currentVersion;
        @BindView(R.id.uptate_dialog_info) TextView uptateInfo;
        @BindView(R.id.uptate_dialog_ok) Button uptateBtn;

        public UpdateDialog(Context context) {
            super(context);
        }

        @OnClick(R.id.uptate_dialog_ok)
        void okBtn() {
            dismiss();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Android requires window features to be requested before setContentView, so this must
            // stay first.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setContentView(R.layout.dialog_uptate);
            // Binding must follow setContentView, because the views it looks up exist only after
            // the layout is inflated. The next line needs currentVersion to be bound.
            ButterKnife.bind(this);
            currentVersion.setText(versionName);
        }
    }
}
