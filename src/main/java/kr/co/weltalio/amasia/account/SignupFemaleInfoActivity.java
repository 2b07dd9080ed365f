/*
 * Collects the last signup inputs, a profile photo and a recorded voice greeting, then submits the
 * session's signupRequest to the server. A photo from the camera or gallery is uploaded first, and
 * the returned URL is kept in profileImageUrl. A finished recording is stored as a small JSON
 * string in voiceData. The submit button is enabled only while both fields are non-null;
 * updateSubmitButton recomputes this after every change to either field. On a successful signup
 * the session user is replaced, local caches are reset, credentials are saved and analytics events
 * are sent. The app then opens either the main screen or the identification guide.
 */
package kr.co.weltalio.amasia.account;

import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ahing.korean.R;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.analytics.EventLogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kr.co.weltalio.amasia.common.gallery.GalleryActivity;
import kr.co.weltalio.amasia.common.profile.dialog.ProfileImageChangeDialog;
import kr.co.weltalio.amasia.main.MainActivity;
import kr.co.weltalio.amasia.main.chatlist.ChatListManager;
import kr.co.weltalio.amasia.main.chatlist.chatroom.ChatMessageCache;
import kr.co.weltalio.amasia.main.chatlist.chatroom.voice.VoiceRecordingFragment;
import kr.co.weltalio.amasia.main.followinglist.FollowingManager;
import kr.co.weltalio.amasia.main.myinfo.setting.block.BlockManager;
import kr.co.weltalio.amasia.model.GlobalUserPool;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.ImageUploader;
import kr.co.weltalio.amasia.util.PrefsManager;
import kr.co.weltalio.amasia.util.UserGrade;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;

