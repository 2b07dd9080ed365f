/*
 * Shows one user's profile, either the signed-in user's own or another user's, chosen by the id in
 * the launching intent. onCreate picks a gender-specific presenter and fills the header views, and
 * onResume re-reads the profile, from the session for one's own or from the server into
 * GlobalUserPool for others. Each later UI step reads the user again through getProfileUser, so it
 * sees the latest pool or session entry. Own-profile image changes arrive through camera or
 * gallery results and are uploaded and then saved to the user record. Blocking runs as a chain:
 * showBlockDialog, then BlockConfirmClickListener, then BlockRequestCallback, then
 * blockUserWithChatPin.
 */
package kr.co.weltalio.amasia.common.profile;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.ahing.korean.R;
import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.profile.FemaleProfilePresenter;
import app.profile.FemaleProfileSection;
import app.profile.MaleProfilePresenter;
import app.profile.MaleProfileSection;
import app.profile.ProfileSection;

import kr.co.weltalio.amasia.common.gallery.GalleryActivity;
import kr.co.weltalio.amasia.main.MainActivity;
import kr.co.weltalio.amasia.main.memberlist.memberlistsubs.ReportActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.block.BlockManager;
import kr.co.weltalio.amasia.model.GlobalUserPool;
import kr.co.weltalio.amasia.model.MessageModel;
import kr.co.weltalio.amasia.model.PublishModel;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.network.JsonBodyBuilder;
import kr.co.weltalio.amasia.payment.PurchasePinDialog;
import kr.co.weltalio.amasia.payment.PurchaseStarDialog;
import kr.co.weltalio.amasia.ui.GradeImageView;
import kr.co.weltalio.amasia.ui.ImageActivity;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.ChatMessenger;
import kr.co.weltalio.amasia.util.Gender;
import kr.co.weltalio.amasia.util.ImageUploader;
import kr.co.weltalio.amasia.util.UserGrade;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;
import kr.co.weltalio.amasia.util.video.AMVideoActivity;

import retrofit2.Response;

import session.AppSession;

public class ProfileActivity extends AMActivity implements PurchasePinDialog.OnPurchaseListener, PurchaseStarDialog.OnStarPurchaseListener {
    /**
     * Set once in onCreate and then used to choose between session data and GlobalUserPool, and
     * between edit and view behaviour.
     */
    private boolean isOwnProfile;
    /**
     * The profile owner's id taken from the launching intent; it is the key for GlobalUserPool
     * lookups and server calls.
     */
    private String profileUserId;
    /**
     * Remains null when the profile user has withdrawn, which is why refreshPresenter checks for
     * null.
     */
    private ProfileSection presenter;

    @BindView(R.id.bottom_container)
    public FrameLayout containerView;
    @BindView(R.id.payment_container)
    public FrameLayout paymentContainerView;
    @BindView(R.id.imageview_container)
    public RelativeLayout backgroundContainerView;
    @BindView(R.id.background_imageview)
    public ImageView backgroundImageView;
    @BindView(R.id.back_name_textview)
    public TextView backBtnTextView;
    @BindView(R.id.profile_imageview)
    public GradeImageView profileImageView;
    @BindView(R.id.desc_textview)
    public TextView descTextView;
    @BindView(R.id.chat_pin_textview)
    public TextView chatPinTextView;
    @BindView(R.id.bg_holder)
    public View bgHolder;
    @BindView(R.id.bg_thumb_imageview)
    public ImageView bgThumbImageView;
    @BindView(R.id.profile_video_hint_view)
    public View bgHintView;
    @BindView(R.id.heart_image_button)
    public ImageButton heartBtn;
    @BindView(R.id.desc_edit_btn)
    public ImageButton descEditBtn;
    @BindView(R.id.bg_edit_btn)
    public ImageButton bgEditBtn;
    @BindView(R.id.profile_img_edit_btn)
    public ImageButton profileImgEditBtn;

    @BindView(R.id.chat_pin)
    public LinearLayout pinInfoView;

    @BindView(R.id.publish_info_view)
    public LinearLayout publishInfoView;
    @BindView(R.id.publish_remain_days_textview)
    public TextView publishRemainTextView;
    @BindView(R.id.fancount_textview)
    public TextView fanCountTextView;
    @BindView(R.id.publish_image_button)
    public ImageButton publishImageBtn;
    @BindView(R.id.publish_hint_textview)
    public TextView publishHintTextview;
    @BindView(R.id.publish_extend_view)
    public View extendView;

