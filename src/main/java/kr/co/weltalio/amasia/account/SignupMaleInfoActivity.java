/*
 * Lets a man pick a profile photo and then posts the signup. Either photo button first shows a
 * notice, and only its confirm button opens the source dialog. The camera (request 1001) or the
 * gallery (request 1003) hands back a file, the file is uploaded, and the uploaded address lands
 * in profileImageUrl. A null there means the default avatar. Submitting copies that field into the
 * session's signup request and posts it. On success the session is filled, the caches are reset,
 * the credentials are saved and the events are logged, then either the identification guide or the
 * main screen opens.
 */
package kr.co.weltalio.amasia.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import com.ahing.korean.BuildConfig;
import com.ahing.korean.R;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.analytics.EventLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kr.co.weltalio.amasia.common.gallery.GalleryActivity;
import kr.co.weltalio.amasia.common.profile.dialog.ProfileImageChangeDialog;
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
import kr.co.weltalio.amasia.ui.GradeImageView;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.ImageUploader;
import kr.co.weltalio.amasia.util.PrefsManager;
import kr.co.weltalio.amasia.util.UserGrade;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;

import app.constants.AppFlavor;
import app.constants.FlavorConfig;
import session.AppSession;

import retrofit2.Response;

/**
 * Last signup screen for men (SignupFemaleInfoActivity is the women's one): the profile photo and
 * the signup itself. Men need no voice greeting, and the photo may stay the default avatar (the
 * men's profile-completion reward and daily pin count on men without their own photo).
 */
public class SignupMaleInfoActivity extends AMActivity {

    private GradeImageView profileImageView;

    /**
     * Set by launchCamera before the capture starts and read when result 1001 comes back, since
     * the camera returns no path of its own.
     */
    private String capturedImagePath;
    /**
     * Null stands for the default avatar and is sent as a null imageUrl; every failed or
     * unsuccessful upload also sets it back to null.
     */
    private String profileImageUrl = null;

    /**
     * Both the change and the register buttons go through this notice, so no photo can be picked
     * without confirming it.
     */
    private void showGovNotice(View v) {
        BasicDialogFactory.showMessage(this, getString(R.string.dialog_content_gov_notice))
                .setRightListener(this::onGovNoticeConfirmed).show();
    }

    private void onGovNoticeConfirmed(View v) {
        showProfileImageDialog();
    }

    private void onSubmitClicked(View v) {
        submitSignup();
    }

    @Override
    public void onPreResume() {
        super.onPreResume();

        findViewById(R.id.male_profile_change_button).setOnClickListener(this::showGovNotice);
        findViewById(R.id.male_profile_register_button).setOnClickListener(this::showGovNotice);
        findViewById(R.id.male_submit_button).setOnClickListener(this::onSubmitClicked);
    }

