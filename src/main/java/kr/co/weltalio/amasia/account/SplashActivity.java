/*
 * Runs the app's start-up sequence behind a splash screen and sends the user to the next screen.
 * onCreate checks for a rooted device, records the installed version code, asks for permissions
 * and starts side tasks. Once permissions are settled, each step calls the next from its callback:
 * server-address lookup, startup settings, stored-login check, login, block list, publish data,
 * chat list, following list, and finally the main screen. Results go into the shared AppSession
 * singleton, the static server URLs in ApiFactory and PrefsManager, where later screens read them.
 * A Timer shows a progress dialog if start-up takes more than two seconds, and onPause cancels it.
 */
package kr.co.weltalio.amasia.account;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ahing.korean.R;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.weltalio.GlobalApplication;

import app.constants.AppFlavor;
import app.constants.FlavorConfig;
import app.support.HelloFetchTask;

import java.io.IOException;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.weltalio.amasia.main.MainActivity;
import kr.co.weltalio.amasia.main.chatlist.ChatListManager;
import kr.co.weltalio.amasia.main.followinglist.FollowingManager;
import kr.co.weltalio.amasia.main.myinfo.setting.block.BlockManager;
import kr.co.weltalio.amasia.common.publish.PublishManager;
import kr.co.weltalio.amasia.model.PurchasePinModel;
import kr.co.weltalio.amasia.model.PurchaseStarModel;
import kr.co.weltalio.amasia.model.StartupModel;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.model.response.HelloDetail;
import kr.co.weltalio.amasia.model.response.HelloResponse;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.network.JsonBodyBuilder;
import kr.co.weltalio.amasia.util.AMFirebaseInstanceIDService;
import kr.co.weltalio.amasia.util.AMFirebaseMessagingService;
import kr.co.weltalio.amasia.util.BaseTask;
import kr.co.weltalio.amasia.util.JsonArrayParser;
import kr.co.weltalio.amasia.util.PrefsManager;
import kr.co.weltalio.amasia.util.dialog.BasicDialog;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;
import kr.co.weltalio.amasia.util.dialog.ProgressDialog;

