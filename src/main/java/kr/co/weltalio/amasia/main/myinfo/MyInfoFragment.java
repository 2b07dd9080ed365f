/*
 * Shows the signed-in user's own profile page, with every value read from the user held in
 * AppSession. The page has a header (images, name, id, age, location, status message), a bottom
 * panel that differs by gender and shows grade, pin, star or chat-pin figures, a settings list and
 * legal-notice links. onCreateView inflates the view bindings. onActivityCreated then builds the
 * settings list, the bottom panel, the header and the link listeners in that order, and does
 * nothing when no user is in session. Edits open other screens under request codes 1001, 1003,
 * 1004, 1009 and 1017, and onActivityResult applies their results; onLeave and the purchase
 * callbacks redraw images and balances from the session user.
 */
package kr.co.weltalio.amasia.main.myinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.ahing.korean.R;
import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kr.co.weltalio.amasia.account.SignupAgreementDetailActivity;
import kr.co.weltalio.amasia.common.album.my.MyAlbumActivity;
import kr.co.weltalio.amasia.common.gallery.GalleryActivity;
import kr.co.weltalio.amasia.common.profile.ProfileActivity;
import kr.co.weltalio.amasia.common.profile.ProfileBackgroundImageChangeActivity;
import kr.co.weltalio.amasia.common.profile.dialog.ProfileImageChangeDialog;
import kr.co.weltalio.amasia.main.memberlist.memberlistsubs.ReportActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.CSActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.CSsubs.faq.FaqActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.ETCActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.NotiSettingActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.PinManagementActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.PushMessageViewActivity;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.model.intent.ReportActivityIntent;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.network.JsonBodyBuilder;
import kr.co.weltalio.amasia.payment.PurchasePinDialog;
import kr.co.weltalio.amasia.payment.PurchaseStarDialog;
import kr.co.weltalio.amasia.ui.GradeImageView;
import kr.co.weltalio.amasia.ui.GuideImageActivity;
import kr.co.weltalio.amasia.ui.ImageActivity;
import kr.co.weltalio.amasia.ui.MyPinSettingActivity;
import kr.co.weltalio.amasia.ui.PreferenceActivity;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.BaseFragment;
import kr.co.weltalio.amasia.util.Gender;
import kr.co.weltalio.amasia.util.ImageUploader;
import kr.co.weltalio.amasia.util.PrefsManager;
import kr.co.weltalio.amasia.util.RewardHelper;
import kr.co.weltalio.amasia.util.UserGrade;
import kr.co.weltalio.amasia.util.AdPopcornHelper;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;
import kr.co.weltalio.amasia.util.dialog.MyInfoFemaleDialog;
import kr.co.weltalio.amasia.util.dialog.MyInfoPrefsDialog;

import app.constants.AppFlavor;
import app.constants.CountryCode;
import app.constants.FlavorConfig;

import app.ui.binding.CompanyInfoBinding;
import app.ui.binding.MyInfoBinding;

import session.AppSession;

import retrofit2.Response;

/**
 * 나의 정보를 나타내는 Fragment
 */


public class MyInfoFragment extends BaseFragment implements MyInfoSettingView.OnSettingItemListener, View.OnClickListener, PurchasePinDialog.OnPurchaseListener, PurchaseStarDialog.OnStarPurchaseListener {
    /**
     * Header views looked up by id through ButterKnife. bindUserInfo writes mostly through
     * binding, while onLeave, onActivityResult and the upload callbacks write through these
     * fields, so a change to a header element may need both paths checked.
     */
    @BindView(R.id.crown_imageview) ImageView crownImageView;
    @BindView(R.id.setting_container)
    RelativeLayout settingContainer;
    @BindView(R.id.bottom_container)
    FrameLayout bottomContainer;
    @BindView(R.id.payments_container)
    FrameLayout paymentContainerView;

    @BindView(R.id.name_textview) TextView nameTextView;
    @BindView(R.id.id_textview) TextView idTextView;
    @BindView(R.id.age_textview) TextView ageTextView;
    @BindView(R.id.location_textview) TextView locationTextView;
    @BindView(R.id.location_imageview) ImageView locationImageView;
    @BindView(R.id.gender_imageview) ImageView genderImageView;
    @BindView(R.id.background_imageview) ImageView backgroundImageView;
    @BindView(R.id.profile_imageview) GradeImageView profileImageView;
    @BindView(R.id.profile_msg_textview)
    TextView profileMsgTextView;

    /**
     * Assigned in onCreateView; its root is the fragment's view, and its ftcContainer supplies the
     * root for menuBinding.
     */
    private MyInfoBinding binding;
    /**
     * Bound to the ftcContainer sub-layout; setupClickListeners attaches the agreement and
     * external-page links to its text views.
     */
    private CompanyInfoBinding menuBinding;

