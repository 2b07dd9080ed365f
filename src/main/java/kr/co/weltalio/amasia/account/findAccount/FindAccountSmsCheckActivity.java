/*
 * Runs the SMS verification step of account recovery, for either a forgotten id or a forgotten
 * password, chosen by the "type" extra. onCreate reads the phone, country code and user id from
 * the launching intent and starts a three-minute on-screen countdown. The countdown gates the
 * verify button through the code field's watcher, and it re-enables resending when it runs out.
 * Resend and verify clicks branch on type to one of four network requests, which share these
 * fields and the binding. A successful resend restarts the countdown, and a successful verify
 * opens the id list, empty-result or password-change screen.
 */
package kr.co.weltalio.amasia.account.findAccount;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ahing.korean.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import app.ui.binding.FindAccountSmsCheckBinding;

import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.network.JsonBodyBuilder;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;

import retrofit2.Response;

public class FindAccountSmsCheckActivity extends AMActivity {
    /**
     * Holds the "type" extra: "findId" selects the id-recovery requests and any other value
     * selects the password ones. It must be non-null before either button is clicked, since both
     * click handlers call equals on it.
     */
    String type;

    String phone;
    String countryCode;

    String userId;

    /**
     * Filled by verifyFindIdCode from the server reply and handed to the id list screen. It is
     * cleared at the start of each verify so that repeated attempts do not pile up ids.
     */
    ArrayList<String> userIds = new ArrayList<String>();

    /**
     * Counts down on the main thread by reposting one Runnable through a Handler, writing mm:ss
     * into the chronometer text on each tick. With (180000, 1000) it shows 03:00, then 02:59, and
     * so on down to 00:00 on the 181st run. The next run sees -1000, clears the code field,
     * enables resend and posts nothing further.
     */
    class CountdownTimer {

        private long remainingMillis;
        private long intervalMillis;

        private Runnable tickRunnable;
        private Handler handler;

        public CountdownTimer(long remainingMillis, long intervalMillis) {
            this.remainingMillis = remainingMillis;
            this.intervalMillis = intervalMillis;
        }

        /**
         * The Handler is created here, so stop may only be called after start. The first tick is
         * posted with no delay so the full time appears at once.
         */
        public void start() {
            this.handler = new Handler();
            this.tickRunnable = new Runnable() {
                @Override
                public void run() {
                    //update UI
                    if(remainingMillis < 0) {
                        // Clearing the code fires the watcher with empty text, which disables the
                        // verify button once time is up. Nothing is reposted on this path, so the
                        // countdown ends here.
                        outerActivity().binding.certCodeEditText.setText("");
                        binding.resendButton.setEnabled(true);
                    } else {
                        //mm:ss format
                        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
                        // Formatting the remaining millis as a UTC Date reads it as a duration, so
                        // 125000 becomes 02:05. A local zone with a non-whole-hour offset would
                        // shift the minutes.
                        format.setTimeZone(TimeZone.getTimeZone("UTC"));
                        String time = format.format(new Date(remainingMillis));
                        binding.chronometerText.setText(time);
                        // The value shown is the one from before this decrement, so each run
                        // displays the time left at its own start.
                        remainingMillis -= intervalMillis;
                        handler.postDelayed(this, intervalMillis);
                    }
                }
            };
            handler.postDelayed(this.tickRunnable, 0);
        }

        /**
         * Removes the pending tick so the Runnable stops reposting. It relies on start having set
         * handler.
         */
        private void stop() {
            handler.removeCallbacks(tickRunnable);
        }

        /**
         * Gives the inner class a named reference to the enclosing activity. The tick uses this
         * reference and the bare binding field interchangeably.
         */
        final FindAccountSmsCheckActivity outerActivity() {
            return FindAccountSmsCheckActivity.this;
        }
    }

    private CountdownTimer timer;

    private FindAccountSmsCheckBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = FindAccountSmsCheckBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Resend starts disabled and is enabled only when the countdown expires or a resend
        // request fails.
        binding.resendButton.setEnabled(false);
        setBackActionBarTitle(R.string.profile_SMS_check_title);