import app.constants.AppFlavor;
import app.constants.FlavorConfig;
import session.AppSession;
import app.ui.binding.FemaleInfoBinding;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class SignupFemaleInfoActivity extends AMActivity {

    private FemaleInfoBinding binding;

    /**
     * Current preview player. It is released by stopPlayback or when playback completes, and
     * playVoice always stops any earlier one before creating a new player.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Path of the file handed to the camera in launchCamera; it is read back when request 1001
     * returns.
     */
    private String capturedImagePath;
    /**
     * JSON text with url, time and setExpired keys, built in onRecordingComplete. Null means no
     * recording, which hides the play and delete buttons and keeps submit disabled.
     */
    private String voiceData = null;
    /**
     * URL returned by the image upload. Null means no uploaded photo: the default avatar is shown
     * and submit stays disabled.
     */
    private String profileImageUrl = null;
    private VoiceRecordingFragment recordingFragment;

    /**
     * Wraps the whole voiceData string as a string value under "voice", so the greeting is JSON
     * holding JSON text. With voiceData null the object stays "{}" and the method returns an empty
     * string.
     */
    private String buildVoicePayload() {
        JSONObject voiceJson = new JSONObject();
        try {
            if (voiceData != null) {
                voiceJson.put("voice", voiceData);
            }

            if (voiceJson.toString().equals("{}")) return "";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return voiceJson.toString();
    }

    /**
     * Reads the "url" key back out of voiceData. If the JSON can't be parsed or the key is absent,
     * it returns an empty string.
     */
    private String getVoiceUrl() {
        try {
            JSONObject json = new JSONObject(voiceData);
            return json.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return  "";
    }

    private void onGovNoticeConfirmed(View v) {
        showProfileImageDialog();
    }

    /**
     * Both notice buttons show the same message, and confirming it in either case opens the photo
     * source dialog.
     */
    private void showGovNotice(View v) {
        final String message = getString(R.string.dialog_content_gov_notice);
        BasicDialogFactory.showMessage(this, message)
                .setOnConfirmListener(this::onGovNoticeConfirmed).show();
    }

    private void onGovNoticeProceed(View v) {
        showProfileImageDialog();
    }

    private void showGovNoticeForProfile(View v) {
        final String message = getString(R.string.dialog_content_gov_notice);
        BasicDialogFactory.showMessage(this, message)
                .setOnConfirmListener(this::onGovNoticeProceed).show();
    }

    private void onSubmitClicked(View v) {
        // Extra guard so a click can't submit unless both photo and voice are present.
        if (!binding.submitButton.isEnabled()) return;

        submitSignup();
    }

    private void onVoiceRecordClicked(View v) {
        // Only one recording is kept; the user must delete the current one before recording again.
        if (voiceData != null) return;

        // The fragment is kept in a field so removeRecordingFragment can later remove this same
        // instance.
        recordingFragment = new VoiceRecordingFragment();
        recordingFragment.setRecordingListener(recordingListener);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.fragment_container, recordingFragment);
        transaction.commit();

        binding.voiceLayout.setVisibility(View.VISIBLE);
    }

    private void onPlayVoiceClicked(View v) {
        logDebug("play voice");

        playVoice();
    }

    private void onVoiceDeleteClicked(View v) {
        // Clearing voiceData also disables submit through updateVoiceViews; stopPlayback ends any
        // preview of the deleted clip.
        voiceData = null;

        updateVoiceViews();
        stopPlayback();
    }

    @Override
    public void onPreResume() {
        super.onPreResume();

        // setOnClickListener replaces any earlier listener, so binding again on each resume leaves
        // one handler per button.
        binding.govNoticeButton.setOnClickListener(this::showGovNotice);
        binding.govNoticeProfileButton.setOnClickListener(this::showGovNoticeForProfile);
        binding.submitButton.setOnClickListener(this::onSubmitClicked);

        binding.voiceRecordButton.setOnClickListener(this::onVoiceRecordClicked);
        binding.playVoiceButton.setOnClickListener(this::onPlayVoiceClicked);
        binding.deleteVoiceButton.setOnClickListener(this::onVoiceDeleteClicked);
    }

    private void submitSignup() {
        logDebug("go next");

        // Only non-null values overwrite the request, so fields set by earlier signup screens stay
        // as they were.
        if (voiceData != null) {
            AppSession.getSession().signupRequest.greetingMessage = buildVoicePayload();
        }
        if (profileImageUrl != null) {
            AppSession.getSession().signupRequest.imageUrl = profileImageUrl;
        }

        // The network call runs asynchronously; all success and error handling happens in the
        // callback.
        ApiFactory.INSTANCE.getApiForActivity(this).userSignup(AppSession.getSession().signupRequest)
                .enqueue(new AMCallback<AMResponse<UserModel>>(this) {
                    @Override
                    public void onResponse(Response<AMResponse<UserModel>> response) {
                        if (response.body().success) {
                            AppSession.getSession().user = response.body().data;
                            // The welcome dialog tells the new member their marketing choice and the number it reaches.
                            AppSession.getSession().marketingAgreement = AppSession.getSession().signupUser.marketingAgreement;
                            AppSession.getSession().unblockPhone = AppSession.getSession().signupUser.phone;
                            // reset all caches
                            ChatListManager.getInstance().reload();
                            BlockManager.getInstance().clear();
                            FollowingManager.getInstance().clear();
                            ChatMessageCache.getInstance().clearAll();
                            GlobalUserPool.getInstance().reset();

                            // The new user id and password are saved to preferences.
                            PrefsManager.getInstance().putString(AppSession.getSession().USER_ID_KEY, AppSession.getSession().user.getUserId());
                            PrefsManager.getInstance().putString(AppSession.getSession().PASSWORD_KEY, AppSession.getSession().user.getPassword());
                            // Events go out only when the session's analytics flag is set: two
                            // Firebase events, one EventLogger event and two AppsFlyer events.
                            if (AppSession.getSession().analyticsEnabled) {
                              FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(SignupFemaleInfoActivity.this);
                              Bundle bundle = new Bundle();
                              bundle.putString("userId", AppSession.getSession().user.getUserId());
                              bundle.putString("gender", AppSession.getSession().user.getGender().toString());
                              mFirebaseAnalytics.logEvent("signup", bundle);
                              mFirebaseAnalytics.logEvent("f_signup", bundle);

                              EventLogger.getInstance(SignupFemaleInfoActivity.this).logEvent("signup_f");

                              Map<String, Object> eventValues = new HashMap<>();
                              eventValues.put("userId", AppSession.getSession().user.getUserId());
                              eventValues.put("gender", AppSession.getSession().user.getGender().toString());
                              eventValues.put("age", AppSession.getSession().user.getAge());
                              eventValues.put("country", AppSession.getSession().user.getCountry());
                              AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "af_complete_registration", eventValues);
                              AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "signup_f", eventValues);
                            }

                          Intent intent = null;
                          // Compares a flavor key with "ahing"; when they match, a user whose
                          // isCert is false is sent to the identification guide, and the method
                          // returns before MainActivity is started.
                          if( "ahing".equals(AppFlavor.AMASIA_ONESTORE.getKey()) ){
                            if(AppSession.getSession().user.isCert == true){
                              intent = new Intent(getApplicationContext(), MainActivity.class);
                            }
                            else{
                              startActivity(new Intent(getApplicationContext(), SignupIdentificationGuideActivity.class));
                              return;
                            }
                          }
                          else{
                            intent = new Intent(getApplicationContext(), MainActivity.class);
                          }

                          intent.putExtra("fromRegister", true);
                          // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the main
                          // screen can't return to the signup screens.
                          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                          startActivity(intent);
                        } else {

                            logDebug("-------------- " + response.body().errMessage);
                            BasicDialogFactory.showMessage(SignupFemaleInfoActivity.this, response.body().errMessage).show();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Any transport failure shows the IP-restriction message, whatever the
                        // actual cause.
                        BasicDialogFactory.showMessage(SignupFemaleInfoActivity.this, getString(R.string.signup_ip_restricted))
                                .show();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery result: the first path in the returned list is uploaded. The gallery is opened
        // with a maximum of one image.
        if (resultCode == RESULT_OK && data != null && requestCode == 1003)
        {
            ArrayList<String> arrayList = (ArrayList<String>) data.getSerializableExtra("INTENT_ALBUM_IMG_LIST");
            String imagePath = arrayList.get(0);  // 경로

            uploadProfileImage(imagePath);
        }
        // Camera result: data isn't required here, because the camera writes the photo to the file
        // given in EXTRA_OUTPUT, and that path is uploaded.
        if (resultCode == RESULT_OK  && requestCode == 1001){
            uploadProfileImage(capturedImagePath);
        }
    }

    public void onClickGalleryBtn(){
        Intent intent = new Intent(this, GalleryActivity.class);
        intent.putExtra("INTENT_GALLERY_ACTIVITY_MAX_NUM", 1);
        startActivityForResult(intent, 1003);
    }


    private void removeRecordingFragment() {
        FragmentManager manager = getSupportFragmentManager();
       FragmentTransaction transaction = manager.beginTransaction();
        // Expects recordingFragment to hold the instance added in onVoiceRecordClicked.
        transaction.remove(recordingFragment);
        transaction.commit();

        binding.voiceLayout.setVisibility(View.GONE);
    }

    private void refreshProfileImage() {
        // Null shows the flavor's default female avatar. Either way, the submit state is
        // recomputed afterwards.
        if (profileImageUrl == null) {
            binding.profileImageView.setProfileImage(FlavorConfig.INSTANCE.getDefaultFemaleAvatarUrl(), UserGrade.GRADE5);
        } else {
            binding.profileImageView.setProfileImage(profileImageUrl, UserGrade.GRADE5);
        }

        updateSubmitButton();
    }

    /**
     * Called by the recording fragment. Either outcome removes the fragment; only completion
     * stores a recording.
     */
    private VoiceRecordingFragment.VoiceRecordingListener recordingListener = new VoiceRecordingFragment.VoiceRecordingListener() {
        @Override
        public void onRecordingComplete(String url, long duration) {
            removeRecordingFragment();

            // Duration is stored under "time" exactly as received; setExpired is always false for
            // a new recording.
            JSONObject voiceObj = new JSONObject();
            try {
                voiceObj.put("url", url);
                voiceObj.put("time", duration);
                voiceObj.put("setExpired", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            voiceData = voiceObj.toString();

            updateVoiceViews();
        }

        @Override
        public void onRecordingCancelled() {
            removeRecordingFragment();
        }
    };

    private void updateSubmitButton() {
        // Both a photo URL and a voice recording are required. The enabled flag and the colours
        // are switched together.
        boolean enableButton = profileImageUrl != null && voiceData != null;

        if (enableButton) {
            binding.submitButton.setBackgroundColor(ContextCompat.getColor(this, R.color.maincolor));
            binding.submitButton.setTextColor(Color.WHITE);
            binding.submitButton.setEnabled(true);
        } else {
            binding.submitButton.setBackgroundColor(ContextCompat.getColor(this, R.color.bright_gray));
            binding.submitButton.setTextColor(ContextCompat.getColor(this, R.color.text_distance));
            binding.submitButton.setEnabled(false);
        }
    }

    private void updateVoiceViews() {
        // The prompt and hint show only when there is no recording, and play and delete show only
        // when there is one.
        if (voiceData == null) {
            binding.recordPromptView.setVisibility(View.VISIBLE);
            binding.recordHintView.setVisibility(View.VISIBLE);
            binding.deleteVoiceButton.setVisibility(View.GONE);
            binding.playVoiceButton.setVisibility(View.GONE);
        } else {
            binding.recordPromptView.setVisibility(View.GONE);
            binding.recordHintView.setVisibility(View.GONE);
            binding.deleteVoiceButton.setVisibility(View.VISIBLE);
            binding.playVoiceButton.setVisibility(View.VISIBLE);
        }

        updateSubmitButton();
    }

    // profile change
    private void showProfileImageDialog() {
        // Maps each source choice to its action: camera capture, single-image gallery pick, or
        // falling back to the default avatar.
        final ProfileImageChangeDialog dialog = new ProfileImageChangeDialog(this, new ProfileImageChangeDialog.ImageChangeListener() {
            @Override
            public void onImageSourceSelected(ProfileImageChangeDialog.ImageSource source) {
                switch (source) {
                    case Camera:
                        logDebug("camara");
                        launchCamera();
                        break;
                    case Gallery:
                        logDebug("gallery");
                        onClickGalleryBtn();
                        break;
                    case Default:
                        logDebug("default");
                        useDefaultImage();
                        break;
                }
            }
        });

        dialog.show();
    }

    private void playVoice() {
        // Releases any earlier player first, so only one preview plays at a time.
        stopPlayback();

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(getVoiceUrl());
            // prepare() is synchronous, so the player is ready when this call returns. An
            // IOException from a bad or empty URL is only printed.
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Clearing the field after release stops later calls from reusing this finished
                // player.
                mediaPlayer.release();
                mediaPlayer = null;
            }
        });
    }

    /**
     * Stops and releases the current player if there is one. MediaPlayer throws
     * IllegalStateException when called in a state that doesn't allow the call, such as after
     * release, and the catch absorbs it.
     */
    private void stopPlayback() {
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            } catch (IllegalStateException e) {
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        binding = FemaleInfoBinding.inflate(getLayoutInflater());
        super.onCreate(savedInstanceState);
        setContentView(binding.getRoot());
        setBackActionBarTitleText(getString(R.string.profile_female_info_title));

        // Shows the default avatar until a photo is uploaded; profileImageUrl stays null.
        binding.profileImageView.setProfileImage(FlavorConfig.INSTANCE.getDefaultFemaleAvatarUrl(), UserGrade.GRADE5);
    }

    private void uploadProfileImage(String filePath) {
        // Both outcomes end in refreshProfileImage. A failed or rejected upload resets the URL to
        // null, which disables submit.
        ImageUploader uploader = new ImageUploader(this, true);
        uploader.uploadImage(filePath, "profile", new AMCallback<AMResponse<String>>(this) {
            @Override
            public void onResponse(Response<AMResponse<String>> response) {
                if (response.body().success) {
                    profileImageUrl = response.body().data;
                } else {
                    profileImageUrl = null;
                }

                refreshProfileImage();
            }

            @Override
            public void onFailure(Throwable e) {
                profileImageUrl = null;

                refreshProfileImage();
            }
        });
    }

    public void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file name is the current millisecond time with its first five digits dropped, placed
        // in the external cache directory.
        String tempStr = String.valueOf(System.currentTimeMillis()).substring(5);
        String avatarDir = this.getExternalCacheDir().getPath() + "/";
        File photo = new File(avatarDir, tempStr);
        capturedImagePath = avatarDir + tempStr;
        // The authority is the package name plus ".provider"; it must match a FileProvider
        // declared for the app.
        Uri photoUri = FileProvider.getUriForFile(this,
                this.getPackageName() + ".provider", photo);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, 1001);
    }

    public void useDefaultImage(){
        // Dropping the uploaded URL brings back the default avatar and disables submit, since a
        // custom photo is required.
        profileImageUrl = null;

        refreshProfileImage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops preview playback whenever the screen leaves the foreground.
        stopPlayback();
    }

}