    /**
     * Assigned only when setupBottomView inflates the male layout, so they stay null for other
     * users; onLeave null-checks maleStarTextView for that reason.
     */
    private TextView maleGradeTextView;
    private TextView malePinTextView;
    private TextView maleRankTextView;
    private ImageView maleGradeImageView;
    private TextView maleStarTextView;

    /**
     * Assigned only when setupBottomView inflates the female layout; chatPinTextView is
     * null-checked in onLeave for the same reason.
     */
    private TextView femaleGradeTextView;
    private TextView femalePinTextView;
    private TextView chatPinTextView;
    private ImageView femaleGradeImageView;

    /**
     * Alert badges in the female layout. One is visible while the text greeting is null, the other
     * while the user has no album.
     */
    private ImageView firstMsgAlertImageView;
    private ImageView albumAlertImageView;

    /**
     * Absolute path of the file the camera app is asked to write in launchCamera; the result for
     * request 1001 uploads from this path rather than from the returned Intent.
     */
    private String latestImagePath;

    /**
     * 하단에 나타낼 Pin화면들을 초기화 한다.
     */
    private void setupBottomView() {
        UserModel me = AppSession.getInstance().user;

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View bottomMyInfoView = null;

        // The two layouts expose different click ids (purchase_pin and purchase_star, or pin,
        // first_msg and gallery), and onClick branches on gender in the same way to match them.
        if (AppSession.getInstance().user.getGender() == Gender.MALE) {
            bottomMyInfoView = layoutInflater.inflate(R.layout.view_myinfo_bottom_male, bottomContainer, false);
            bottomMyInfoView.findViewById(R.id.profile).setOnClickListener(this);
            bottomMyInfoView.findViewById(R.id.purchase_pin).setOnClickListener(this);
            bottomMyInfoView.findViewById(R.id.purchase_star).setOnClickListener(this);

            maleGradeTextView = bottomMyInfoView.findViewById(R.id.grade_textview);
            maleGradeImageView = bottomMyInfoView.findViewById(R.id.grade_imageview);
            maleRankTextView = bottomMyInfoView.findViewById(R.id.rank_textview);
            maleStarTextView = bottomMyInfoView.findViewById(R.id.star_textview);
            malePinTextView = bottomMyInfoView.findViewById(R.id.pin_textview);

            // Grade label, text color and icon all come from the user's grade, the same three
            // calls onPinPurchased and onStarPurchased repeat after a purchase.
            maleGradeTextView.setText(me.getGrade().getLabel(getContext()));
            maleGradeTextView.setTextColor(me.getGrade().getColor());
            maleGradeImageView.setImageDrawable(me.getGrade().getVipIcon(getContext()));
            maleStarTextView.setText(String.valueOf(me.getStar()));

            malePinTextView.setText(AppSession.getInstance().user.getFormattedPin() + " P ");

            // Uses the formatted R.string.ranking with the user's rank when hasRanking is true,
            // and the ranking_none text otherwise.
            String rankString;
            if (AppSession.getInstance().user.hasRanking()) {
                rankString = String.format(getString(R.string.ranking), AppSession.getInstance().user.getRanking());
            } else {
                rankString = getString(R.string.ranking_none);
            }
            maleRankTextView.setText(rankString);

            binding.bottomContainer.addView(bottomMyInfoView);
        } else {
            bottomMyInfoView = layoutInflater.inflate(R.layout.view_myinfo_bottom_female, bottomContainer, false);
            bottomMyInfoView.findViewById(R.id.profile).setOnClickListener(this);
            bottomMyInfoView.findViewById(R.id.pin).setOnClickListener(this);
            bottomMyInfoView.findViewById(R.id.first_msg).setOnClickListener(this);
            bottomMyInfoView.findViewById(R.id.gallery).setOnClickListener(this);

            // The gallery entry gets a click listener but is hidden here, so its case in onClick
            // runs only if the view is made visible again.
            bottomMyInfoView.findViewById(R.id.gallery).setVisibility(View.GONE);

            //bindings
            femalePinTextView = bottomMyInfoView.findViewById(R.id.pin_textview);
            femaleGradeTextView = bottomMyInfoView.findViewById(R.id.grade_textview);
            chatPinTextView = bottomMyInfoView.findViewById(R.id.chat_pin_textview);
            femaleGradeImageView = bottomMyInfoView.findViewById(R.id.grade_imageview);
            firstMsgAlertImageView = bottomMyInfoView.findViewById(R.id.first_msg_alret);
            albumAlertImageView = bottomMyInfoView.findViewById(R.id.album_alret);
            //end bindings

            if (me.isPublisher()) {
                if ("ahing".equals(AppFlavor.YEOBO.getFlavorName())) {
                    femaleGradeTextView.setVisibility(View.GONE);
                    femaleGradeImageView.setVisibility(View.GONE);
                } else {
                    femaleGradeTextView.setText(UserGrade.GRADE_PUBLISHER.getLabel(getContext()));
                    femaleGradeTextView.setTextColor(UserGrade.GRADE_PUBLISHER.getColor());
                    femaleGradeImageView.setImageDrawable(UserGrade.GRADE_PUBLISHER.getVipIcon(getContext()));
                }
            } else {
                femaleGradeTextView.setText(me.getGrade().getLabel(getContext()));
                femaleGradeTextView.setTextColor(me.getGrade().getColor());
                femaleGradeImageView.setImageDrawable(me.getGrade().getVipIcon(getContext()));
            }

            // The chat pin is shown as the raw value plus "P", while the main pin uses the
            // formatted value plus " P ".
            chatPinTextView.setText(me.getChatPin() + "P");
            femalePinTextView.setText(AppSession.getInstance().user.getFormattedPin() + " P ");

            // The badges point to missing steps; onLeave repeats these same two checks so they
            // stay current after the user fills them in elsewhere.
            if (AppSession.getInstance().user.getGreetingMessage() == null) {
                firstMsgAlertImageView.setVisibility(View.VISIBLE);
            } else {
                firstMsgAlertImageView.setVisibility(View.GONE);
            }
            if (AppSession.getInstance().user.hasAlbum()) {
                albumAlertImageView.setVisibility(View.GONE);
            } else {
                albumAlertImageView.setVisibility(View.VISIBLE);
            }
            bottomContainer.addView(bottomMyInfoView);
        }
    }

