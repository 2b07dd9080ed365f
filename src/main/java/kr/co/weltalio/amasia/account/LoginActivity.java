/*
 * Runs the id-and-password login and, when it succeeds, prepares the app for the account before
 * the main screen opens. Typing in either field re-checks the clear buttons and the login button.
 * A login answer leads to one of three outcomes: a withdrawn account gets a toast, a suspended
 * account goes to the restriction screen, and any other account has its credentials saved and its
 * caches cleared. For that last case the session user is set, device info is sent and a chain of
 * fetches starts. The chain is blocks, then publish data, then chats, then followings, and each
 * step starts only from the previous step's success. A failed block, publish or following fetch
 * closes the progress dialog and leaves the user on this screen.
 */
package kr.co.weltalio.amasia.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.ahing.korean.R;

import app.constants.AppFlavor;
import app.ui.binding.LoginBinding;
import kr.co.weltalio.amasia.account.findAccount.FindAccountActivity;
import kr.co.weltalio.amasia.common.publish.PublishManager;
import kr.co.weltalio.amasia.main.MainActivity;
import kr.co.weltalio.amasia.main.chatlist.ChatListManager;
import kr.co.weltalio.amasia.main.chatlist.chatroom.ChatMessageCache;
import kr.co.weltalio.amasia.main.followinglist.FollowingManager;
import kr.co.weltalio.amasia.main.myinfo.setting.block.BlockManager;
import kr.co.weltalio.amasia.model.GlobalUserPool;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.network.JsonBodyBuilder;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.PrefsManager;
import retrofit2.Response;
import session.AppSession;

/**
 * Login with id and password. On success the login is saved under the keys SplashActivity reads,
 * so the next start logs in by itself, and the same data as after the automatic login is loaded
 * before the main screen opens. Extra "userId" fills in the id (from the find-account screens).
 */
public class LoginActivity extends AMActivity {
    /**
     * Inflated in onCreate before super.onCreate, and every view access in this class goes through
     * it, so no other method may run before onCreate.
     */
    private LoginBinding binding;

    /**
     * Sends the device the session user logged in on: the advertising id (deviceId) and the
     * "brand, model, manufacturer" text SplashActivity collected. Nothing waits for the answer.
     */
    public static void sendDeviceInfo() {
        // Reads session.user, so it may only be called once a user is in the session;
        // onLoginClicked sets the user just before calling it.
        AppSession session = AppSession.getInstance();

        JsonBodyBuilder bodyBuilder = new JsonBodyBuilder();
        bodyBuilder.put("deviceId", session.deviceId);
        bodyBuilder.put("deviceInfo", session.deviceInfo);

        // The session token and the user's id pick the account to update, and the body carries
        // only the two device fields.
        ApiFactory.INSTANCE.getApi().updateUserInfo(session.getToken(), session.user.getUserId(), bodyBuilder.build())
                .enqueue(new AMCallback<AMResponse<UserModel>>() {
                    @Override
                    public void onResponse(Response<AMResponse<UserModel>> response) {
                        Log.d("LoginActivity", "device info sent: " + response.body().success);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        Log.e("LoginActivity", "device info not sent: " + t);
                    }
                });
    }

    /**
     * Both fields share this watcher, and only onTextChanged acts, so every edit in either field
     * recomputes the buttons from both fields' current text.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateInputViews();
        }

        @Override
        public void afterTextChanged(Editable s) {}
    };

    /** Clear buttons show only for a field with text; login needs both fields. */
    private void updateInputViews() {
        // For example, id "abc" with an empty password shows the id clear button, hides the
        // password clear button and keeps login disabled.
        boolean hasId = binding.loginId.getText().length() > 0;
        boolean hasPassword = binding.loginPassword.getText().length() > 0;

        // INVISIBLE rather than GONE keeps the button's space in the layout, so the field does not
        // shift when it appears.
        binding.btDeleteId.setVisibility(hasId ? View.VISIBLE : View.INVISIBLE);
        binding.btDeletePwd.setVisibility(hasPassword ? View.VISIBLE : View.INVISIBLE);
        binding.loginButton.setEnabled(hasId && hasPassword);
    }

