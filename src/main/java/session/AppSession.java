package session;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.constants.FlavorConfig;
import kr.co.weltalio.amasia.model.PublishModel;
import kr.co.weltalio.amasia.model.PublishPostModel;
import kr.co.weltalio.amasia.model.PurchasePinModel;
import kr.co.weltalio.amasia.model.PurchaseStarModel;
import kr.co.weltalio.amasia.model.SignupUserModel;
import kr.co.weltalio.amasia.model.StartupModel;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.util.Gender;
import kr.co.weltalio.amasia.util.PrefsManager;
import kr.co.weltalio.amasia.util.UserGrade;

import retrofit2.Response;

/**
 * The logged-in session: one instance for the whole process, reached as getInstance(),
 * getSession() or (from Kotlin) AppSession.instance.
 *
 * Several values are read under more than one name. Each has one owner field, the one that is
 * written: user (also read as currentUser, myUser, session, profile, manUser), startupModel (read
 * as config), accessToken (read as accessType, defaultAccess, access), masterIds (read as
 * masterUserIds), chatSenderId (read as pendingChatRoom), advertisingId (read as deviceId) and
 * marketingAgreement (read as unblockApproved). getInstance() and getSession() point the other
 * names at the owner's current value before they hand out the session, so every reader sees the
 * one value. Lists that are never replaced are simply the same list under two names.
 */
public class AppSession {

    /** App key, sent as header "app" and as "app" in signup, report and cash-out bodies. */
    public static final String APP_NAME = FlavorConfig.INSTANCE.getFlavorKey();
    public static final String APP_KEY = APP_NAME;
    public static final String APP = APP_NAME;
    public static final String appName = APP_NAME;

    /** Only ever fill the {app} segment of main/{app}/{gender} and main/events/{app}/{gender}. */
    public static final String location = APP_NAME;
    public static final String region = APP_NAME;

    /** Gender codes of SignupUserModel.gender, the same as Gender.toString(). */
    public static final String MALE_GENDER = Gender.MALE.toString();
    public static final String FEMALE_GENDER = Gender.FEMALE.toString();
    public static final String GENDER_MALE = MALE_GENDER;
    public static final String GENDER_FEMALE = FEMALE_GENDER;
    public static final String genderFemale = FEMALE_GENDER;

    /** PrefsManager keys of the saved login, written after signup and read by the auto-login. */
    public static final String USER_ID_KEY = "USER_ID";
    public static final String PASSWORD_KEY = "USER_PASSWORD";
    public static final String userIdKey = USER_ID_KEY;
    public static final String passwordKey = PASSWORD_KEY;

    public static final AppSession instance = new AppSession();

    public static AppSession getInstance() {
        return instance.shareValues();
    }

    public static AppSession getSession() {
        return instance.shareValues();
    }

    // Logged-in user, null until login.
    public UserModel user;
    public UserModel currentUser;
    public UserModel myUser;
    public UserModel session;
    public UserModel profile;
    public UserModel manUser;

    // Signup draft: filled screen by screen and sent by userSignup.
    public final SignupUserModel signupRequest = new SignupUserModel();
    public final SignupUserModel signupUser = signupRequest;
    public final SignupUserModel requestHeader = signupRequest;

    // Startup configuration.
    public StartupModel startupModel;
    public StartupModel config;

    // Startup access key (Base64), sent as "access" with startup, login and signup.
    public String accessToken;
    public String accessType;
    public String defaultAccess;
    public String access;

    public final List<PurchasePinModel> pinList = new ArrayList<>();
    public final List<PurchasePinModel> pinProducts = pinList;
    public final List<PurchaseStarModel> starList = new ArrayList<>();
    public final List<PurchaseStarModel> starProducts = starList;

    public List<String> restrictWords = new ArrayList<>();
    public List<String> chattingRestrictWords = new ArrayList<>();
    public List<String> restrictIds = new ArrayList<>();
    public List<String> masterIds = new ArrayList<>();
    public List<String> masterUserIds = masterIds;

    // Ids blocked during this session.
    public final List<String> blockedUserIds = new ArrayList<>();
    public final List<String> blockedIds = blockedUserIds;
    public final List<String> previewBlockedUserIds = new ArrayList<>();

    // Search results, shown by MemberListFragment in preview mode.
    public final List<UserModel> searchResults = new ArrayList<>();
    public final List<UserModel> previewUsers = searchResults;

    public PublishModel publishModel;
    private List<PublishPostModel> publishPosts;

    // Sender of the chat push that launched the app; the chat screen opens once connected.
    public String chatSenderId;
    public String pendingChatRoom;

    public String regId;
    public String advertisingId;
    public String deviceId;
    public String deviceInfo;
    public String payUrl;
    public boolean useAlternateServer;
    public boolean isRelease = true;
    public boolean sessionReady;
    public boolean purgeQueueOnConnect;
    public boolean analyticsEnabled = true;
    public boolean marketingAgreement = true;
    public String marketingAgreementDate;
    public boolean unblockApproved;
    public String unblockPhone;
    public int pricePerUser = 10; // pins per recipient of a multi-message
    public String userLanguageCode = Locale.getDefault().getLanguage();