    @BindView(R.id.profile_voice_play_btn)
    public ImageButton voicePlayBtn;
    @BindDrawable(R.drawable.icon_profile_voice)
    public Drawable playDrawable;
    @BindDrawable(R.drawable.btn_pause_profile)
    public Drawable pauseDrawable;

    @BindView(R.id.profile_report_layout)
    LinearLayout profileProReportLayout;

    /**
     * Kept across recreation through onSaveInstanceState, so a camera result that arrives after
     * the activity was rebuilt still knows which file to upload.
     */
    private String capturedImagePath;

    /**
     * Asks a camera app to write the photo into the app's external cache through a FileProvider
     * URI, and the result comes back to onActivityResult under request code 1001.
     */
    public void launchImageCapture() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        String datetime = String.valueOf(System.currentTimeMillis());
        // The file name is the millisecond clock without its first five digits; for example
        // "1234567890123" becomes "67890123".
        String createdFilename = datetime.substring(5);
        String rootPath = getExternalCacheDir().getPath() + "/";
        File outputImage = new File(rootPath, createdFilename);
        // The plain path is stored because the upload step needs a file path rather than the
        // content URI given to the camera.
        capturedImagePath = rootPath + createdFilename;
        // The authority is the package name plus ".provider", and it has to match the provider
        // declared for the app.
        Uri imageUri = FileProvider.getUriForFile(this,
                getApplicationContext().getPackageName() + ".provider", outputImage);

        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        startActivityForResult(takePictureIntent, 1001);
    }

    /**
     * Uploads in two steps: the image file first goes up under the "profile" category and returns
     * a URL, then that URL is written to the user record with updateUserInfo. Only after the
     * second step succeeds are the session user and the profile image view updated.
     */
    private void uploadProfileImage(final String path) {
        ImageUploader imageUploader = new ImageUploader(ProfileActivity.this);
        imageUploader.upload(path, "profile",
                new AMCallback<AMResponse<String>>() {
                    @Override
                    public void onResponse(Response<AMResponse<String>> response) {
                        // An upload reply without success is routed to this callback's own
                        // onFailure, so the progress dialog is dismissed and the error message is
                        // shown, the same as for a network failure.
                        if (response.body().success) {
                            String imageUrl = response.body().data;
                            JsonBodyBuilder builder = new JsonBodyBuilder();
                            builder.put("imageUrl", imageUrl);
                            ApiFactory.INSTANCE.getApi().updateUserInfo(
                                    AppSession.getInstance().getToken(), AppSession.getInstance().currentUser.getUserId(), builder.build())
                                    .enqueue(new AMCallback<AMResponse<UserModel>>(ProfileActivity.this) {
                                        @Override
                                        public void onFailure(Throwable t) {
                                        }

                                        @Override
                                        public void onResponse(Response<AMResponse<UserModel>> subResponse) {
                                            // The session copy changes only after the server
                                            // accepts the new URL, so the screen never shows an
                                            // image the server did not store.
                                            if (subResponse.body().success) {
                                                AppSession.getInstance().currentUser.setImageUrl(imageUrl);
                                                loadProfileImage(imageUrl);
                                            }
                                        }
                                    });
                        } else
                            onFailure(new Throwable("upload image failed"));
                    }

                    // Only upload failures reach here; a failure of the later updateUserInfo call
                    // is handled by the inner callback, which ignores it.
                    @Override
                    public void onFailure(Throwable t) {
                        dismissProgressDialog();
                        BasicDialogFactory.showMessage(ProfileActivity.this, getString(R.string.upload_image_fail)).show();
                    }
                });
    }

    /**
     * Runs only the second step of uploadProfileImage for a URL that is already hosted, using the
     * activity-bound API instance.
     */
    public void updateProfileImageUrl(String imageUrl) {
        JsonBodyBuilder builder = new JsonBodyBuilder();
        builder.put("imageUrl", imageUrl);
        ApiFactory.INSTANCE.getApiForActivity(this).updateUserInfo(
                AppSession.getInstance().getToken(), AppSession.getInstance().currentUser.getUserId(), builder.build())
                .enqueue(new AMCallback<AMResponse<UserModel>>(ProfileActivity.this) {
                    @Override
                    public void onFailure(Throwable t) {
                    }

                    @Override
                    public void onResponse(Response<AMResponse<UserModel>> subResponse) {
                        if (subResponse.body().success) {
                            AppSession.getInstance().currentUser.setImageUrl(imageUrl);
                            loadProfileImage(imageUrl);
                        }
                    }
                });
    }

    /**
     * 프로필 이미지를 등급, 성별과 함께 불러오는 메소드
     */
    private void loadProfileImage(String imageUrl) {
        // Publishers always get the publisher grade badge, whatever their stored grade is.
        if(getProfileUser().isPublisher()) {
            profileImageView.setProfileImage(imageUrl,
                    UserGrade.GRADE_PUBLISHER,
                    getProfileUser().getGender());
        } else {
            profileImageView.setProfileImage(imageUrl,
                    getProfileUser().getGrade(),
                    getProfileUser().getGender());
        }

    }

    /**
     * presenter의 refresh() 를 호출하는 메소드
     */
    public void refreshPresenter() {
        if (presenter != null) {
            presenter.refresh();
        }
    }

    /**
     * Limits the gallery to one image; the chosen path comes back under request code 1003.
     */
    public void onClickGalleryBtn() {
        Intent intent = new Intent(this, GalleryActivity.class);
        intent.putExtra("INTENT_GALLERY_ACTIVITY_MAX_NUM", 1);
        startActivityForResult(intent, 1003);
    }

    @Override
    public void onPinPurchased(int amount) {
        refreshPresenter();
    }

    @Override
    public void onInsufficientPin() {
        // Registers this activity as the listener so that a finished pin purchase calls
        // onPinPurchased, which refreshes the presenter.
        PurchasePinDialog purchasePinDialog = new PurchasePinDialog(this);
        purchasePinDialog.setListener(this);
        purchasePinDialog.show();
    }

    @Override
    public void onStarPurchased(int amount) {
        refreshPresenter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for request code 1008 are dropped before the superclass sees them.
        if (requestCode == 1008)
            return;
        super.onActivityResult(requestCode, resultCode, data);

        // Only the first selected path is uploaded; the loop merely logs each path. Because get(0)
        // is called before the loop, the list must hold at least one entry.
        if (resultCode == RESULT_OK && data != null && requestCode == 1003) {
            @SuppressWarnings("unchecked")
            ArrayList<String> imagePaths = (ArrayList<String>) data.getSerializableExtra("INTENT_ALBUM_IMG_LIST");
            logDebug(imagePaths.get(0));
            for (String imagePath : imagePaths) {
                logDebug(imagePath);
            }
            // upload the first selected image as the profile image

            uploadProfileImage(imagePaths.get(0));
        }
        // The camera result carries no path of its own, so the path saved by launchImageCapture,
        // or restored from the saved state, is used.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            uploadProfileImage(capturedImagePath);
        }
    }

    @OnClick({R.id.back_name_textview, R.id.back_button})
    void onClickBackBtn() {
        finish();
    }

    @OnClick(R.id.background_imageview)
    void onClickBackgroundImg() {
        // Own and other profiles differ only when there is no background image: the owner is sent
        // to ProfileBackgroundImageChangeActivity to add one, while others do nothing. A
        // background video always takes priority over images.
        if (isOwnProfile) {
            if (getProfileUser().hasBgVideo()) {
                AMVideoActivity.start(this, getProfileUser().getBgVideo());
            } else {
                if (getProfileUser().getBgImages() == null) {
                    Intent intent = new Intent(this, ProfileBackgroundImageChangeActivity.class);
                    startActivity(intent);
                    return;
                }
                Intent intent = new Intent(this, ImageActivity.class);
                intent.putExtra("INTENT_IMAGE_ACTIVITY_URLS", getProfileUser().getBgImages());
                intent.putExtra("INTENT_IMAGE_ACTIVITY_FROM_TO", "bgImage");
                intent.putExtra("INTENT_IMAGE_ACTIVITY_USERMODEL", GlobalUserPool.getInstance().get(profileUserId));
                startActivity(intent);
            }
        } else {
            if (getProfileUser().hasBgVideo()) {
                AMVideoActivity.start(this, getProfileUser().getBgVideo());
            } else {
                if (getProfileUser().getBgImages() == null) {
                    return;
                }
                Intent intent = new Intent(this, ImageActivity.class);
                intent.putExtra("INTENT_IMAGE_ACTIVITY_URLS", getProfileUser().getBgImages());
                intent.putExtra("INTENT_IMAGE_ACTIVITY_FROM_TO", "bgImage");
                intent.putExtra("INTENT_IMAGE_ACTIVITY_USERMODEL", GlobalUserPool.getInstance().get(profileUserId));
                startActivity(intent);
            }
        }
    }

    /**
     * Unlike the large background tap, only the URL list is passed, without the "bgImage" source
     * tag or the user model.
     */
    @OnClick(R.id.bg_holder)
    void onCLickBGThumb() {
        Intent intent = new Intent(this, ImageActivity.class);
        intent.putExtra("INTENT_IMAGE_ACTIVITY_URLS", getProfileUser().getBgImages());
        startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The window style calls come before super.onCreate and setContentView so that they take
        // effect when the layout is built.
        setNoTitleTranslucent();
        hideActionBar();
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            capturedImagePath = savedInstanceState.getString("capturedImagePath");
        }
        setContentView(R.layout.activity_profile);

        // Without a signed-in user, none of the session-based lookups below can run, so the screen
        // closes at once.
        if (AppSession.getInstance().currentUser == null) {
            finish();
            return;
        }

        profileUserId = getIntent().getStringExtra("INTENT_PROFILE_ACTIVITY");
        // The intent extra must be present, because equals is called on it directly.
        isOwnProfile = profileUserId.equals(AppSession.getInstance().currentUser.getUserId());
        Gender userGender = getProfileUser().getGender();

        /**
         * 자신의 프로필 보기의 경우에는 신고,차단 버튼을 숨김
         * 자신의 프로필 보기가 아닌 경우 버튼을 보여줌
         */
        profileProReportLayout.setVisibility(isOwnProfile ? View.GONE : View.VISIBLE);
        // A withdrawn user gets a toast and finish(), and no presenter is created;
        // refreshProfileUi below still runs in both branches.
        if (getProfileUser().isWithdraw()) {
            Toast.makeText(this, getString(R.string.profile_withrawed), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // For one's own profile the presenter follows the user's gender. For another user it
            // is reversed: a MALE profile gets FemaleProfileSection, and any other gender gets
            // MaleProfileSection.
            if (isOwnProfile)
                presenter = (userGender == Gender.MALE) ? new MaleProfilePresenter(ProfileActivity.this) : new FemaleProfilePresenter(ProfileActivity.this);
            else
                presenter = (userGender == Gender.MALE) ? new FemaleProfileSection(ProfileActivity.this) : new MaleProfileSection(ProfileActivity.this);
            // bindViews runs only after the Butter Knife views above are bound by setContentView,
            // since the presenter works through this activity's public view fields.
            presenter.bindViews();
        }
        refreshProfileUi();

        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("userId", AppSession.getInstance().currentUser.getUserId());
        eventValue.put("gender", AppSession.getInstance().currentUser.getGender().toString());
        eventValue.put("age", AppSession.getInstance().currentUser.getAge());
        eventValue.put("country", AppSession.getInstance().currentUser.getCountry());
        eventValue.put("profileId", profileUserId);
        eventValue.put("profileGender", userGender);
        eventValue.put("profileAge", getProfileUser().getAge());
        eventValue.put("profileCountry", getProfileUser().getCountry());

        // The event name depends on the viewer's gender, not the profile's: FEMALE logs
        // "visitProfile_f", and every other value logs "visitProfile_m".
        if (AppSession.getInstance().currentUser.getGender() == Gender.FEMALE)
            AppsFlyerLib.getInstance().logEvent(ProfileActivity.this, "visitProfile_f", eventValue);
        else
            AppsFlyerLib.getInstance().logEvent(ProfileActivity.this, "visitProfile_m", eventValue);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate.
        outState.putString("capturedImagePath", capturedImagePath);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only MaleProfileSection has voice playback to stop; the other presenter types are left
        // running.
        if (presenter instanceof MaleProfileSection) {
            ((MaleProfileSection) presenter).stopVoice();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppSession.getInstance().currentUser == null) {
            finish();
            return;
        }

        // A withdrawn profile is not refreshed; for that case onCreate has already called
        // finish().
        if (getProfileUser().isWithdraw()) {
            return;
        }
        // One's own profile is refreshed straight from the session. Another user's profile is
        // fetched again from the server, and the views update only when that reply arrives.
        if (isOwnProfile) {
            refreshProfileUi();
            refreshPresenter();
        } else {
            if (!isOwnProfile) {
                ApiFactory.INSTANCE.getApi().userInfo(AppSession.getInstance().getToken(), getProfileUser().getUserId())
                        .enqueue(new AMCallback<AMResponse<UserModel>>() {
                            @Override
                            public void onFailure(Throwable t) {
                            }

                            @Override
                            public void onResponse(Response<AMResponse<UserModel>> response) {
                                if (response.body().data == null) {
                                    return;
                                }
                                // The pool is updated before the destroyed check, so the newer
                                // data is kept even if the screen is already gone.
                                GlobalUserPool.getInstance().put(profileUserId, response.body().data);
                                // isDestroyed exists only from API 17, so older devices skip the
                                // check and always refresh.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
                                    return;
                                }
                                refreshProfileUi();
                                refreshPresenter();
                                // Withdrawal can be found on this fresh fetch even after onCreate
                                // passed, in which case the screen closes.
                                if (getProfileUser().isWithdraw()) {
                                    Toast.makeText(ProfileActivity.this, getString(R.string.profile_withrawed), Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }
                        });
                // The publisher check reads the cached pool entry, because it runs right after
                // enqueue and before the userInfo reply is in.
                if (getProfileUser().isPublisher()) {
                    loadPublisherInfo();
                }
            }
        }
    }

    /**
     * Shows the publisher panel with the fan count, which is formatted into R.string.fancount.
     */
    private void loadPublisherInfo() {
        ApiFactory.INSTANCE.getApi().getPublisherInfo(AppSession.getInstance().getToken(), profileUserId).enqueue(new AMCallback<AMResponse<PublishModel>>() {
            @Override
            public void onFailure(Throwable t) {
            }

            @Override
            public void onResponse(Response<AMResponse<PublishModel>> response) {
                PublishModel model = response.body().data;
                publishInfoView.setVisibility(View.VISIBLE);
                String fanCountText = String.format(getString(R.string.fancount), model.getFanCount());
                fanCountTextView.setText(fanCountText);
            }
        });
    }

    private void refreshProfileUi() {
        // Re-reads the profile user on every call, so it reflects whatever onResume last stored in
        // the pool or session.
        loadProfileImage(getProfileUser().getImageUrl());

        // The video hint is hidden on every refresh.
        bgHintView.setVisibility(View.GONE);
        // The thumbnail holder is shown only when a background image list exists, and it loads the
        // main background image center-cropped.
        if (getProfileUser().getBgImages() == null) {
            bgHolder.setVisibility(View.GONE);
        } else {
            bgHolder.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(getProfileUser().getMainBgImage())
                    .centerCrop()
                    .into(bgThumbImageView);
        }
        descTextView.setText(getProfileUser().getStatusMessage());
        // The chat pin value gets a "P" suffix; for example 30 is shown as "30P".
        chatPinTextView.setText(String.valueOf(getProfileUser().getChatPin()) + "P");
    }

    /**
     * Final step of blocking, called by BlockRequestCallback after the server has recorded the
     * block. It sends a block notice through ChatMessenger using the user's id and chat pin, and a
     * progress dialog stays up until the messenger answers.
     */
    final void blockUserWithChatPin(final UserModel user) {
        showProgressDialog();
        ChatMessenger chatMessenger = new ChatMessenger(user.getUserId(), user.getChatPin(), new ChatMessenger.MessageCallback() {
            @Override
            public void onMessage(MessageModel message) {
                // The messenger callback is moved onto the UI thread before it touches toasts,
                // dialogs or activities.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String blockMessage = String.format(getString(R.string.block_blocked), user.getNickname());
                        Toast.makeText(ProfileActivity.this, blockMessage, Toast.LENGTH_SHORT).show();
                        dismissProgressDialog();
                        // Adds the id to the session's blocked set, which is kept alongside the
                        // BlockManager entry added earlier.
                        AppSession.getInstance().blockedUserIds.add(user.getUserId());
                        Intent intent = new Intent(ProfileActivity.this, MainActivity.class);
                        // These flags clear the whole task and start MainActivity fresh, so back
                        // navigation cannot return to the blocked profile.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        });
        chatMessenger.sendBlocked(true);
    }


    /**
     * 프로필 이미지 위치를 기준으로 배경 이미지 뷰의 영역을 정하는 메소드 (프로필 이미지를 둘러싸도록 함)
     * 프로필 이미지의 시작부분 + 50dp 까지가 배경 이미지의 영역이 됨
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Index 1 of the array holds the view's top edge in screen pixels.
        int[] rawYlocArray = new int[2];
        profileImageView.getLocationOnScreen(rawYlocArray);
        // The 50dp margin is converted with the system display density; at a density of 3.0 that
        // is 150px, so a profile image whose top is at 400px gives a container height of 550px.
        int topPx = (int) (50.0f * Resources.getSystem().getDisplayMetrics().density);
        int rawYloc = rawYlocArray[1] + topPx;
        ViewGroup.LayoutParams containerParam = backgroundContainerView.getLayoutParams();
        // The new height is set on the existing params, and requestLayout applies it. This runs on
        // every focus change, whether focus is gained or lost.
        containerParam.height = rawYloc;
        backgroundContainerView.requestLayout();
    }

    /**
     * 차단버튼과 신고버튼을 위한 클릭함수
     */
    @OnClick({R.id.profile_block_btn, R.id.profile_report_btn})
    void prifileReportClick(View v) {
        // Butter Knife sends both the block button and the report button here, and the view id
        // tells them apart.
        if (!isOwnProfile) { // only other's profile exposed
            switch (v.getId()) {
                case R.id.profile_block_btn:
                    showBlockDialog(getProfileUser());
                    break;
                case R.id.profile_report_btn:
                    Intent intent = new Intent(this, ReportActivity.class);
                    intent.putExtra("INTENT_REPORT_USERID", getProfileUser().getUserId());
                    intent.putExtra("INTENT_REPORT_REPORT_TO", "profile");
                    // The report screen is opened for a result under request code 1018.
                    startActivityForResult(intent, 1018);
                    break;
            }
        }
    }

    private void showBlockDialog(final UserModel user) {
        // Ids in the session's master list cannot be blocked, and this check comes before the
        // already-blocked check.
        if (AppSession.getInstance().masterIds.contains(user.getUserId())) {
            Toast.makeText(this, getString(R.string.masterid_block), Toast.LENGTH_SHORT).show();
            return;
        }
        final String targetUserId = user.getUserId();
        // A user already in BlockManager gets a notice instead of a second block request.
        if (BlockManager.getInstance().isBlocked(targetUserId)) {
            BasicDialogFactory.showMessage(this, getString(R.string.block_already_blocked)).show();
            return;
        }
        // Token, id and gender are read now and passed to the listener, so the request uses the
        // values from the moment the dialog opened.
        final String token = AppSession.getInstance().getToken();
        final String myUserId = AppSession.getInstance().currentUser.getUserId();
        final String myGender = AppSession.getInstance().currentUser.getGender().toString();

        String message = String.format(
                getString(R.string.block_check),
                user.getNickname()
        );

        BasicDialogFactory.showConfirm(this, message)
                .setRightListener(new BlockConfirmClickListener(this, token, myUserId, targetUserId, myGender, user)).show();
    }

    /**
     * Own profile uses the live session user and any other uses the GlobalUserPool entry for
     * profileUserId. The lookup runs on each call, so callers get updates that onResume stored
     * later.
     */
    public UserModel getProfileUser() {
        if (isOwnProfile) {
            return AppSession.getInstance().currentUser;
        } else {
            return GlobalUserPool.getInstance().get(profileUserId);
        }
    }

    /**
     * Called by the presenter to switch between the pause and play icons.
     */
    public void updateVoiceButton(boolean playing) {
        voicePlayBtn.setImageDrawable(playing ? pauseDrawable : playDrawable);
    }
}