    /**
     * Setting 화면을 초기화한다.
     */
    private void setupSettingView() {
        // The settings list fills its container and reports each tapped item to
        // onSettingItemSelected through the listener set here.
        MyInfoSettingView settingView = new MyInfoSettingView(getContext());
        settingView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        settingContainer.addView(settingView);
        settingView.setListener(this);
    }

    /**
     * Click Listener를 초기화한다.
     */
    private void setupClickListeners() {
        // Each agreement link passes a fixed provision index to openAgreementDetail: policy 0,
        // privacy 1, location 2, teenager 5.
        menuBinding.policyTextView.setOnClickListener((v)->openFirstAgreement(v));
        menuBinding.privacyTextView.setOnClickListener((v)->openSecondAgreement(v));
        menuBinding.locationTextView.setOnClickListener((v)->openThirdAgreement(v));
        menuBinding.teenagerTextView.setOnClickListener((v)->openSixthAgreement(v));
        menuBinding.companyFtcTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fixed web page through whatever app handles ACTION_VIEW; startActivity
                // throws ActivityNotFoundException if no app can handle it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.ftc.go.kr/bizCommPop.do?wrkr_no=0000000000&apv_perm_no="));
                startActivity(intent);
            }
        });
    }

    /**
     * Starts SignupAgreementDetailActivity with the chosen index stored under the "provision" key
     * of the extras bundle.
     */
    private void openAgreementDetail(int provision) {
        Intent intent = new Intent(getActivity(), SignupAgreementDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("provision", provision);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    private void openFirstAgreement(View v){
        openAgreementDetail(0);
    }
    private void openSecondAgreement(View v){
        openAgreementDetail(1);
    }
    private void openThirdAgreement(View v){
        openAgreementDetail(2);
    }
    private void openSixthAgreement(View v){
        openAgreementDetail(5);
    }
    private void onProfileImageEditClick(View v){
        showProfileImageChangeDialog();
    }

    /**
     * PIN 구입 다이얼로그를 표시한다.
     */
    private void openPurchasePinDialog() {
        // Registers this fragment as listener, so onPinPurchased and onInsufficientPin are called
        // back here.
        PurchasePinDialog purchasePinDialog = new PurchasePinDialog(getActivity());
        purchasePinDialog.setListener(this);
        purchasePinDialog.show();
    }

    /**
     * 프로필 액티비티를 표시한다.
     */
    private void openProfile() {
        // Opens ProfileActivity for the user's own id, passed under "INTENT_PROFILE_ACTIVITY".
        Intent intent = new Intent(getContext(), ProfileActivity.class);
        intent.putExtra("INTENT_PROFILE_ACTIVITY", AppSession.getInstance().user.getUserId());
        startActivity(intent);
    }

    /**
     * 사용자 정보를 화면에 바인드한다.
     */
    private void bindUserInfo() {
        UserModel me = AppSession.getInstance().user;

        Glide.with(getContext()).load(me.getMainBgImage()).into(binding.backgroundImageView);

        // Under the YEOBO flavor-name comparison, bindProfileImage draws the grade frame and a
        // publisher crown, and the gender icon is left untouched. Otherwise the image is drawn
        // with grade and gender, with publishers getting GRADE_PUBLISHER, and the male or female
        // icon is set.
        if ("ahing".equals(AppFlavor.YEOBO.getFlavorName())) {
            bindProfileImage();
        } else {
            GradeImageView imageView = binding.profileImageView;
            String imagePath;
            UserGrade grade;
            if (AppSession.getInstance().user.isPublisher()) {
                imagePath = me.getImageUrl();
                grade = UserGrade.GRADE_PUBLISHER;
            } else {
                imagePath = me.getImageUrl();
                grade = me.getGrade();
            }
            imageView.setGradeImageWithGender(imagePath, grade, AppSession.getInstance().user.getGender());

            int resId = me.getGender() == Gender.MALE ? R.drawable.icon_main_male : R.drawable.icon_main_female;
            Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
            binding.genderImageView.setImageDrawable(drawable);
        }
        binding.profileMessageTextView.setText(me.getStatusMessage());
        binding.nameTextView.setText(me.getNickname());
        binding.idTextView.setText(me.getUserId());
        binding.ageTextView.setText(me.getAgeString(getContext()));

        // Home-country users see province and city (DATEGLOBE comparison) or their location text,
        // plus the location icon and the edit button. Others see their locale's display name and a
        // circle-cropped flag, with location editing hidden. onActivityResult repeats this block
        // for request 1004.
        if (CountryCode.INSTANCE.matchesHomeCountry(me.getCountry())) {
            if ("ahing".equals(AppFlavor.DATEGLOBE.getFlavorName())) {
                locationTextView.setText(me.getProvince() + "\n" + me.getCity());
            } else {
                locationTextView.setText(me.getLocation());
            }

            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_main_location);
            binding.locationImageView.setImageDrawable(drawable);
            binding.editLocationBtn.setVisibility(View.VISIBLE);
        } else {
            binding.locationTextView.setText(me.getLocale().getDisplayName());
            binding.editLocationBtn.setVisibility(View.GONE);
            Glide.with(getContext()).asBitmap().load(me.getLocale().getFlagImageUrl()).circleCrop().into(locationImageView);
        }
    }

    /**
     * 프로필 이미지를 화면에 바인드한다.
     */
    private void bindProfileImage() {
        UserModel me = AppSession.getInstance().user;
        profileImageView.setGradeImage(me.getImageUrl(), me.getGrade());
        // INVISIBLE keeps the crown's space in the layout for non-publishers, unlike GONE; only
        // publishers see it.
        int visibility = View.INVISIBLE;
        if (me.isPublisher()) {
            visibility = View.VISIBLE;
        }
        crownImageView.setVisibility(visibility);
    }

    /**
     * Star 구입 다이얼로그를 표시한다.
     */
    private void openPurchaseStarDialog() {
        PurchaseStarDialog purchaseStarDialog = new PurchaseStarDialog(getActivity());
        purchaseStarDialog.setListener(this);
        purchaseStarDialog.show();
    }

    private void uploadProfileImage(String path) {
        ImageUploader uploader = new ImageUploader((AMActivity) getActivity());
        // Runs in two network steps. ImageUploader sends the local file with type "profile" and
        // returns a server URL in data, and that URL is then saved to the user record with
        // updateUserInfo. The session user and the image change only after the second call
        // succeeds.
        uploader.upload(path, "profile", new AMCallback<AMResponse<String>>() {
            @Override
            public void onResponse(Response<AMResponse<String>> response) {
                if (response.body().success) {
                    String imagePath = response.body().data;
                    JsonBodyBuilder bodyBuilder = new JsonBodyBuilder();
                    bodyBuilder.put("imageUrl", imagePath);

                    // Sends {"imageUrl": url} for the current user with the session access token;
                    // failures of this second call are ignored by its empty onFailure.
                    ApiFactory.INSTANCE.getApi().updateUserInfo(AppSession.getInstance().getAccessToken(), AppSession.getInstance().user.getUserId(), bodyBuilder.build()).enqueue(new AMCallback<AMResponse<UserModel>>((AMActivity)getActivity()) {
                        @Override
                        public void onResponse(Response<AMResponse<UserModel>> response) {
                            if (response.body().success) {
                                // The session is changed only after the server accepts, so a
                                // rejected update leaves the old URL both locally and on screen.
                                AppSession.getInstance().user.setImageUrl(imagePath);
                                if ("ahing".equals(AppFlavor.YEOBO.getFlavorName())) {
                                    bindProfileImage();
                                } else {
                                    String url;
                                    UserGrade grade;
                                    if (AppSession.getInstance().user.isPublisher()) {
                                        url = imagePath;
                                        grade = UserGrade.GRADE_PUBLISHER;
                                    } else {
                                        url = imagePath;
                                        grade = AppSession.getInstance().user.getGrade();
                                    }
                                    profileImageView.setGradeImageWithGender(url, grade, AppSession.getInstance().user.getGender());
                                }

                                // When canClaimReward is true, the reward dialog is shown and
                                // claimReward is called right after.
                                RewardHelper rewardHelper = new RewardHelper();
                                if (rewardHelper.canClaimReward()) {
                                    rewardHelper.createRewardDialog(getActivity()).show();
                                    rewardHelper.claimReward();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {

                        }
                    });
                } else {
                    // Routes a rejected upload into this callback's own onFailure, so it and a
                    // network error both show upload_image_fail and dismiss the progress dialog.
                    onFailure(new Throwable("upload image failed"));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                BasicDialogFactory.showMessage(getActivity(), getString(R.string.upload_image_fail)).show();
                dismissProgressDialog();
            }
        });
    }

    public void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The name is the current millisecond time without its first five digits: "1234567890123"
        // becomes "67890123". The eight kept digits wrap about every 10^8 ms, roughly 28 hours.
        String imageFileName = String.valueOf(System.currentTimeMillis()).substring(5);
        // The file sits in the app's external cache directory, and latestImagePath holds the same
        // joined string so request 1001 can upload it.
        String imageFileDir = getContext().getExternalCacheDir().getPath() + "/";
        File file = new File(imageFileDir, imageFileName);
        latestImagePath = imageFileDir + imageFileName;

        // The camera app receives a content URI from FileProvider rather than a file path; the
        // authority, package name plus ".provider", must match a provider declared for the app or
        // getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(getContext(), getContext().getApplicationContext().getPackageName() + ".provider", file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Handled in onActivityResult under 1001, outside the block that requires a non-null
        // result Intent.
        startActivityForResult(intent, 1001);
    }

    public void setDefaultProfileImage() {
        // Saves the flavor's default male or female avatar URL as the user's image with no upload;
        // the session and view change only when the server reports success.
        String imagePath = null;
        if (AppSession.getInstance().user.getGender() == Gender.MALE) {
            imagePath = FlavorConfig.INSTANCE.getDefaultMaleAvatarUrl();
        } else {
            imagePath = FlavorConfig.INSTANCE.getDefaultFemaleAvatarUrl();
        }
        JsonBodyBuilder bodyBuilder = new JsonBodyBuilder();
        bodyBuilder.put("imageUrl", imagePath);
        // The anonymous callback may capture only effectively final locals, and imagePath is
        // reassigned above, so a final copy is captured instead.
        String finalImagePath = imagePath;
        ApiFactory.INSTANCE.getApiForActivity((AMActivity)getActivity()).updateUserInfo(AppSession.getInstance().getAccessToken(), AppSession.getInstance().user.getUserId(), bodyBuilder.build()).enqueue(new AMCallback<AMResponse<UserModel>>((AMActivity)getActivity()) {
            @Override
            public void onResponse(Response<AMResponse<UserModel>> response) {
                if (response.body().success) {
                    AppSession.getInstance().user.setImageUrl(finalImagePath);
                    if (AppSession.getInstance().user.isPublisher()) {
                        profileImageView.setGradeImageWithGender(finalImagePath, UserGrade.GRADE_PUBLISHER, AppSession.getInstance().user.getGender());
                    } else {
                        profileImageView.setGradeImageWithGender(finalImagePath, AppSession.getInstance().user.getGrade(), AppSession.getInstance().user.getGender());
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    public void openGallery() {
        // Asks GalleryActivity for at most one image; request 1003 in onActivityResult uploads the
        // first returned path.
        Intent intent = new Intent(getActivity(), GalleryActivity.class);
        intent.putExtra("INTENT_GALLERY_ACTIVITY_MAX_NUM", 1);
        startActivityForResult(intent, 1003);
    }

    public void showProfileImageChangeDialog() {
        // Maps each image source to its action: gallery picker (request 1003), camera (request
        // 1001), or the default avatar saved directly.
        ProfileImageChangeDialog dialog = new ProfileImageChangeDialog(getActivity(), new ProfileImageChangeDialog.ImageChangeListener() {
            @Override
            public void onImageSourceSelected(ProfileImageChangeDialog.ImageSource imageSource) {
                switch (imageSource) {
                    case Gallery:
                        logDebug("gallery");
                        openGallery();
                        break;
                    case Camera:
                        logDebug("camara");
                        launchCamera();
                        break;
                    case Default:
                        logDebug("default");
                        setDefaultProfileImage();
                        break;
                }
            }
        });
        dialog.show();
    }
    /**
     * MyInfoSettingView 아이템 선택시 실행할 함수
     *
     * @param selected 선택된 아이템
     */
    @Override
    public void onSettingItemSelected(MyInfoSettingView.SettingItem selected) {
        // Each item maps to an activity. FREE shows the offer wall directly and leaves intent
        // null, as does the default case, so nothing is started for them.
        Intent intent;
        FragmentActivity activity = getActivity();
        switch (selected) {
            case NOTI:
                intent = new Intent(activity, NotiSettingActivity.class);
                break;
            case PIN_MANAGEMENT:
                intent = new Intent(activity, PinManagementActivity.class);
                break;
            case PUSH:
                intent = new Intent(activity, PushMessageViewActivity.class);
                break;
            case REPORT:
                intent = new Intent(activity, ReportActivity.class);
                // REPORT passes a ReportActivityIntent built with "MyPage" under the KEY_INTENT_VO
                // extra.
                intent.putExtra("KEY_INTENT_VO", new ReportActivityIntent("MyPage"));
                break;
            case FREE:
                AdPopcornHelper.showOfferWall(getContext());
                intent = null;
                break;
            case RECOMMEND:
                intent = new Intent(activity, RecommendCodeActivity.class);
                break;
            case CS:
                intent = new Intent(activity, CSActivity.class);
                break;
            case ETC:
                intent = new Intent(activity, ETCActivity.class);
                break;
            case GUIDE:
                intent = new Intent(activity, GuideImageActivity.class);
                break;
            case FAQ:
                intent = new Intent(activity, FaqActivity.class);
                break;
            default:
                intent = null;
        }

        if (intent != null) {
            startActivity(intent);

            // Passing 0 for both animations right after startActivity shows the guide with no
            // window transition.
            if (selected == MyInfoSettingView.SettingItem.GUIDE) {
                getActivity().overridePendingTransition(0, 0);
            }
        }
    }


    /**
     * Pin을 구입하였을 시에 불리는 Listener
     *
     * @param pin 충전된 Pin 수량
     */
    @Override
    public void onPinPurchased(int pin) {
        // Ignores the pin argument and redraws the male panel from the session user. It needs the
        // session user to hold the new balances already and the male views from setupBottomView to
        // be assigned.
        UserModel me = AppSession.getInstance().user;
        maleGradeTextView.setText(me.getGrade().getLabel(getContext()));
        maleGradeTextView.setTextColor(me.getGrade().getColor());
        maleGradeImageView.setImageDrawable(me.getGrade().getVipIcon(getContext()));
        maleStarTextView.setText(me.getFormattedStar());
        malePinTextView.setText(me.getFormattedPin() + " P ");
    }

    /**
     * Pin 보유량이 부족할 시에 실행되는 Listener
     */
    @Override
    public void onInsufficientPin() {
        // Opens a fresh purchase dialog wired back to this fragment, so a purchase made from it
        // also ends in onPinPurchased.
        PurchasePinDialog purchasePinDialog = new PurchasePinDialog(getActivity());
        purchasePinDialog.setListener(this);
        purchasePinDialog.show();
    }

    /**
     * Star을 구입하였을 시에 불리는 Listener
     *
     * @param star 충전된 Star 수량
     */
    @Override
    public void onStarPurchased(int star) {
        // Ignores the star argument and redraws grade, star and pin from the session user, with
        // the same preconditions as onPinPurchased.
        UserModel me = AppSession.getInstance().user;
        maleGradeTextView.setText(me.getGrade().getLabel(getContext()));
        maleGradeTextView.setTextColor(me.getGrade().getColor());
        maleGradeImageView.setImageDrawable(me.getGrade().getVipIcon(getContext()));
        maleStarTextView.setText(me.getFormattedStar());
        malePinTextView.setText(me.getFormattedPin() + " P ");
    }


    /**
     * Fragment가 최초로 로드될 시 실행할 함수
     */
    @Override
    public void onFirstLoad() {
        super.onFirstLoad();

        // Female users get MyInfoFemaleDialog while their voice greeting is null or they have no
        // album, unless the FEMALE_MYINFO_DIALOG_NO_SHOW_CHECKED preference is true. This check
        // reads the voice greeting, while the bottom badge reads the text greeting.
        if (AppSession.getInstance().user.getGender() == Gender.FEMALE) {
            if ((AppSession.getInstance().user.getVoiceGreetingMessage() == null || !AppSession.getInstance().user.hasAlbum())
                    && !PrefsManager.getInstance().getBoolean2("FEMALE_MYINFO_DIALOG_NO_SHOW_CHECKED")) {
                MyInfoFemaleDialog myInfoFemaleDialog = new MyInfoFemaleDialog(getActivity());
                myInfoFemaleDialog.show();
            }
        }

        // Users with an empty preference list are offered MyInfoPrefsDialog unless
        // MYINFO_PREF_DIALOG is set. Confirming opens PreferenceActivity under request 1017, the
        // same code the style button uses, so both end in the same result handling.
        if (AppSession.getInstance().user.getPreferences().size() == 0 && !PrefsManager.getInstance().getBoolean2("MYINFO_PREF_DIALOG")) {
            MyInfoPrefsDialog myInfoPrefsDialog = new MyInfoPrefsDialog(getActivity());
            myInfoPrefsDialog.setOkListener(new MyInfoPrefsDialog.OkListener() {
                @Override
                public void onOk() {
                    Intent intent = new Intent(getActivity(), PreferenceActivity.class);
                    intent.putExtra
                            (
                                    "isFromMyInfo",
                                    true
                            );
                    startActivityForResult(intent, 1017);
                }
            });
            myInfoPrefsDialog.show();
        }
    }


    /**
     * 프로필 이미지, 배경, 보유 Pin/Star 표시를 갱신한다.
     */
    @Override
    public void onLeave() {
        super.onLeave();

        String imageUrl;
        UserGrade grade;
        // Redraws the profile image from the session user with the same flavor and publisher rules
        // as bindUserInfo.
        if ("ahing".equals(AppFlavor.YEOBO.getFlavorName())) {
            bindProfileImage();
        } else {
            if (AppSession.getInstance().user.isPublisher()) {
                imageUrl = AppSession.getInstance().user.getImageUrl();
                grade = UserGrade.GRADE_PUBLISHER;
            } else {
                imageUrl = AppSession.getInstance().user.getImageUrl();
                grade = AppSession.getInstance().user.getGrade();
            }
            profileImageView.setGradeImageWithGender(imageUrl, grade, AppSession.getInstance().user.getGender());
        }

        // The background is center-cropped here, while bindUserInfo loads it without a crop
        // option.
        Glide.with(getContext()).load(AppSession.getInstance().user.getMainBgImage()).centerCrop().into(backgroundImageView);

        // Both bottom layouts contain a pin_textview, so one lookup inside bottomContainer serves
        // either gender.
        TextView pinText = bottomContainer.findViewById(R.id.pin_textview);
        pinText.setText(AppSession.getInstance().user.getFormattedPin() + " P ");


        // Gender-specific views are null-checked because setupBottomView assigns only one gender's
        // set.
        if (chatPinTextView != null) {
            chatPinTextView.setText(AppSession.getInstance().user.getChatPin() + "P");
        }

        if (maleStarTextView != null) {
            maleStarTextView.setText(AppSession.getInstance().user.getFormattedStar());
        }

        if (firstMsgAlertImageView != null) {
            if (AppSession.getInstance().user.getGreetingMessage() == null) {
                firstMsgAlertImageView.setVisibility(View.VISIBLE);
            } else {
                firstMsgAlertImageView.setVisibility(View.GONE);
            }
        }

        if (albumAlertImageView != null) {
            if (AppSession.getInstance().user.hasAlbum()) {
                albumAlertImageView.setVisibility(View.GONE);
            } else {
                albumAlertImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fragment에서 액티비티가 생성되었을 시에 실행할 함수
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With no session user, every setup step is skipped and the views stay as inflated.
        if (AppSession.getInstance().user == null) {
            return;
        }
        // setupBottomView adds the panel that onLeave and the purchase callbacks update later, and
        // setupClickListeners needs menuBinding, which onCreateView has already set.
        this.setupSettingView();
        this.setupBottomView();
        this.bindUserInfo();
        this.setupClickListeners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requests 1003, 1004 and 1009 need both RESULT_OK and a non-null Intent.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 1004) {
                UserModel me = AppSession.getInstance().user;
                // The location is re-read from the session user, not from the returned Intent, so
                // it relies on MyInfoChangeLocationActivity having updated that user.
                if (CountryCode.INSTANCE.matchesHomeCountry(me.getCountry())) {
                    if ("ahing".equals(AppFlavor.DATEGLOBE.getFlavorName())) {
                        locationTextView.setText(me.getProvince() + "\n" + me.getCity());
                    } else {
                        locationTextView.setText(me.getLocation());
                    }
                    locationImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_main_location));
                    binding.editLocationBtn.setVisibility(View.VISIBLE);
                } else {
                    locationTextView.setText(me.getLocale().getDisplayName());
                    binding.editLocationBtn.setVisibility(View.GONE);
                    Glide.with(getContext()).asBitmap().load(me.getLocale().getFlagImageUrl()).circleCrop().into(locationImageView);
                }
            } else if (requestCode == 1003) {
                // Uploads the first path of INTENT_ALBUM_IMG_LIST; openGallery limits the
                // selection to one, and an empty list would make get(0) throw.
                ArrayList<String> imageList = (ArrayList<String>) data.getSerializableExtra("INTENT_ALBUM_IMG_LIST");
                logDebug(imageList.get(0));
                uploadProfileImage(imageList.get(0));
            } else if (requestCode == 1009) {
                // Request 1009 shows the new status message from the "statusMessage" extra without
                // touching the session user.
                profileMsgTextView.setText(data.getStringExtra("statusMessage"));
            }
        }

        // Checked apart from the block above because a capture that writes to EXTRA_OUTPUT may
        // return a null Intent; the image is read from latestImagePath instead.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            uploadProfileImage(latestImagePath);
        }

        // After preferences are saved, an AppsFlyer "uploadBackphoto" event is logged with user
        // id, gender, age and country, and a confirmation message is shown.
        if (requestCode == 1017 && resultCode == Activity.RESULT_OK) {
            Map<String, Object> profileMap = new HashMap<>();
            profileMap.put("userId", AppSession.getInstance().user.getUserId());
            profileMap.put("gender", AppSession.getInstance().user.getGender().toString());
            profileMap.put("age", AppSession.getInstance().user.getAge());
            profileMap.put("country", AppSession.getInstance().user.getCountry());
            AppsFlyerLib.getInstance().logEvent(getContext(), "uploadBackphoto", profileMap);

            logError("result ok!!");
            BasicDialogFactory.showMessage(getActivity(), getString(R.string.pref_ok_toast)).show();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Dispatches on gender first because the ids come from whichever bottom layout
        // setupBottomView inflated.
        if (AppSession.getInstance().user.getGender() == Gender.MALE) {
            switch (v.getId()) {
                case R.id.profile:
                    logDebug("profile");
                    openProfile();
                    break;
                case R.id.purchase_pin:
                    logDebug("purchase_pin");
                    openPurchasePinDialog();
                    break;
                case R.id.purchase_star:
                    logDebug("purchase_star");
                    openPurchaseStarDialog();
                    break;
            }
        } else {
            switch (v.getId()) {
                case R.id.profile:
                    logDebug("profile");
                    openProfile();
                    break;
                case R.id.pin:
                    logDebug("pin");
                    intent = new Intent(getActivity(), MyPinSettingActivity.class);
                    startActivity(intent);
                    break;
                case R.id.first_msg:
                    logDebug("first_msg");
                    // Editing the first message needs a real profile image; a null URL or the
                    // flavor's default female avatar shows profile_empty_img instead.
                    if (AppSession.getInstance().user.getImageUrl() == null
                            || AppSession.getInstance().user.getImageUrl().equals(FlavorConfig.INSTANCE.getDefaultFemaleAvatarUrl())) {
                        BasicDialogFactory.showMessage(getActivity(), getString(R.string.profile_empty_img)).show();
                    } else {
                        intent = new Intent(getActivity(), MyInfoChangeFirstMsgActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.gallery:
                    logDebug("gallery");
                    // Under the AMASIA or AMASIA_ONESTORE flavor-name comparison, the album is not
                    // opened and a short toast shows album_limit_info1.
                    if ("ahing".equals(AppFlavor.AMASIA.getFlavorName()) || "ahing".equals(AppFlavor.AMASIA_ONESTORE.getFlavorName())) {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.album_limit_info1), Toast.LENGTH_SHORT).show();
                    } else {
                        intent = new Intent(getActivity(), MyAlbumActivity.class);
                        startActivity(intent);
                    }

                    break;
            }
        }
    }

    @OnClick
    public void onClickCommon(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.style_btn:
                intent = new Intent(getActivity(), PreferenceActivity.class);
                intent.putExtra("isFromMyInfo", true);
                startActivityForResult(intent, 1017);
                break;
            case R.id.profile_img_edit_btn:
                // Editing the profile image first shows the dialog_content_gov_notice message;
                // only its right button goes on to showProfileImageChangeDialog.
                BasicDialogFactory.showMessage(
                        getContext(),
                        getString(R.string.dialog_content_gov_notice)
                ).setRightListener((view1) -> onProfileImageEditClick(view1)).show();
                break;
            case R.id.edit_location_btn:
                intent = new Intent(getActivity(), MyInfoChangeLocationActivity.class);
                startActivityForResult(intent, 1004);
                break;
            case R.id.edit_background_btn:
                startActivity(new Intent(getActivity(), ProfileBackgroundImageChangeActivity.class));
                break;
            case R.id.edit_style_btn:
                startActivity(new Intent(getActivity(), MyInfoChangeStyleActivity.class));
                break;
            case R.id.edit_msg_btn:
                intent = new Intent(getActivity(), DescriptionActivity.class);
                startActivityForResult(intent, 1009);
                break;
        }
    }

    @OnClick
    public void onClickImage(View v) {
        // The background view opens the viewer with all background URLs, or the background change
        // screen when there are none. Any other view is treated as the profile image: a null URL
        // or either default avatar opens the change dialog, otherwise the viewer gets that URL.
        // Both viewer cases also pass the session user.
        Intent intent = new Intent(getActivity(), ImageActivity.class);
        if (v.getId() != R.id.background_imageview) {
            if (AppSession.getInstance().user.getImageUrl() == null || AppSession.getInstance().user.getImageUrl().equals(FlavorConfig.INSTANCE.getDefaultMaleAvatarUrl()) || AppSession.getInstance().user.getImageUrl().equals(FlavorConfig.INSTANCE.getDefaultFemaleAvatarUrl())) {
                showProfileImageChangeDialog();
                return;
            } else {
                intent.putExtra("INTENT_IMAGE_ACTIVITY_URL", AppSession.getInstance().user.getImageUrl());
            }
        } else {
            if (AppSession.getInstance().user.getBgImages() == null) {
                startActivity(new Intent(getActivity(), ProfileBackgroundImageChangeActivity.class));
                return;
            }
            intent.putExtra("INTENT_IMAGE_ACTIVITY_URLS", AppSession.getInstance().user.getBgImages());
        }
        intent.putExtra("INTENT_IMAGE_ACTIVITY_USERMODEL", AppSession.getInstance().user);
        startActivity(intent);
    }
    /**
     * 뷰가 생성될 시 실행할 함수
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to container, since the fragment system attaches the returned
        // root. menuBinding binds the included ftcContainer layout so setupClickListeners can
        // reach its text views.
        binding = MyInfoBinding.inflate(inflater,container,false);
        menuBinding = CompanyInfoBinding.bind(binding.ftcContainer.getRoot());
        return binding.getRoot();
    }
}