    // Daily login pin per gender code and grade name, e.g. {"M":{"GRADE1":10}}.
    private JSONObject dayPin = new JSONObject();
    private JSONObject dayPinGlobal = new JSONObject();
    private JSONObject newDayPin = new JSONObject();

    private Runnable listener;

    private AppSession() {
    }

    private AppSession shareValues() {
        currentUser = myUser = session = profile = manUser = user;
        config = startupModel;
        accessType = defaultAccess = access = accessToken;
        masterUserIds = masterIds;
        pendingChatRoom = chatSenderId;
        deviceId = advertisingId;
        unblockApproved = marketingAgreement;
        return this;
    }

    public boolean isDebug() {
        return !isRelease;
    }

    /**
     * The user's x-access-token, null before login. The other getters below are the names the
     * callers read it under (getUserId() is only ever passed as the x-access-token).
     */
    public String getToken() {
        return user == null ? null : user.getToken();
    }

    public String getAccessToken() {
        return getToken();
    }

    public String getAuthToken() {
        return getToken();
    }

    public String getAuthKey() {
        return getToken();
    }

    public String getSessionId() {
        return getToken();
    }

    public String getSessionToken() {
        return getToken();
    }

    public String getUserId() {
        return getToken();
    }

    public String getDeviceToken() {
        return regId;
    }

    public UserModel getLoginUserModel() {
        return user;
    }

    /** Words the chat screen refuses to send. */
    public List<String> getFilterWords() {
        return chattingRestrictWords;
    }

    public void setDayPin(String json) {
        dayPin = parseTable(json);
    }

    public void setDayPinGlobal(String json) {
        dayPinGlobal = parseTable(json);
    }

    public void setNewDayPin(String json) {
        newDayPin = parseTable(json);
    }

    private static JSONObject parseTable(String json) {
        try {
            return json == null ? new JSONObject() : new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    /**
     * Pins a user of this gender and grade gets for the first login of a day, 0 for none. The
     * table follows the logged-in user's country: new tier, domestic or global.
     */
    public int getDailyPin(Gender gender, UserGrade grade) {
        JSONObject table;
        if (user.getLocale().isNewTier()) {
            table = newDayPin;
        } else if (user.getLocale().isDomestic()) {
            table = dayPin;
        } else {
            table = dayPinGlobal;
        }

        JSONObject byGrade = table.optJSONObject(gender.toString());
        return byGrade == null ? 0 : byGrade.optInt(grade.name(), 0);
    }

    /** Run once the session is ready (initSession); null removes it. */
    public void setListener(Runnable listener) {
        this.listener = listener;
    }

    /** Called once the login user is set. */
    public void initSession() {
        sessionReady = true;
        if (listener != null) {
            listener.run();
        }
    }

    public void setPublishPosts(List<PublishPostModel> publishPosts) {
        this.publishPosts = publishPosts;
    }

    /** Fetches the logged-in user again and runs onReloaded once it is the session user. */
    public void reload(final Runnable onReloaded) {
        ApiFactory.INSTANCE.getApi().userInfo(getToken(), user.getUserId()).enqueue(new AMCallback<AMResponse<UserModel>>() {
            @Override
            public void onFailure(Throwable t) {
            }

            @Override
            public void onResponse(Response<AMResponse<UserModel>> response) {
                if (response.body().success) {
                    user = response.body().data;
                    onReloaded.run();
                }
            }
        });
    }

    /** Fetches the logged-in publisher's own PublishModel and runs onRefreshed once it is set. */
    public void refreshPublishModel(final Runnable onRefreshed) {
        ApiFactory.INSTANCE.getApi().getMyPublisherInfo(getToken(), user.getUserId()).enqueue(new AMCallback<AMResponse<PublishModel>>() {
            @Override
            public void onFailure(Throwable t) {
            }

            @Override
            public void onResponse(Response<AMResponse<PublishModel>> response) {
                if (response.body().success) {
                    publishModel = response.body().data;
                    onRefreshed.run();
                }
            }
        });
    }

    /** Forgets the logged-in user and what belongs to it; the startup configuration stays. */
    public void clear() {
        user = null;
        sessionReady = false;
        listener = null;
        publishModel = null;
        publishPosts = null;
        chatSenderId = null;
        blockedUserIds.clear();
        previewBlockedUserIds.clear();
        searchResults.clear();
        shareValues();
    }

    /** Clears the session and the saved login, so the next start goes to the intro. */
    public void logout() {
        PrefsManager.getInstance().putString(USER_ID_KEY, null);
        PrefsManager.getInstance().putString(PASSWORD_KEY, null);
        clear();
    }
}