        type = getIntent().getStringExtra("type");
        phone = getIntent().getStringExtra("phone");
        countryCode = getIntent().getStringExtra("countryCode");
        userId = getIntent().getStringExtra("userId");

        binding.certCodeEditText.addTextChangedListener(certCodeWatcher);

        // three-minute countdown, ticking every second
        timer = new CountdownTimer(180000L, 1000L);
        // The countdown starts as soon as the screen opens, since the code was requested on the
        // previous screen.
        timer.start();

        // Fills the placeholder in the info string with a support contact.
        String text = String.format(getString(R.string.find_account_check_sms_info1), "cs@support.example");
        binding.infoText.setText(text);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending tick so the Handler stops writing to views after the activity is
        // destroyed.
        timer.stop();
        super.onDestroy();
    }

    @Override
    public void onPreResume() {
        super.onPreResume();
        FindAccountSmsCheckActivity activity = this;
        // The listeners are set again on each resume, and setOnClickListener replaces the previous
        // listener, so handlers do not stack.
        binding.resendButton.setOnClickListener(view -> activity.onRequestCodeClick(view));
        binding.verifyButton.setOnClickListener(view -> activity.onVerifyClick(view));
    }

    private void onRequestCodeClick(View v) {
        // Resend asks the server to send a new code, using the id or password request according to
        // type.
        if(type.equals("findId"))
            requestFindIdCode();
        else {
            requestFindPwdCode();
        }
    }

    private void onVerifyClick(View v) {
        if(type.equals("findId"))
            verifyFindIdCode();
        else {
            verifyFindPwdCode();
        }
    }

    /**
     * Requests a fresh SMS code for id recovery, sending only the phone and country code.
     */
    private void requestFindIdCode() {
        JsonBodyBuilder builder = new JsonBodyBuilder();
        builder.put("phone", phone);
        builder.put("countryCode", countryCode);

        final AMCallback<AMResponse<String>> cb = new AMCallback<AMResponse<String>>(this) {
            @Override
            public void onResponse(Response<AMResponse<String>> response) {
                // On success the old timer is stopped before it is replaced. Otherwise its
                // Runnable would keep posting alongside the new one, and both would write the
                // chronometer.
                if(response.body().success) {
                    timer.stop();
                    timer = new CountdownTimer(180000L, 1000L);
                    timer.start();
                    binding.resendButton.setEnabled(false);
                } else {
                    // Only the "limit" error shows a dialog. Other error values leave the screen
                    // unchanged.
                    String error = response.body().error;
                    if(error.equals("limit")) {
                        BasicDialogFactory.showMessage(FindAccountSmsCheckActivity.this, getResources().getString(R.string.profile_SMS_dialog_limit_info)).show();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A transport failure re-enables resend so the user can try again at once.
                binding.resendButton.setEnabled(true);
            }
        };

        ApiFactory.INSTANCE.getApiForActivity(this).accountFindIdRequestCertcode(builder.build()).enqueue(cb);
    }

    /**
     * Works like requestFindIdCode but also sends userId. It also reports a "notFindUser" error
     * with a fixed message.
     */
    private void requestFindPwdCode() {
        JsonBodyBuilder builder = new JsonBodyBuilder();
        builder.put("phone", phone);
        builder.put("countryCode", countryCode);
        builder.put("userId", userId);

        final AMCallback<AMResponse<String>> cb = new AMCallback<AMResponse<String>>(this) {
            @Override
            public void onResponse(Response<AMResponse<String>> response) {
                if(response.body().success) {
                    timer.stop();
                    timer = new CountdownTimer(180000L, 1000L);
                    timer.start();
                    binding.resendButton.setEnabled(false);
                } else {
                    String error = response.body().error;
                    if(error.equals("limit")) {
                        BasicDialogFactory.showMessage(FindAccountSmsCheckActivity.this, getResources().getString(R.string.profile_SMS_dialog_limit_info)).show();
                    }
                    else if(error.equals("notFindUser")) {
                        BasicDialogFactory.showMessage(FindAccountSmsCheckActivity.this, "존재하지않는아이디입니다.").show();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                binding.resendButton.setEnabled(true);
            }
        };

        ApiFactory.INSTANCE.getApiForActivity(this).accountFindPwdRequestCertcode(builder.build()).enqueue(cb);
    }

    /**
     * Sends the typed code for id recovery and routes by how many ids the server returns.
     */
    private void verifyFindIdCode() {
        userIds.clear();

        JsonBodyBuilder builder = new JsonBodyBuilder();
        builder.put("phone", phone);
        builder.put("certcode", binding.certCodeEditText.getText().toString());
        builder.put("countryCode", countryCode);
        builder.put("userId", userId);

        final AMCallback<AMResponse<ArrayList<HashMap<String, String>>>> cb = new AMCallback<AMResponse<ArrayList<HashMap<String, String>>>>(FindAccountSmsCheckActivity.this) {
            @Override
            public void onResponse(Response<AMResponse<ArrayList<HashMap<String, String>>>> response) {
                if(response.body().success) {
                    // Collects the "userId" entry of each returned map. A map without that key
                    // adds null to the list.
                    for(int i=0;i<response.body().data.size();i++)
                        userIds.add(response.body().data.get(i).get("userId"));

                    // A non-empty list opens the id list screen with the phone, country code,
                    // verified code and ids. An empty list opens the empty-result screen instead.
                    if(response.body().data.size() > 0) {
                        Intent intent = new Intent(getApplicationContext(), FindAccountIdListActivity.class);
                        intent.putExtra("phone", phone);
                        intent.putExtra("countryCode", countryCode);
                        intent.putExtra("certcode", binding.certCodeEditText.getText().toString());
                        intent.putExtra("datas", userIds);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), FindAccountIdEmptyActivity.class);
                        startActivity(intent);
                    }
                } else {
                    String error = response.body().error;
                    // Only "invalid" shows the re-check message. Other errors and transport
                    // failures leave the screen as it is.
                    if(error.equals("invalid")) {
                        BasicDialogFactory.showMessage(FindAccountSmsCheckActivity.this, getResources().getString(R.string.profile_SMS_recheck_code)).show();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        };

        ApiFactory.INSTANCE.getApiForActivity(this).accountFindIdVerifyCertcode(builder.build()).enqueue(cb);
    }

    /**
     * Sends the typed code for password recovery. On success it passes the phone, country code,
     * verified code and user id to the password change screen.
     */
    private void verifyFindPwdCode() {
        JsonBodyBuilder builder = new JsonBodyBuilder();
        builder.put("phone", phone);
        builder.put("certcode", binding.certCodeEditText.getText().toString());
        builder.put("countryCode", countryCode);
        builder.put("userId", userId);

        final AMCallback<AMResponse<ArrayList<HashMap<String, String>>>> cb = new AMCallback<AMResponse<ArrayList<HashMap<String, String>>>>(FindAccountSmsCheckActivity.this) {
            @Override
            public void onResponse(Response<AMResponse<ArrayList<HashMap<String, String>>>> response) {
                if(response.body().success) {
                    Intent intent = new Intent(getApplicationContext(), FindAccountChangePwdActivity.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("countryCode", countryCode);
                    intent.putExtra("certcode", binding.certCodeEditText.getText().toString());
                    intent.putExtra("userId", userId);
                    startActivity(intent);
                } else {
                    String error = response.body().error;
                    if(error.equals("invalid")) {
                        BasicDialogFactory.showMessage(FindAccountSmsCheckActivity.this, getResources().getString(R.string.profile_SMS_recheck_code)).show();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        };

        ApiFactory.INSTANCE.getApiForActivity(this).accountFindPwdVerifyCertcode(builder.build()).enqueue(cb);
    }

    /**
     * Enables verify only while the code has at least five characters and the countdown does not
     * read 00:00. For example, typing the fifth digit at 01:10 enables it and shows the checked
     * icon, and deleting one digit disables it again. The check runs only on text change, so an
     * already-enabled button stays enabled until the expiry run clears the field.
     */
    private TextWatcher certCodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if(charSequence.toString().length() > 4 && !binding.chronometerText.getText().toString().equals("00:00")) {
                binding.verifyButton.setEnabled(true);
                binding.codeCountImage.setImageResource(R.drawable.icon_check_on);
            } else {
                binding.verifyButton.setEnabled(false);
                binding.codeCountImage.setImageResource(R.drawable.icon_check);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
}
