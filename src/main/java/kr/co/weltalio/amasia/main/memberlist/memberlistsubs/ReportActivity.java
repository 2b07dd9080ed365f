/*
 * Screen where the user writes a report about another member and sends it to the server. onCreate
 * reads the report target from intent extras and picks one of two setups: with a
 * ReportActivityIntent it shows a nickname input field, otherwise it titles the toolbar with the
 * reported user's nickname from GlobalUserPool. The report text lives in messageText, which both
 * the text watcher and the reason radio group write, and the toolbar confirm button sends it
 * through submitReport. After a successful report, if the block checkbox is checked and the chat
 * socket is connected, it calls the block API, records the block locally and sends a block message
 * over chat before restarting MainActivity in a cleared task.
 */
package kr.co.weltalio.amasia.main.memberlist.memberlistsubs;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.ui.binding.ActivityReportBinding;

import butterknife.BindView;

import com.ahing.korean.R;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import kr.co.weltalio.amasia.main.MainActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.block.BlockManager;
import kr.co.weltalio.amasia.model.BlockModel;
import kr.co.weltalio.amasia.model.GlobalUserPool;
import kr.co.weltalio.amasia.model.MessageModel;
import kr.co.weltalio.amasia.model.intent.ReportActivityIntent;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ChatSocketManager;
import kr.co.weltalio.amasia.network.JsonBodyBuilder;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.ChatMessenger;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;

import retrofit2.Response;

import response.EmptyResponse;

public class ReportActivity extends AMActivity {
    /**
     * Sent as the report message. Starting empty means confirming with no input shows the
     * too-short toast. Whichever of the text watcher or the preset reason buttons fired last
     * decides its value.
     */
    private String messageText = "";
    /**
     * reportUserId comes from an extra and may be null; getReportedUserIdOrDefault then falls back
     * to the typed nickname.
     */
    private String reportTo, reportUserId;
    /**
     * A non-null value selects the initFromIntent setup in onCreate.
     */
    private ReportActivityIntent reportIntent;

    private ActivityReportBinding binding;

    @BindView(R.id.report_edit_text) EditText reportEdit;
    @BindView(R.id.report_text_count) TextView textCount;
    @BindView(R.id.report_block_checkbox) CheckBox blockCheckBox;

