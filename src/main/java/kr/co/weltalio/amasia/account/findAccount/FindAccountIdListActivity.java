/*
 * Lists the ids from the extras as a single-choice list with the first one checked. Login sends
 * the chosen id back to LoginActivity, clearing the screens above it. Change password forwards the
 * same phone, calling code and verified code, together with the chosen id, to
 * FindAccountChangePwdActivity and leaves this list underneath.
 */
package kr.co.weltalio.amasia.account.findAccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ahing.korean.R;

import java.util.ArrayList;

import app.ui.binding.FindAccountIdListBinding;
import kr.co.weltalio.amasia.account.LoginActivity;
import kr.co.weltalio.amasia.util.AMActivity;

/**
 * The ids registered to the verified phone number (FindAccountSmsCheckActivity: extras "datas",
 * "phone", "countryCode" and the verified "certcode"). The chosen id can log in, or get a new
 * password with the same verification.
 */
public class FindAccountIdListActivity extends AMActivity {
    private FindAccountIdListBinding binding;

    /**
     * Read from the "datas" extra; the list must not be empty, or getSelectedUserId fails on index
     * 0.
     */
    private ArrayList<String> userIds;
    private String phone;
    private String countryCode;
    private String certcode;

    private String getSelectedUserId() {
        int position = binding.accountListView.getCheckedItemPosition();
        // With nothing checked, the first id is used, which is the same one onCreate checks.
        if (position == ListView.INVALID_POSITION) {
            position = 0;
        }
        return userIds.get(position);
    }

    /** Back to the login screen, the chosen id filled in. */
    private void onLoginClicked(View v) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("userId", getSelectedUserId());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void onChangePwdClicked(View v) {
        Intent intent = new Intent(this, FindAccountChangePwdActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("countryCode", countryCode);
        intent.putExtra("certcode", certcode);
        intent.putExtra("userId", getSelectedUserId());
        // This screen stays open, so backing out of the password change returns to the list.
        startActivity(intent);
    }

    @Override
    public void onPreResume() {
        super.onPreResume();

        binding.loginBtn.setOnClickListener(this::onLoginClicked);
        binding.findPwdBtn.setOnClickListener(this::onChangePwdClicked);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        binding = FindAccountIdListBinding.inflate(getLayoutInflater());
        super.onCreate(savedInstanceState);
        setContentView(binding.getRoot());
        setBackActionBarTitle(R.string.account_find_title);

        userIds = getIntent().getStringArrayListExtra("datas");
        phone = getIntent().getStringExtra("phone");
        countryCode = getIntent().getStringExtra("countryCode");
        certcode = getIntent().getStringExtra("certcode");

        binding.accountListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        binding.accountListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, userIds));
        // Checks the first id up front, so a button pressed without choosing still acts on a
        // definite id.
        binding.accountListView.setItemChecked(0, true);
    }
}