    private void onShowPasswordChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            binding.loginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            binding.loginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Swapping the transformation method can move the cursor, so it is put back at the end of
        // the text.
        binding.loginPassword.setSelection(binding.loginPassword.getText().length());
    }

    private void onLoginClicked(View v) {
        // The id is trimmed but the password is not, so leading or trailing spaces count as part
        // of the password.
        final String userId = binding.loginId.getText().toString().trim();
        final String password = binding.loginPassword.getText().toString();

        // Hides the warning from an earlier failed attempt before the new request goes out.
        binding.loginWarningLayout.setVisibility(View.GONE);

        JsonBodyBuilder bodyBuilder = new JsonBodyBuilder();
        bodyBuilder.put("userId", userId);
        bodyBuilder.put("password", password);
        bodyBuilder.put("deviceToken", AppSession.getInstance().getDeviceToken());
        bodyBuilder.put("loginType", "hard");
        bodyBuilder.put("access", AppSession.getInstance().accessToken);

        // The activity-bound API and callback tie this request to this screen.
        ApiFactory.INSTANCE.getApiForActivity(this).userLogin(bodyBuilder.build()).enqueue(new AMCallback<AMResponse<UserModel>>(this) {
            @Override
            public void onResponse(Response<AMResponse<UserModel>> response) {
                if (!response.body().success) {
                    // Unknown id or wrong password.
                    binding.loginWarningLayout.setVisibility(View.VISIBLE);
                    return;
                }

                UserModel user = response.body().data;
                // Suspension is judged against the server's clock, not the device's.
                long serverTime = response.body().getServerTimeMiils();
                // A withdrawn account stores nothing and stays on this screen with only a toast.
                if (user.isWithdraw()) {
                    Toast.makeText(LoginActivity.this, getString(R.string.withdraw), Toast.LENGTH_SHORT).show();
                } else if (user.isSuspended(serverTime)) {
                    // The suspended user is put in the session even though no credentials are
                    // saved and no cache is cleared; finish() keeps back from returning to the
                    // login form.
                    AppSession.getInstance().user = user;
                    Intent suspendIntent = new Intent(LoginActivity.this, UsageRestrictionActivity.class);
                    suspendIntent.putExtra("INTENT_SUSPENDED_INFO", user.getSuspendedModel(serverTime));
                    startActivity(suspendIntent);
                    finish();
                } else {
                    PrefsManager.getInstance().putString(AppSession.userIdKey, user.getUserId());
                    // The password is stored exactly as typed, untrimmed, so the next automatic
                    // login sends the same text.
                    PrefsManager.getInstance().putString(AppSession.passwordKey, password);

                    // Data of an account used before in this process is dropped.
                    BlockManager.getInstance().clear();
                    FollowingManager.getInstance().clear();
                    ChatMessageCache.getInstance().clearAll();
                    GlobalUserPool.getInstance().reset();

                    // The user must be set first because sendDeviceInfo reads session.user, and
                    // initSession runs after both.
                    AppSession.getInstance().user = user;
                    sendDeviceInfo();
                    AppSession.getInstance().initSession();

                    // The dialog stays up through the whole fetch chain; the failure callbacks of
                    // the chain are what close it.
                    showProgressDialog();
                    fetchBlockList();
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    /** The prefetch chain of SplashActivity: blocks, subscriptions, chats, followings. */
    private void fetchBlockList() {
        // First step of the chain; only success moves on to the publish data.
        BlockManager.getInstance().fetchBlocks(new BlockManager.BlockListCallback() {
            @Override
            public void onSuccess() {
                loadPublishData();
            }

            @Override
            public void onFailure() {
                dismissProgressDialog();
            }
        });
    }

    private void loadPublishData() {
        PublishManager.getInstance().fetch(new PublishManager.PublishCallback() {
            @Override
            public void onSuccess() {
                fetchChatList();
            }

            @Override
            public void onFailure() {
                dismissProgressDialog();
            }
        });
    }

    private void fetchChatList() {
        // Success moves on to the followings.
        ChatListManager.getInstance().fetchChats(new ChatListManager.ChatListCallback() {
            @Override
            public void onSuccess() {
                fetchFollowingList();
            }
        });
    }

    private void fetchFollowingList() {
        FollowingManager.getInstance().fetchFollowings(new FollowingManager.FollowingListCallback() {
            @Override
            public void onSuccess() {
                // The last step of the chain; only here is the main screen opened.
                openMain();
            }

            @Override
            public void onFailure() {
                dismissProgressDialog();
            }
        });
    }

    private void openMain() {
        // When the AMASIA_ONESTORE key equals "ahing" and the user is not certified, the
        // identification guide opens instead. This screen is neither finished nor cleared from the
        // task in that case.
        if ("ahing".equals(AppFlavor.AMASIA_ONESTORE.getKey()) && !AppSession.getInstance().user.isCert) {
            startActivity(new Intent(getApplicationContext(), SignupIdentificationGuideActivity.class));
            return;
        }

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // NEW_TASK with CLEAR_TASK empties the back stack, so back from the main screen cannot
        // return to login.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void onSignupClicked(View v) {
        // The same flavor check picks the signup path: the certification screen in that flavor,
        // the SMS screen otherwise.
        if ("ahing".equals(AppFlavor.AMASIA_ONESTORE.getKey())) {
            startActivity(new Intent(this, SignupCertInfoActivity.class));
        } else {
            startActivity(new Intent(this, SignupSmsActivity.class));
        }
    }

    private void onFindAccountClicked(View v) {
        startActivity(new Intent(this, FindAccountActivity.class));
    }

    @Override
    public void onPreResume() {
        super.onPreResume();

        // Clearing the text fires the shared watcher, which then hides this button and disables
        // login.
        binding.btDeleteId.setOnClickListener(v -> binding.loginId.setText(""));
        binding.btDeletePwd.setOnClickListener(v -> binding.loginPassword.setText(""));
        binding.passwordShowPwdCheckBox.setOnCheckedChangeListener(this::onShowPasswordChanged);
        binding.loginButton.setOnClickListener(this::onLoginClicked);
        binding.idLoginSignupButton.setOnClickListener(this::onSignupClicked);
        binding.loginFindPwd.setOnClickListener(this::onFindAccountClicked);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        binding = LoginBinding.inflate(getLayoutInflater());
        super.onCreate(savedInstanceState);
        setContentView(binding.getRoot());
        setBackActionBarTitle(R.string.account_login_title);

        // Added once here rather than in onPreResume, because addTextChangedListener adds to a
        // list and would stack duplicates on each resume.
        binding.loginId.addTextChangedListener(inputWatcher);
        binding.loginPassword.addTextChangedListener(inputWatcher);

        String userId = getIntent().getStringExtra("userId");
        if (userId != null) {
            // Filling the id fires the watcher, so the buttons already reflect the prefilled id.
            binding.loginId.setText(userId);
        }
        // Without an extra, no text change happens, so this call sets the starting state: both
        // clear buttons hidden and login disabled.
        updateInputViews();
    }
}