    /**
     * Passed to both toolbar setups, so back and confirm clicks both go to onToolbarClick.
     */
    View.OnClickListener clickListener = v -> onToolbarClick(v);

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Runs on every edit. Both branches copy the whole field into messageText, so typing
        // replaces a preset reason chosen earlier.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // At exactly 1000 characters the count shows "1,000" with a separator.
            if(binding.reportEditText.length() == 1000) {
                messageText = binding.reportEditText.getText().toString();
                binding.reportTextCountView.setText("1,000");
            } else {
                messageText = binding.reportEditText.getText().toString();

                // Below 1000 the raw length is shown, e.g. 37 characters shows "37".
                binding.reportTextCountView.setText(binding.reportEditText.length() + "");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Copies the current configuration, sets the given locale on the copy and resolves the string
     * through a context built from it. The result is in that language whatever the device locale,
     * and the activity's own configuration stays unchanged. Both calls need API 17.
     */
    @TargetApi(17)
    @NonNull
    private String getLocalizedString(Activity context, int id, String language)
    {
        Configuration conf = new Configuration(context.getResources().getConfiguration());
        conf.setLocale(new Locale(language));
        Context localizedContext = context.createConfigurationContext(conf);
        return localizedContext.getResources().getString(id);
    }

    private void blockReportedUser() {
        // Master accounts cannot be blocked
        if(session.AppSession.getInstance().masterIds.contains(reportUserId)) {
            Toast.makeText(this, this.getString(R.string.masterid_block), Toast.LENGTH_SHORT).show();
            return;
        }

        String uid = reportUserId;
        // An already blocked user only gets a message dialog, and the screen stays open.
        if (BlockManager.getInstance().isBlocked(uid)) {
            BasicDialogFactory.showMessage(this, getString(R.string.block_already_blocked)).show();
        } else {
            String token = session.AppSession.getInstance().getAuthToken();
            String userId = session.AppSession.getInstance().currentUser.getUserId();
            String gender = session.AppSession.getInstance().currentUser.getGender().toString();

            ApiFactory.INSTANCE.getApiForActivity(this)
                    .addBlock(token, userId, uid, gender)
                    .enqueue(new AMCallback<AMResponse<BlockModel>>() {
                        @Override
                        public void onFailure(Throwable t) {

                        }

                        @Override
                        public void onResponse(Response<AMResponse<BlockModel>> response) {
                            // A response with no data closes the screen without recording a block.
                            BlockModel model = response.body().data;
                            if (model == null) {
                                finish();
                                return;
                            }
                            // The block is stored locally first, then requestBlockAndExit
                            // announces it over chat and leaves the screen.
                            BlockManager.getInstance().addBlock(model);

                            requestBlockAndExit();
                        }
                    });
        }

    }

    /**
     * Shows the nickname input so the user can type whom they report. Because onCreate calls this
     * only when the intent object is present, reportTo is always replaced by the value it carries.
     */
    private void initFromIntent() {
        binding.inputNicknameArea.setVisibility(View.VISIBLE);

        ReportActivityIntent intent = (ReportActivityIntent) getIntent().getSerializableExtra("KEY_INTENT_VO");
        if(intent != null) {
            reportTo = intent.getReportTo();
        }

        setBackTwoButtonActionBar(R.string.member_list_popup_report, R.string.ok, R.drawable.btn_top_confirm, clickListener);
    }

    /**
     * Expects reportUserId to be in GlobalUserPool. The toolbar title is formatted with that
     * user's nickname, and the nickname input is hidden.
     */
    private void initFromNickname() {
        String nicknameToReport = GlobalUserPool.getInstance().get(reportUserId).getNickname();
        String toolbarMessage = String.format(getString(R.string.member_list_report_title), nicknameToReport);
        setBackTwoButtonActionBarText(toolbarMessage, R.string.ok, R.drawable.btn_top_confirm, clickListener);

        binding.inputNicknameArea.setVisibility(View.GONE);
    }

    /**
     * An empty field becomes "NONE", e.g. "" gives "NONE" and "abc" gives "abc".
     */
    private String getInputTextOrNone() {
        String input = binding.inputNicknameEditText.getText().toString();
        return  input.isEmpty() ? "NONE" : input;
    }

    /**
     * Prefers the user id from the extra; without one, the typed nickname or "NONE" stands in as
     * the id.
     */
    private String getReportedUserIdOrDefault() {
        if(reportUserId != null)
            return reportUserId;
        else
            return getInputTextOrNone();
    }

    private void onToolbarClick(View v) {
        int id = v.getId();
        // Any id other than the back button counts as confirm.
        if(R.id.back_button == id) {
            finish();
        } else {
            // No report is sent while messageText is empty, whether nothing was typed or no preset
            // reason was picked.
            if(messageText.isEmpty()) {
                Toast.makeText(this, getString(R.string.feedback_chat_too_short), Toast.LENGTH_SHORT).show();
                return;
            }

            submitReport();
        }
    }

    /**
     * The auth token and user id are each encoded as UTF-8, then Base64 with no line breaks, then
     * URL-encoded, because Base64 output can hold '+', '/' and '=', which mean something in a
     * query string. The page then opens through an ACTION_VIEW intent.
     */
    private void openHelpPage(View v) {
        String url = "https://report.example/service/help/input.html";
        String token = Uri.encode(Base64.encodeToString(session.AppSession.getInstance().currentUser.getToken().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        String userId = Uri.encode(Base64.encodeToString(session.AppSession.getInstance().currentUser.getUserId().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));

        url += String.format("?token=%s&user_id=%s", token, userId);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Reasons 01 to 05 hide the free-text area and load the Korean text of the reason whatever the
     * app language. Reason 06 shows the text area and leaves messageText as it is until the user
     * types. Unknown ids return at once.
     */
    private void onReasonChecked(RadioGroup gr, int id) {
        String str = "";

        switch (id)
        {
            case R.id.radioBtn01:
                binding.inputReportArea.setVisibility(View.GONE);
                str = getLocalizedString(this, R.string.report_reason_01, "ko");
                break;

            case R.id.radioBtn02:
                binding.inputReportArea.setVisibility(View.GONE);
                str = getLocalizedString(this, R.string.report_reason_02, "ko");
                break;

            case R.id.radioBtn03:
                binding.inputReportArea.setVisibility(View.GONE);
                str = getLocalizedString(this, R.string.report_reason_03, "ko");
                break;

            case R.id.radioBtn04:
                binding.inputReportArea.setVisibility(View.GONE);
                str = getLocalizedString(this, R.string.report_reason_04, "ko");
                break;

            case R.id.radioBtn05:
                binding.inputReportArea.setVisibility(View.GONE);
                str = getLocalizedString(this, R.string.report_reason_05, "ko");
                break;

            case R.id.radioBtn06:
                binding.inputReportArea.setVisibility(View.VISIBLE);
                break;

            default:
                return;
        }

        // Only the preset reasons overwrite messageText; for reason 06 the text watcher supplies
        // it.
        if(id != R.id.radioBtn06) {
            messageText = str;
        }
    }

    /**
     * Builds the JSON body from the session user, reportTo, the reported id and the nickname
     * field. The nickname field is read even when its input area is hidden.
     */
    private void submitReport() {
        JsonBodyBuilder jsonBuilder = new JsonBodyBuilder();

        jsonBuilder.put("userId", session.AppSession.getInstance().currentUser.getUserId());
        jsonBuilder.put("reportTo", reportTo);
        jsonBuilder.put("reportedUserId", getReportedUserIdOrDefault());
        jsonBuilder.put("reportedNickname", getInputTextOrNone());

        jsonBuilder.put("message", messageText);

        jsonBuilder.put("app", session.AppSession.appName);

        String token = session.AppSession.getInstance().getAuthToken();
        ApiFactory.INSTANCE.getApiForActivity(this)
                .addReport(token, jsonBuilder.build())
                .enqueue(new AMCallback<AMResponse<EmptyResponse>>(this) {
                    @Override
                    public void onResponse(Response<AMResponse<EmptyResponse>> response) {
                        Toast.makeText(ReportActivity.this, getString(R.string.member_list_report_ok), Toast.LENGTH_SHORT).show();

                        // Blocking needs a connected chat socket because requestBlockAndExit sends
                        // the block over chat; otherwise the report alone stands and the screen
                        // closes.
                        if(binding.reportBlockCheckBox.isChecked()) {
                            if (ChatSocketManager.peekInstance().isConnected())
                                blockReportedUser();
                            else
                                ReportActivity.this.finish();
                        } else {
                            ReportActivity.this.finish();
                        }
                    }

                    @Override
                    public void onFailure(Throwable ex) {

                    }
                });
    }

    private void bindListeners() {
        binding.goToGovReportButton.setOnClickListener((v) -> openHelpPage(v));
        binding.reportTypeRadioGroup.setOnCheckedChangeListener((radioGroup, i) -> onReasonChecked(radioGroup, i));
    }

    /**
     * Sends a blocked flag for reportUserId through ChatMessenger. When its callback fires, it
     * returns the user id as the result, starts MainActivity and finishes.
     */
    private void requestBlockAndExit() {
        new ChatMessenger(reportUserId, 0, new ChatMessenger.MessageCallback() {
            @Override
            public void onMessage(MessageModel model) {
                dismissProgressDialog();
                Intent result = new Intent();
                result.putExtra("userId", reportUserId);
                setResult(RESULT_OK, result);

                Intent intent = new Intent(ReportActivity.this, MainActivity.class);
                // CLEAR_TASK together with NEW_TASK removes the current task's activities, so
                // MainActivity starts as the new root.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

                finish();
            }
        }).sendBlocked(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must be set before the listeners below are attached, since they all go
        // through it.
        binding = ActivityReportBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        reportIntent = (ReportActivityIntent)getIntent().getSerializableExtra("KEY_INTENT_VO");
        reportUserId = getIntent().getStringExtra("INTENT_REPORT_USERID");
        reportTo = getIntent().getStringExtra("INTENT_REPORT_REPORT_TO");
        binding.reportEditText.addTextChangedListener(textWatcher);

        bindListeners();

        // The presence of the intent object, not of reportUserId, decides which setup runs.
        if(reportIntent == null) {
            initFromNickname();
        } else {
            initFromIntent();
        }
    }
}
