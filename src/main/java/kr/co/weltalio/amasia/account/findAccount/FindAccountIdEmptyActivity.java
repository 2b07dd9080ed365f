/*
 * Offers two ways on when no id matched: a support mail whose subject is built from the find
 * screen's title, or starting signup, which also closes this screen.
 */
package kr.co.weltalio.amasia.account.findAccount;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.ahing.korean.R;

import app.ui.binding.FindAccountIdEmptyBinding;
import kr.co.weltalio.amasia.account.SignupSmsActivity;
import kr.co.weltalio.amasia.util.AMActivity;

/**
 * No id is registered to the verified phone number: ask the support address, or sign up.
 */
public class FindAccountIdEmptyActivity extends AMActivity {
    private FindAccountIdEmptyBinding binding;

    private void onContactClicked(View v) {
        // SENDTO with a mailto URI limits the chooser to mail apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.account_support_email)));
        // No user id is known here, so the subject template is filled with the screen title.
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.account_support_subject, getString(R.string.account_find_title)));
        startActivity(Intent.createChooser(intent, getString(R.string.account_find_id_empty_contact)));
    }

    private void onSignupClicked(View v) {
        startActivity(new Intent(this, SignupSmsActivity.class));
        // Finished so that backing out of signup does not return here.
        finish();
    }

    @Override
    public void onPreResume() {
        super.onPreResume();

        binding.findIdEmptyContactBtn.setOnClickListener(this::onContactClicked);
        binding.findIdEmptySignupBtn.setOnClickListener(this::onSignupClicked);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        binding = FindAccountIdEmptyBinding.inflate(getLayoutInflater());
        super.onCreate(savedInstanceState);
        setContentView(binding.getRoot());
        setBackActionBarTitle(R.string.account_find_title);
    }
}