import security.RootDetector;
import session.AppSession;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends Activity {
    /**
     * Null whenever no dialog exists; showProgressDialog creates one only while this is null and
     * dismissProgressDialog resets it, so at most one is created at a time.
     */
    private ProgressDialog progressDialog;
    /**
     * Set only on the non-rooted path of onCreate, which is why onPause checks it for null; it
     * fires the delayed progress dialog and is cancelled on pause, on startup failure and before
     * the force-update dialog.
     */
    private Timer timer;

    /**
     * Status line updated at each start-up step; it keeps its place in the layout but is invisible
     * in release builds.
     */
    TextView statusText;
    private AppSession appSession;
    /**
     * Stays 0 if the package lookup in onCreate fails; then isUpgradeRequired is true for any
     * positive server version and isAppNewer is false.
     */
    private int appVersionCode = 0;

    /**
     * Looks up the advertising ID off the UI thread and stores it in AppSession when done, falling
     * back to the device's ANDROID_ID when the ad ID can't be read.
     */
    private class AdvertisingIdTask extends BaseTask<Void,Void,String> {
        @Override
        protected String doInBackground(Void... params) {

            String advertisingId = null;
            AdvertisingIdClient.Info adInfo = null;
            try {
                // Missing Play services, services that need repair, and I/O errors are each logged
                // and leave adInfo null.
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
            } catch (com.google.android.gms.common.GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
            } catch (com.google.android.gms.common.GooglePlayServicesRepairableException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try{
                // A null adInfo from a failed lookup lands in the catch below and leaves
                // advertisingId null, so the ANDROID_ID fallback applies.
                advertisingId = adInfo.getId();
            } catch (NullPointerException np) {
                np.printStackTrace();
            }

            // Both a missing and an empty ad ID take the fallback.
            if(advertisingId == null || advertisingId.isEmpty()) {
                advertisingId =  Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

                Log.d("uuid", advertisingId);
            }

            return advertisingId;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread; a null result leaves the session's earlier advertisingId
            // untouched.
            if (result != null) {
                Log.d("ADID", result);

                AppSession.getInstance().advertisingId = result;
            }
        }
    }

    /**
     * Sets up the splash screen and starts the chain; on a rooted device it shows only a
     * non-cancellable dialog whose button closes the activity, so none of the steps below run and
     * timer stays null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // 세로모드로 고정
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        appSession = AppSession.getInstance();

        // Created first, so the channel exists whatever path start-up takes, the rooted one
        // included.
        createNotificationChannel();

        if(RootDetector.isRooted()) {
            BasicDialog dialog = BasicDialogFactory.showMessage(this, getString(R.string.root_user));
            dialog.setRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        } else {
            statusText = (TextView)findViewById(R.id.info_text);

            // INVISIBLE rather than GONE keeps the layout unchanged; the step texts set later
            // still go to the hidden view.
            if(appSession.isRelease)
                statusText.setVisibility(View.INVISIBLE);

            try {
                // versionCode is the integer that isAppNewer and isUpgradeRequired compare with
                // the server's version strings.
                PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                appVersionCode = packageInfo.versionCode;

                // PrefsManager needs a context before any write, so it is set here;
                // onPermissionsReady later swaps in the application context.
                PrefsManager.getInstance().setContext(this);
                PrefsManager.getInstance().putInt("APP_VERSION", appVersionCode);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            Log.d("version", "---------- **** ----- " + appVersionCode + " ----- **** -----------");

            // If all four permissions are already granted this calls onPermissionsReady at once,
            // before the first-launch defaults below are written; otherwise the chain resumes in
            // onRequestPermissionsResult.
            requestPermissions();

            initFirstLaunchPrefs();

            // Both write into AppSession; the advertising ID arrives on its own later and the
            // chain does not wait for it.
            fetchAdvertisingId();
            collectDeviceInfo();

            Bundle b = getIntent().getExtras();

            // An intent relaunched from the recents list carries its original extras again, so a
            // chat notification's sender is taken only from a fresh launch.
            if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
                if(b != null) {
                    if(b.getString("type") != null) {
                        // Only chat notifications set chatSenderId in the session; other types are
                        // ignored here.
                        if(b.getString("type").equals("chat")) {
                            Log.d("firebase", b.getString("senderId"));
                            AppSession.getInstance().chatSenderId = b.getString("senderId");
                        }
                    }
                }
            }

            // If start-up is still running after two seconds a progress dialog appears; the task
            // posts to the UI thread because Timer runs on its own thread.
            timer = new Timer();
            TimerTask showProgress = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showProgressDialog();
                        }
                    });
                }
            };
            timer.schedule(showProgress, 2000);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Later getIntent calls see the newest intent; the extras are read only in onCreate, so a
        // new intent does not restart the chain.
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        // A cancelled Timer cannot be rescheduled, so a dialog that had not yet appeared will not
        // appear after returning; the dismiss covers one that had.
        super.onPause();
        GlobalApplication.markBackground();
        if(timer != null)
            timer.cancel();
        dismissProgressDialog();
    }

    /**
     * All four must be granted to skip the request; if any is missing, the whole set is requested
     * under code 0 and the system prompts only for those not yet granted.
     */
    private void requestPermissions() {
        boolean storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean voicePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        boolean locationPermission1 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean locationPermission2 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        if (storagePermission && voicePermission && locationPermission1 && locationPermission2) {
            onPermissionsReady(true);
        } else {
            ActivityCompat.requestPermissions(this, new String[] {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
            }, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, which the platform sends when the request is cancelled, triggers
        // nothing, so the chain does not continue.
        if (grantResults.length > 0) {
            // The results are AND-ed together, so one denial, for example RECORD_AUDIO, makes
            // results false.
            boolean results = true;
            for (int grantResult : grantResults) {
                results &= grantResult == PackageManager.PERMISSION_GRANTED;
            }
            // Either way onPermissionsReady runs; it does not read the flag, so start-up continues
            // without the denied permissions.
            if (results) {
                onPermissionsReady(true);
            } else {
                onPermissionsReady(false);
            }
        }
    }

    /**
     * Starts the server part of the chain: launches the two Firebase services on a background
     * thread and fetches the server-address list, whose result goes to onHelloResponse.
     */
    private void onPermissionsReady(boolean resultGranted) {
        statusText.setText("Star App -------------------- ");

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                startService(new Intent(SplashActivity.this, AMFirebaseInstanceIDService.class));
                startService(new Intent(SplashActivity.this, AMFirebaseMessagingService.class));
            }
        });
        PrefsManager.getInstance().setContext(getApplicationContext());
        // onHelloResponse also accepts a null response.
        new HelloFetchTask(helloResponse -> onHelloResponse(helloResponse)).execute("");
    }

    /**
     * On first run only, marks the app as launched in a separate preferences file and writes
     * defaults: auto-delete of photo, voice and video on, notifications on, and notification mode,
     * content and badge set to 0.
     */
    private void initFirstLaunchPrefs() {
        SharedPreferences start_pref;
        start_pref = getSharedPreferences("first_launch", 0);

        boolean xFirst_Run = start_pref.getBoolean("IS_FIRST_RUN",true);
        if(xFirst_Run)
        {
            Log.d("SplashActivity", "first launched!!");

            SharedPreferences.Editor start_edit = start_pref.edit();
            start_edit.putBoolean("IS_FIRST_RUN", false);
            // commit writes synchronously, so the flag is stored before the defaults are written.
            start_edit.commit();

            //init prefs setting.
            PrefsManager.getInstance().setContext(this);

            PrefsManager.getInstance().putBoolean("PREF_AUTO_DELETE_PHOTO", true);
            PrefsManager.getInstance().putBoolean("PREF_AUTO_DELETE_VOICE", true);
            PrefsManager.getInstance().putBoolean("PREF_AUTO_DELETE_VIDEO", true);
            PrefsManager.getInstance().putBoolean("PREF_NOTI_ON_", true);
            PrefsManager.getInstance().putInt("PREF_NOTI_MODE", 0);
            PrefsManager.getInstance().putInt("PREF_NOTI_CONTENT", 0);
            PrefsManager.getInstance().putInt("PREF_NOTI_APP_BADGE", 0);
        }
    }

    /**
     * True when the installed version code is greater than the server's; for example installed 120
     * against "118" gives true. A null or non-integer value is logged and gives false.
     */
    private boolean isAppNewer(String newVersion) {
        try{
            float test = Integer.parseInt(newVersion);
            float current = appVersionCode;

            return (current > test);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True when the server's version is greater than the installed one; for example "121" against
     * installed 120 gives true and "120" gives false. Unparsable input gives false, so no update
     * is forced.
     */
    private boolean isUpgradeRequired(String requiredVersion) {
        try{
            float test = Integer.parseInt(requiredVersion);
            float current = appVersionCode;

            return (test > current);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void handleStyleInfo(JSONObject styleObject) {

    }

    /**
     * Picks the server addresses for the device language, then continues to fetchStartupInfo in
     * every case; with a null response the ApiFactory URLs keep their earlier values.
     */
    private void onHelloResponse(HelloResponse response) {
        if(response != null) {
            // Upper-cased to match the entries' lang field, for example "ko" becomes "KO".
            String locale = Locale.getDefault().getLanguage().toUpperCase();
            HelloDetail detail = null;

            // The loop does not stop at a match, so if two entries share a language the later one
            // wins.
            for(HelloDetail d : response.getDataList()) {
                if(d.getLang().equals(locale)) {
                    detail = d;
                }
            }

            // With no entry for the device language, the first entry is used.
            if(detail == null) {
                detail = response.getDataList().get(0);
            }

            // Later ApiFactory requests use these static addresses; the startup reply below may
            // override them.
            ApiFactory.apiBaseUrl = detail.getBaseUrl();
            ApiFactory.chatServerUrl = detail.getChatServer();
            ApiFactory.amqpServerUrl = detail.getAmqpServer();
        }

        fetchStartupInfo();
    }

    /**
     * Builds the access token and asks the server for startup settings; then it either stops
     * start-up (maintenance, forced update, failure) or stores the settings in AppSession and
     * moves on to checkLogin.
     */
    private void fetchStartupInfo() {
            statusText.setText("Get Startup Info -------------------- ");
            // The token is the Base64 of this fixed string's bytes; with Base64.DEFAULT it ends in
            // a newline. It goes into the session, the request header and the request body, and
            // loginWithSavedCredentials sends it again.
            byte[] access = "ACCESS_KEY_PLACEHOLDER".getBytes();
            AppSession.getInstance().accessToken = Base64.encodeToString(access, Base64.DEFAULT);
            AppSession.getInstance().requestHeader.access = AppSession.getInstance().accessToken;

            JsonBodyBuilder builder = new JsonBodyBuilder();
            builder.put("access", AppSession.getInstance().accessToken);

            Call<AMResponse<StartupModel>> call = ApiFactory.INSTANCE.getApi().startupRequest(FlavorConfig.INSTANCE.getAndroidAppName(), builder.build());
            call.enqueue(new AMCallback<AMResponse<StartupModel>>() {
                // A transport failure, a reply without success and any error while parsing the
                // settings all end here, so all three show the same network-error dialog that
                // exits the app.
                @Override
                public void onFailure(Throwable t) {
                    //네트워크 에러.
                    //인터넷 연결상태 확인 에러 메시지 노출.
                    timer.cancel();
                    showNetworkErrorAndExit();
                }

                @Override
                public void onResponse(@NonNull Response<AMResponse<StartupModel>> response) {
                    if(response.body() != null && response.body().success) {
                        statusText.setText("Get Startup info -------------------- OK!!");

                        AppSession.getInstance().startupModel = response.body().data;

                        // Compares the literal "ahing" with the dev flavor's key. Only when they
                        // differ can a non-release build, or an installed version newer than the
                        // server's current one, switch all three addresses to the alternate
                        // servers, overriding those chosen in onHelloResponse.
                        if(!"ahing".equals(AppFlavor.AMASIA_Dev.getKey())) {
                            if(!AppSession.getInstance().isRelease || isAppNewer(AppSession.getInstance().startupModel.getCurrentVersion())) {
                                AppSession.getInstance().useAlternateServer = true;

                                ApiFactory.apiBaseUrl = "https://api2.service.example:3000/";
                                ApiFactory.chatServerUrl = "https://talk2.service.example:3001/";
                                ApiFactory.amqpServerUrl = "api2.service.example";
                            }
                        }

                        // Maintenance is checked before anything else; the dialog's button ends
                        // the process.
                        if(AppSession.getInstance().startupModel.isMaintenence()) {
                            BasicDialog dialog = BasicDialogFactory.showMessage(SplashActivity.this, AppSession.getInstance().startupModel.getMaintenenceInfo());
                            dialog.setRightListener((v) -> { System.exit(0); }).show();
                        } else {
                            // An update is forced only when the server asks for one and also lists
                            // a higher version than the installed one; with force update set but
                            // an equal version, start-up continues.
                            if(AppSession.getInstance().startupModel.isForceUpdate() && isUpgradeRequired(AppSession.getInstance().startupModel.getCurrentVersion())) {
                                //업그레이드 필요한 버전(강제 업데이트)
                                timer.cancel();

                                dismissProgressDialog();

                                BasicDialog dialog = BasicDialogFactory.showCustomOkMessage(SplashActivity.this,
                                        getResources().getString(R.string.need_upgrade),
                                        getResources().getString(R.string.need_upgrade_btn));
                                // The button opens a store page and closes the splash, so start-up
                                // does not continue after this dialog.
                                dialog.setRightListener((v) -> {
                                    // gotoStatstore
                                    if("ahing".equals(AppFlavor.AMASIA_ONESTORE.getKey())) {
                                        // Taken when the literal "ahing" equals the ONESTORE
                                        // flavor's key; that branch opens a fixed web page instead
                                        // of the Play Store.
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://onesto.re/0000717044"));
                                        startActivity(intent);
                                    } else {
                                        final String appPackageName = SplashActivity.this.getPackageName();
                                        try {
                                            // The market: scheme needs a store app; without one,
                                            // ActivityNotFoundException makes it fall back to the
                                            // Play Store web page.
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                        } catch (android.content.ActivityNotFoundException anfe) {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                        }
                                    }

                                    finish();
                                });
                                dialog.setCancelable(false);
                                dialog.show();
                            } else {
                                //service page
                                AppSession.getInstance().payUrl = AppSession.getInstance().startupModel.getPaymentKey(); //paykey
                                // Payment key and daily pin values are copied into the session
                                // before the JSON-text settings below are parsed.
                                AppSession.getInstance().setDayPin(AppSession.getInstance().startupModel.getDayPin());
                                AppSession.getInstance().setDayPinGlobal(AppSession.getInstance().startupModel.getDayPinGlobal());
                                AppSession.getInstance().setNewDayPin(AppSession.getInstance().startupModel.getNewDayPin());

                                try {
                                    // Each of these settings arrives as JSON text; a malformed one
                                    // throws, and the catch sends start-up to the network-error
                                    // dialog.
                                    JSONObject pinObject = new JSONObject(AppSession.getInstance().startupModel.getPinInfo());
                                    Log.d("PIN", pinObject.toString());

                                    JSONObject starObject = new JSONObject(AppSession.getInstance().startupModel.getStarInfo());
                                    Log.d("STAR", starObject.toString());

                                    JSONObject styleObject = new JSONObject(AppSession.getInstance().startupModel.getStyleInfo());
                                    Log.d("STYLE", styleObject.toString());

                                    JSONObject restrictWordsObject = new JSONObject(AppSession.getInstance().startupModel.getRestrictWords());
                                    Log.d("RESTRICT_WORDS", restrictWordsObject.toString());

                                    JSONObject restrictIdsObject = new JSONObject(AppSession.getInstance().startupModel.getRestrictIds());
                                    Log.d("RESTRICT_IDS", restrictIdsObject.toString());

                                    JSONObject masterIdsObject = new JSONObject(AppSession.getInstance().startupModel.getMasterIds());
                                    Log.d("MASTER_IDS", masterIdsObject.toString());

                                    // init pinlist.
                                    AppSession.getInstance().pinList.clear();
                                    // The pin list is rebuilt from scratch each time. Each entry
                                    // in "pinInfo_v1" must have id, name, price, pin and bonus, or
                                    // getString/getInt throws and the whole start-up fails;
                                    // inserting at index i keeps the server's order.
                                    JSONArray pinArray = pinObject.getJSONArray("pinInfo_v1");
                                    for(int i = 0; i < pinArray.length(); i++) {
                                        JSONObject pin = pinArray.getJSONObject(i);
                                        PurchasePinModel pinModel = new PurchasePinModel();
                                        pinModel.setId(pin.getString("id"));
                                        pinModel.setName(pin.getString("name"));
                                        pinModel.setPrice(pin.getInt("price"));
                                        pinModel.setPin(pin.getInt("pin"));
                                        pinModel.setBonus(pin.getInt("bonus"));

                                        AppSession.getInstance().pinList.add(i, pinModel);
                                    }

                                    AppSession.getInstance().starList.clear();
                                    // Same pattern for stars, where each entry needs name, star,
                                    // price and bonus.
                                    JSONArray starArray = starObject.getJSONArray("starInfo");
                                    for(int i = 0; i < starArray.length(); i++) {
                                        JSONObject star = starArray.getJSONObject(i);
                                        PurchaseStarModel starModel = new PurchaseStarModel();
                                        starModel.setName(star.getString("name"));
                                        starModel.setStar(star.getInt("star"));
                                        starModel.setPrice(star.getInt("price"));
                                        starModel.setBonus(star.getInt("bonus"));

                                        AppSession.getInstance().starList.add(i, starModel);
                                    }

                                    // The old list is cleared, then the field is replaced by a new
                                    // list built from the "restrictWords" array; restrictIds and
                                    // masterIds are handled the same way below.
                                    AppSession.getInstance().restrictWords.clear();
                                    JSONArray restrictWordsArray = restrictWordsObject.getJSONArray("restrictWords");
                                    AppSession.getInstance().restrictWords = JsonArrayParser.INSTANCE.toStringList(restrictWordsArray);

                                    //채팅에서만 쓰이는 날카로운 단어 리스트.
                                    if(AppSession.getInstance().startupModel.getChattingRestrictWords() != null && !AppSession.getInstance().startupModel.getChattingRestrictWords().isEmpty()) {
                                        // Chat-only restricted words are optional: when the
                                        // setting is null or empty this block is skipped and the
                                        // session keeps whatever list it already had.
                                        JSONObject chattingRestictWordsObject = new JSONObject(AppSession.getInstance().startupModel.getChattingRestrictWords());
                                        Log.d("CHAT_RESTRICT_WORDS", chattingRestictWordsObject.toString());

                                        AppSession.getInstance().chattingRestrictWords.clear();
                                        JSONArray chattingRestrictWordArray = chattingRestictWordsObject.getJSONArray("chattingRestrictWords");
                                        AppSession.getInstance().chattingRestrictWords = JsonArrayParser.INSTANCE.toStringList(chattingRestrictWordArray);
                                    }

                                    AppSession.getInstance().restrictIds.clear();
                                    JSONArray restrictArray = restrictIdsObject.getJSONArray("restrictIds");
                                    AppSession.getInstance().restrictIds = JsonArrayParser.INSTANCE.toStringList(restrictArray);

                                    AppSession.getInstance().masterIds.clear();
                                    JSONArray masterIdArray = masterIdsObject.getJSONArray("masterIds");
                                    AppSession.getInstance().masterIds = JsonArrayParser.INSTANCE.toStringList(masterIdArray);

                                    handleStyleInfo(styleObject);

                                    // Reached only after every setting has parsed.
                                    checkLogin();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    onFailure(e);
                                }
                            }
                        }
                    } else {
                        onFailure(null);
                    }
                }
            });
    }

    /** The start cannot go on without the server: says so, and the dialog's button closes the app. */
    private void showNetworkErrorAndExit() {
        // Dismissing first keeps the progress dialog from covering the error; System.exit ends the
        // whole process, not just this activity.
        dismissProgressDialog();
        BasicDialogFactory.showMessage(this, getString(R.string.not_connect_network)).setRightListener((v) -> { System.exit(0); }).show();
    }

    /**
     * Step after the block list; on success it continues to fetchChatList.
     */
    private void loadPublishData() {
        PublishManager.getInstance().fetch(new PublishManager.PublishCallback() {
            @Override
            public void onSuccess() {
                fetchChatList();
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Chooses between the intro screen and automatic login, depending on whether a user ID is
     * stored under the session's userIdKey.
     */
    private void checkLogin() {
        statusText.setText("Check Login -------------------- ");

        if(PrefsManager.getInstance().getString2(AppSession.getInstance().userIdKey) == null) {
            // Login info has not been saved
            Timer timer = new Timer();
            // A local Timer, separate from the field, starts IntroActivity after 0.5 s;
            // startActivity and finish run on the timer's thread.
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    Intent intent = new Intent(getBaseContext(), IntroActivity.class);
                    startActivity(intent);
                    finish();
                }
            };

            timer.schedule(timerTask, 500); // wait 0.5s
        } else {
            loginWithSavedCredentials();
        }
    }

    /**
     * Logs in with the stored ID and password, the device token and the access token built in
     * fetchStartupInfo, then sends the user on according to the reply.
     */
    private void loginWithSavedCredentials() {
        JsonBodyBuilder bodyBuilder = new JsonBodyBuilder();
        bodyBuilder.put("userId", PrefsManager.getInstance().getString2(AppSession.getInstance().userIdKey));
        bodyBuilder.put("password", PrefsManager.getInstance().getString2(AppSession.getInstance().passwordKey));
        bodyBuilder.put("deviceToken", AppSession.getInstance().getDeviceToken());
        bodyBuilder.put("loginType", "soft");
        bodyBuilder.put("access", AppSession.getInstance().accessToken);

        statusText.setText("Start Login -------------------- ");

        Call<AMResponse<UserModel>> call = ApiFactory.INSTANCE.getApi().userLogin(bodyBuilder.build());
        call.enqueue(new Callback<AMResponse<UserModel>>() {
            @Override
            public void onResponse(@NonNull Call<AMResponse<UserModel>> call, @NonNull Response<AMResponse<UserModel>> response) {
                // An HTTP error status goes to onFailure with the response message, giving the
                // same exit dialog as a transport failure.
                if(response.isSuccessful()) {
                    Intent intent;
                    statusText.setText("Start Login -------------------- OK!!");

                    // Three outcomes: a withdrawn account clears preferences and returns to intro;
                    // an account suspended as of the server time in the reply goes to the
                    // restriction screen; otherwise the session is initialised and the chain
                    // continues.
                    if(response.body().success) {
                        if(response.body().data.isWithdraw()) {
                            Toast.makeText(SplashActivity.this, SplashActivity.this.getString(R.string.withdraw), Toast.LENGTH_SHORT).show();
                            PrefsManager.getInstance().resetPreferences();

                            intent = new Intent(getBaseContext(), IntroActivity.class);
                            startActivity(intent);
                        }
                        else {
                            if(response.body().data.isSuspended(response.body().getServerTimeMiils())) {
                                AppSession.getInstance().user = response.body().data;
                                Intent suspendIntent = new Intent(SplashActivity.this, UsageRestrictionActivity.class);
                                suspendIntent.putExtra("INTENT_SUSPENDED_INFO", response.body().data.getSuspendedModel(response.body().getServerTimeMiils()));
                                startActivity(suspendIntent);
                            } else {
                                AppSession.getInstance().user = response.body().data;
                                LoginActivity.sendDeviceInfo();
                                AppSession.getInstance().initSession();
                                fetchBlockList();
                                // Returns before finish because this activity must stay alive for
                                // the remaining steps; fetchFollowingList finishes it.
                                return;//skip, finish.
                            }
                        }
                    } else {
                        //not found user info
                        PrefsManager.getInstance().resetPreferences();
                        intent = new Intent(getBaseContext(), IntroActivity.class);
                        startActivity(intent);
                    }

                    // Every path except the continuing one ends here, so the splash does not stay
                    // under the next screen.
                    finish();
                } else {
                    onFailure(call, new Throwable(response.message()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<AMResponse<UserModel>> call, @NonNull Throwable t) {
                showNetworkErrorAndExit();
            }
        });
    }

    /**
     * Success moves on to publish data; failure shows the exit dialog.
     */
    private void fetchBlockList() {
        statusText.setText("Get Block List --------------------");
        BlockManager.getInstance().fetchBlocks(new BlockManager.BlockListCallback() {
            @Override
            public void onSuccess() {
                statusText.setText("Get Block List -------------------- OK!!");

                loadPublishData();
            }

            @Override
            public void onFailure() {
                showNetworkErrorAndExit();
            }
        });
    }

    /**
     * The callback has only a success case, which moves on to the following list.
     */
    private void fetchChatList() {
        statusText.setText("Get Chat List --------------------");

        ChatListManager.getInstance().fetchChats(new ChatListManager.ChatListCallback() {
            @Override
            public void onSuccess() {
                statusText.setText("Get Chat List -------------------- OK!!");

                fetchFollowingList();
            }
        });
    }

    /**
     * Last step: once the following list loads, opens the main screen on a cleared task and
     * finishes the splash.
     */
    private void fetchFollowingList() {
        statusText.setText("Get Following List --------------------");

        FollowingManager.getInstance().fetchFollowings(new FollowingManager.FollowingListCallback() {
            @Override
            public void onSuccess() {
                statusText.setText("Get Following List -------------------- OK!!");

                Intent intent;
                // When the literal "ahing" equals the ONESTORE flavor's key, a user without
                // certification goes to the identification guide instead; that path returns
                // without the task flags and without finish, so the splash stays on the back
                // stack.
                if("ahing".equals(AppFlavor.AMASIA_ONESTORE.getKey())) {
                    if(!AppSession.getInstance().user.isCert) {
                        intent = new Intent(getApplicationContext(), SignupIdentificationGuideActivity.class);
                        startActivity(intent);
                        return;
                    } else {
                        intent = new Intent(getApplicationContext(), MainActivity.class);
                    }
                } else {
                    intent = new Intent(getApplicationContext(), MainActivity.class);
                }

                // NEW_TASK with CLEAR_TASK removes every activity in the task, splash included, so
                // Back from the main screen leaves the app.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure() {
                showNetworkErrorAndExit();
            }
        });
    }

    /**
     * Stores brand, model and manufacturer as one comma-separated string in AppSession; on any
     * exception it stores an empty string instead.
     */
    private void collectDeviceInfo() {
        try {
            String str = android.os.Build.BRAND +
                    ", " + android.os.Build.MODEL +
                    ", " + android.os.Build.MANUFACTURER;

            Log.d("ADID", str);
            AppSession.getInstance().deviceInfo = str;
        }
        catch(Exception e) {
            e.printStackTrace();

            AppSession.getInstance().deviceInfo = "";
        }
    }

    /**
     * Runs AdvertisingIdTask asynchronously; onCreate does not wait for it.
     */
    private void fetchAdvertisingId() {
        new AdvertisingIdTask().execute(new Void[0]);
    }

    /**
     * Called through the timer's UI-thread post; does nothing if a dialog already exists.
     */
    public void showProgressDialog() {
        if(progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.show();
        }
    }

    /**
     * Clears the field only while the dialog is showing; a dialog that exists but is not showing
     * keeps its reference, so showProgressDialog will not make another.
     */
    public void dismissProgressDialog() {
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Pairs with markBackground in onPause to tell GlobalApplication this activity is in the
     * foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        GlobalApplication.markResumed(this);
    }

    /**
     * Registers a default-importance channel with ID "channel", named after the app, on API 26 and
     * above only. Creating a channel whose ID already exists leaves its importance as it was, so
     * later launches do not change it.
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Create the NotificationChannel, but only on API 26+ because
                // the NotificationChannel class is new and not in the support library
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel("channel", getString(R.string.app_name), importance);
                // Register the channel with the system; you can't change the importance
                // or other notification behaviors after this
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(channel);
            }
    }
}