    private void submitSignup() {
        // Written just before posting, so the signup carries the most recent upload result, or
        // null.
        AppSession.getSession().signupRequest.imageUrl = profileImageUrl;

        ApiFactory.INSTANCE.getApiForActivity(this).userSignup(AppSession.getSession().signupRequest)
                .enqueue(new AMCallback<AMResponse<UserModel>>(this) {
                    @Override
                    public void onResponse(Response<AMResponse<UserModel>> response) {
                        if (response.body().success) {
                            AppSession.getSession().user = response.body().data;
                            // The welcome dialog tells the new member their marketing choice and the number it reaches.
                            AppSession.getSession().marketingAgreement = AppSession.getSession().signupUser.marketingAgreement;
                            // The phone number comes from the signup draft rather than from the
                            // server's user.
                            AppSession.getSession().unblockPhone = AppSession.getSession().signupUser.phone;
                            // reset all caches
                            ChatListManager.getInstance().reload();
                            BlockManager.getInstance().clear();
                            FollowingManager.getInstance().clear();
                            ChatMessageCache.getInstance().clearAll();
                            GlobalUserPool.getInstance().reset();

                            // The saved password comes from the server's answer, not from the
                            // draft.
                            PrefsManager.getInstance().putString(AppSession.USER_ID_KEY, AppSession.getSession().user.getUserId());
                            PrefsManager.getInstance().putString(AppSession.PASSWORD_KEY, AppSession.getSession().user.getPassword());
                            // None of the Firebase, EventLogger or AppsFlyer events are sent
                            // unless the session's analyticsEnabled is set.
                            if (AppSession.getSession().analyticsEnabled) {
                                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(SignupMaleInfoActivity.this);
                                Bundle bundle = new Bundle();
                                bundle.putString("userId", AppSession.getSession().user.getUserId());
                                bundle.putString("gender", AppSession.getSession().user.getGender().toString());
                                firebaseAnalytics.logEvent("signup", bundle);
                                firebaseAnalytics.logEvent("m_signup", bundle);

                                EventLogger.getInstance(SignupMaleInfoActivity.this).logEvent("signup_m");

                                Map<String, Object> eventValues = new HashMap<>();
                                eventValues.put("userId", AppSession.getSession().user.getUserId());
                                eventValues.put("gender", AppSession.getSession().user.getGender().toString());
                                eventValues.put("age", AppSession.getSession().user.getAge());
                                eventValues.put("country", AppSession.getSession().user.getCountry());
                                AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "af_complete_registration", eventValues);
                                AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "signup_m", eventValues);
                            }

                            // This flavor check uses BuildConfig.FLAVOR, and an uncertified user
                            // goes to the identification guide without this screen finishing.
                            if (BuildConfig.FLAVOR.equals(AppFlavor.AMASIA_ONESTORE.getKey()) && !AppSession.getSession().user.isCert) {
                                startActivity(new Intent(getApplicationContext(), SignupIdentificationGuideActivity.class));
                                return;
                            }

                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            // Marks this start of the main screen as coming straight from signup.
                            intent.putExtra("fromRegister", true);
                            // Clearing the task removes the whole signup flow from the back stack.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        } else {
                            logDebug("-------------- " + response.body().errMessage);
                            // A refused signup shows the server's own error text and keeps the
                            // user on this screen to retry.
                            BasicDialogFactory.showMessage(SignupMaleInfoActivity.this, response.body().errMessage)
                                    .show();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Any transport failure shows the IP-restriction message, whatever the
                        // actual cause.
                        BasicDialogFactory.showMessage(SignupMaleInfoActivity.this, getString(R.string.signup_ip_restricted))
                                .show();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery answer needs data and takes the first path; the gallery is opened with a
        // maximum of one picture.
        if (resultCode == RESULT_OK && data != null && requestCode == 1003) {
            ArrayList<String> arrayList = (ArrayList<String>) data.getSerializableExtra("INTENT_ALBUM_IMG_LIST");
            uploadProfileImage(arrayList.get(0));
        }
        // The camera answer is not checked for data, because the photo was written to the file
        // given as EXTRA_OUTPUT.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            uploadProfileImage(capturedImagePath);
        }
    }

    private void showProfileImageDialog() {
        new ProfileImageChangeDialog(this, new ProfileImageChangeDialog.ImageChangeListener() {
            @Override
            public void onImageSourceSelected(ProfileImageChangeDialog.ImageSource source) {
                switch (source) {
                    case Camera:
                        launchCamera();
                        break;
                    case Gallery:
                        openGallery();
                        break;
                    // Choosing the default avatar uploads nothing; it only clears the address and
                    // redraws.
                    case Default:
                        profileImageUrl = null;
                        refreshProfileImage();
                        break;
                }
            }
        }).show();
    }

    private void openGallery() {
        Intent intent = new Intent(this, GalleryActivity.class);
        intent.putExtra("INTENT_GALLERY_ACTIVITY_MAX_NUM", 1);
        startActivityForResult(intent, 1003);
    }

    private void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The name is the millisecond time with its first five digits dropped; for example
        // 1234567890123 gives "67890123".
        String fileName = String.valueOf(System.currentTimeMillis()).substring(5);
        String avatarDir = getExternalCacheDir().getPath() + "/";
        File photo = new File(avatarDir, fileName);
        capturedImagePath = avatarDir + fileName;
        // FileProvider needs a provider declared with this exact authority, or getUriForFile
        // throws.
        Uri photoUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", photo);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, 1001);
    }

    private void refreshProfileImage() {
        if (profileImageUrl == null) {
            // Both branches use GRADE1, so only the image source changes between the default
            // avatar and an uploaded photo.
            profileImageView.setGradeImage(FlavorConfig.INSTANCE.getDefaultMaleAvatarUrl(), UserGrade.GRADE1);
        } else {
            profileImageView.setGradeImage(profileImageUrl, UserGrade.GRADE1);
        }
    }

    private void uploadProfileImage(String filePath) {
        // Each new upload replaces the previous address whenever it finishes.
        new ImageUploader(this, true).uploadImage(filePath, "profile", new AMCallback<AMResponse<String>>(this) {
            @Override
            public void onResponse(Response<AMResponse<String>> response) {
                // An upload the server marks unsuccessful falls back to the default avatar without
                // any message.
                profileImageUrl = response.body().success ? response.body().data : null;
                refreshProfileImage();
            }

            @Override
            public void onFailure(Throwable e) {
                profileImageUrl = null;
                refreshProfileImage();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_male_info);
        setBackActionBarTitle(R.string.account_male_info_title);

        profileImageView = findViewById(R.id.male_profile_image_view);
        refreshProfileImage();
    }
}
