/*
 * Fills four text lines from the suspension JSON: the user, the reason, the end date, and the
 * remaining time as days, hours and minutes. The parsed userId is kept for the subject of the
 * support mail. The shut-down button closes every activity of the task's affinity, not just this
 * screen.
 */
package kr.co.weltalio.amasia.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.ahing.korean.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.binding.UsageRestrictionBinding;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.DateUtil;

/**
 * Shown instead of the app while the account is suspended. Extra "INTENT_SUSPENDED_INFO" is the
 * JSON text of UserModel.getSuspendedModel: {userId, reason, suspendedUntil, remainMillis}. The
 * only ways out are a question to the support address and closing the app.
 */
public class UsageRestrictionActivity extends AMActivity {
    private UsageRestrictionBinding binding;

    /**
     * Stays "" if the JSON is malformed, and the mail subject then uses "".
     */
    private String userId = "";

    private void showSuspendedInfo(String suspendedInfo) {
        String reason = "";
        String suspendedUntil = null;
        long remainMillis = 0;
        // On a JSONException the fields keep their defaults, so the lines still show, with an
        // empty reason and zero remaining time.
        try {
            JSONObject json = new JSONObject(suspendedInfo);
            userId = json.optString("userId", "");
            reason = json.optString("reason", "");
            // isNull is true for a missing key or a JSON null; optString would turn a JSON null
            // into the text "null".
            suspendedUntil = json.isNull("suspendedUntil") ? null : json.optString("suspendedUntil");
            remainMillis = json.optLong("remainMillis", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        binding.usageRestrictionInfo1.setText(getString(R.string.account_restriction_user, userId));
        binding.usageRestrictionInfo2.setText(getString(R.string.account_restriction_reason, reason));
        binding.usageRestrictionInfo4.setText(getString(R.string.account_restriction_until,
                DateUtil.formatDate(suspendedUntil, DateUtil.getDefaultPattern())));

        // Negative values are clamped to 0, and the millis are cut down to whole minutes. For
        // example, 90,061,000 ms gives 1501 minutes, shown as 1 day, 1 hour and 1 minute.
        long remainMinutes = Math.max(0, remainMillis) / (60 * 1000);
        binding.usageRestrictionInfo5.setText(getString(R.string.account_restriction_remain,
                (int) (remainMinutes / (24 * 60)), (int) (remainMinutes / 60 % 24), (int) (remainMinutes % 60)));
    }

    /** Opens a mail to the support address about this account. */
    private void onQuestionClicked(View v) {
        // SENDTO with a mailto URI limits the chooser to apps that handle mail addresses.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.account_support_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.account_support_subject, userId));
        startActivity(Intent.createChooser(intent, getString(R.string.account_restriction_question)));
    }

    private void onShutDownClicked(View v) {
        finishAffinity();
    }

    @Override
    public void onPreResume() {
        super.onPreResume();

        binding.qButton.setOnClickListener(this::onQuestionClicked);
        binding.shutDownButton.setOnClickListener(this::onShutDownClicked);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        binding = UsageRestrictionBinding.inflate(getLayoutInflater());
        super.onCreate(savedInstanceState);
        setContentView(binding.getRoot());
        setBackActionBarTitle(R.string.account_restriction_title);

        showSuspendedInfo(getIntent().getStringExtra("INTENT_SUSPENDED_INFO"));
    }
}
