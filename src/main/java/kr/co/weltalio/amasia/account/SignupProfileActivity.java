/*
 * Collects the id, password and nickname, plus an optional recommender code, then runs the checks
 * as a chain. Local checks run in a fixed order, and the first one that fails shows its warning in
 * a single text view. Only when every local check passes are the values written into the session's
 * signup draft and sent to the server's duplicate check. The recommender code is checked next, and
 * only a pass at every step opens the style screen.
 */
package kr.co.weltalio.amasia.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ahing.korean.R;

import java.util.List;

import kr.co.weltalio.amasia.model.SignupUserModel;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.network.JsonBodyBuilder;
import kr.co.weltalio.amasia.util.AMActivity;
import retrofit2.Response;
import session.AppSession;

/**
 * Signup step after the basic info (SignupInfoActivity): the account's id, password and nickname,
 * and the optional code of the member who recommended the app. The id must not be one of the
 * startup's restrictIds, the nickname must not hold a restrictWords word, and the server must know
 * neither of them yet. Next is the style choice (SignupStyleActivity).
 */
public class SignupProfileActivity extends AMActivity {
    private EditText idEdit;
    private EditText passwordEdit;
    private EditText passwordConfirmEdit;
    private EditText nicknameEdit;
    private EditText recommenderEdit;
    private TextView warningText;

    /** 4 to 12 lower-case letters and digits. */
    static boolean isValidUserId(String userId) {
        // The match must cover the whole id: "abc1" passes, "Abc1" fails on the capital and "abc"
        // fails for length. The id is trimmed before this check.
        return userId.matches("[a-z0-9]{4,12}");
    }

    /** 6 to 20 characters. */
    public static boolean isValidPassword(String password) {
        // Counts characters of the untrimmed password, so spaces count toward the 6 to 20.
        return password.length() >= 6 && password.length() <= 20;
    }

    private void showWarning(int messageRes) {
        warningText.setText(messageRes);
        warningText.setVisibility(View.VISIBLE);
    }

    private boolean isRestrictedId(String userId) {
        for (String restrictId : AppSession.getSession().restrictIds) {
            // An id matches a listed one regardless of case, so a listed id in any mix of capitals
            // is refused.
            if (restrictId.equalsIgnoreCase(userId)) return true;
        }
        return false;
    }

    private boolean hasRestrictWord(String text) {
        for (String word : AppSession.getSession().restrictWords) {
            // A case-sensitive substring test: any listed word anywhere inside the nickname
            // refuses it.
            if (text.contains(word)) return true;
        }
        return false;
    }

    private void onNextClicked(View v) {
        // Hides the previous warning, so only the first failing rule of this attempt shows.
        warningText.setVisibility(View.GONE);

        String userId = idEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        String nickname = nicknameEdit.getText().toString().trim();

        if (!isValidUserId(userId)) {
            showWarning(R.string.account_profile_id_rule);
        } else if (isRestrictedId(userId)) {
            showWarning(R.string.account_profile_id_restricted);
        } else if (!isValidPassword(password)) {
            showWarning(R.string.account_profile_password_rule);
        } else if (!password.equals(passwordConfirmEdit.getText().toString())) {
            showWarning(R.string.account_profile_password_mismatch);
        } else if (nickname.length() < 2 || nickname.length() > 8) {
            showWarning(R.string.account_profile_nickname_rule);
        } else if (hasRestrictWord(nickname)) {
            showWarning(R.string.restrict_word_warning);
        } else {
            // The draft is written only here, after every local rule passes, and it keeps these
            // values even if a later server check fails.
            SignupUserModel signupUser = AppSession.getSession().signupUser;
            signupUser.userId = userId;
            signupUser.password = password;
            signupUser.nickname = nickname;
            checkDuplicate(signupUser);
        }
    }

    /** The server answers the members that already have the draft's id or nickname. */
    private void checkDuplicate(final SignupUserModel signupUser) {
        ApiFactory.INSTANCE.getApiForActivity(this).accountCheckDuplicate(signupUser).enqueue(new AMCallback<AMResponse<List<UserModel>>>(this) {
            @Override
            public void onResponse(Response<AMResponse<List<UserModel>>> response) {
                List<UserModel> users = response.body().data;
                // Only an unsuccessful answer with no data counts as a failed check; an
                // unsuccessful answer that still carries a list goes on to the comparisons.
                if (!response.body().success && users == null) {
                    showWarning(R.string.account_profile_check_failed);
                    return;
                }

                if (users != null) {
                    for (UserModel user : users) {
                        // Ids are compared ignoring case and nicknames exactly. The id loop runs
                        // first, so when both clash only the id warning appears.
                        if (signupUser.userId.equalsIgnoreCase(user.getUserId())) {
                            showWarning(R.string.account_profile_id_duplicate);
                            return;
                        }
                    }
                    for (UserModel user : users) {
                        if (signupUser.nickname.equals(user.getNickname())) {
                            showWarning(R.string.account_profile_nickname_duplicate);
                            return;
                        }
                    }
                }

                // No clash in the list, or no list at all on a successful answer, moves on to the
                // recommender.
                checkRecommender(signupUser);
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    /** An entered recommender code must belong to a member; an empty one is left out. */
    private void checkRecommender(final SignupUserModel signupUser) {
        final String code = recommenderEdit.getText().toString().trim();
        // An empty code clears the recommender, so a code kept in the draft from an earlier try is
        // not sent.
        if (code.length() == 0) {
            signupUser.recommender = null;
            goToStyle();
            return;
        }

        JsonBodyBuilder bodyBuilder = new JsonBodyBuilder();
        bodyBuilder.put("recommender", code);
        ApiFactory.INSTANCE.getApiForActivity(this).accountCheckRecommender(bodyBuilder.build()).enqueue(new AMCallback<AMResponse<UserModel>>(this) {
            @Override
            public void onResponse(Response<AMResponse<UserModel>> response) {
                // The code is stored in the draft only once the server names a member for it.
                if (response.body().success && response.body().data != null) {
                    signupUser.recommender = code;
                    goToStyle();
                } else {
                    showWarning(R.string.account_profile_recommender_invalid);
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    private void goToStyle() {
        startActivity(new Intent(getBaseContext(), SignupStyleActivity.class));
    }

    @Override
    public void onPreResume() {
        super.onPreResume();

        findViewById(R.id.signup_profile_next_button).setOnClickListener(this::onNextClicked);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_profile);
        setBackActionBarTitle(R.string.account_profile_title);

        idEdit = findViewById(R.id.signup_id_edit);
        passwordEdit = findViewById(R.id.signup_password_edit);
        passwordConfirmEdit = findViewById(R.id.signup_password_confirm_edit);
        nicknameEdit = findViewById(R.id.signup_nickname_edit);
        recommenderEdit = findViewById(R.id.signup_recommender_edit);
        warningText = findViewById(R.id.signup_profile_warning);
    }
}
