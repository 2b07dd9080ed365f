/*
 * Builds the current user's own profile section for a female account inside a ProfileActivity and
 * handles taps on its edit buttons and profile image. bindViews must run first, because it
 * registers the click listeners, creates femaleView from the profile user and the session user,
 * and adds it to the container. refresh only rewrites the text and alert state of that existing
 * view, and calls bindViews instead when the view does not exist yet. Image changes go from the
 * tap handler through one dialog built in the constructor to onImageChangeOption, which hands the
 * work to the activity.
 */
package app.profile;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.common.album.my.MyAlbumActivity;
import kr.co.weltalio.amasia.common.profile.ProfileActivity;
import kr.co.weltalio.amasia.common.profile.ProfileBackgroundImageChangeActivity;
import kr.co.weltalio.amasia.common.profile.dialog.ProfileImageChangeDialog;
import kr.co.weltalio.amasia.common.profile.sub.view.ProfileMyFemale;
import kr.co.weltalio.amasia.main.myinfo.DescriptionActivity;
import kr.co.weltalio.amasia.main.myinfo.MyInfoChangeFirstMsgActivity;
import kr.co.weltalio.amasia.ui.ImageActivity;
import kr.co.weltalio.amasia.ui.MyPinSettingActivity;
import kr.co.weltalio.amasia.util.CountryInfo;
import kr.co.weltalio.amasia.util.UserGrade;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;

import app.constants.AppFlavor;
import app.constants.FlavorConfig;
import session.AppSession;

public class FemaleProfilePresenter extends ProfileSection {
    private ProfileActivity activity;
    /**
     * Built once per presenter and reused in two places: after the notice dialog, and when the
     * profile image is missing or is the default avatar.
     */
    private ProfileImageChangeDialog imageChangeDialog;
    /**
     * Stays null until bindViews runs, and refresh uses that null to choose between a partial
     * update and a full bind.
     */
    ProfileMyFemale femaleView = null;

    public FemaleProfilePresenter(ProfileActivity activity) {
        super(activity);
        this.activity = activity;

        // The chosen source goes to onImageChangeOption, which passes the actual work to the
        // activity.
        imageChangeDialog = new ProfileImageChangeDialog(activity, source -> {
            onImageChangeOption(activity, source);
        });
    }

    private void showImageChangeDialog(View v) {
        imageChangeDialog.show();
    }

    /**
     * Tells the four views registered in bindViews apart by reference comparison, and ignores any
     * other view.
     */
    private void onProfileViewClick(View v) {
        Dialog dialog = null;
        if (v == activity.profileImgEditBtn) {
            // A notice is shown first; its button opens the image change dialog
            dialog = BasicDialogFactory
                    .showMessage(activity, activity.getString(R.string.dialog_content_gov_notice))
                    .setRightListener(view -> {
                        showImageChangeDialog(view);
                    });
        } else if (v == activity.bgEditBtn) {
            Intent intent = new Intent(activity, ProfileBackgroundImageChangeActivity.class);
            activity.startActivity(intent);
            return;
        } else if (v == activity.descEditBtn) {
            logDebug("descEditBtn");
            Intent intent = new Intent(activity, DescriptionActivity.class);
            activity.startActivity(intent);
            return;
        } else if (v == activity.profileImageView) {
            // With a real image the full-screen viewer opens with the URL and the user model as
            // extras; with a null URL or the default female avatar URL the change dialog opens
            // directly, with no notice first.
            if (activity.getProfileUser().getImageUrl() != null
                    && !activity.getProfileUser().getImageUrl().equals(FlavorConfig.INSTANCE.getDefaultFemaleAvatarUrl())) {
                Intent intent = new Intent(activity, ImageActivity.class);
                intent.putExtra("INTENT_IMAGE_ACTIVITY_URL", activity.getProfileUser().getImageUrl());
                intent.putExtra("INTENT_IMAGE_ACTIVITY_USERMODEL", activity.getProfileUser());
                activity.startActivity(intent);
                return;
            } else {
                dialog = imageChangeDialog;
            }
        } else {
            return;
        }
        // Only the edit-button branch and the image branch reach this line, and both assign
        // dialog, so it is not null here.
        dialog.show();
    }

    /**
     * Default resets the image to the flavor's default female avatar URL, which is the same value
     * the image tap and the first-message check compare against.
     */
    private void onImageChangeOption(ProfileActivity activity, ProfileImageChangeDialog.ImageSource source) {
        switch (source) {
            case Camera:
                logDebug("camara");
                activity.launchImageCapture();
                break;
            case Gallery:
                logDebug("gallery");
                activity.onClickGalleryBtn();
                break;
            case Default:
                logDebug("default");
                activity.updateProfileImageUrl(FlavorConfig.INSTANCE.getDefaultFemaleAvatarUrl());
                break;
        }
    }

    @Override
    public void bindViews() {
        // One handler serves all four views, and onProfileViewClick tells them apart.
        setClickListeners(v -> {
            onProfileViewClick(v);
        }, activity.profileImgEditBtn, activity.bgEditBtn, activity.descEditBtn, activity.profileImageView);
        activity.backBtnTextView.setText(activity.getString(R.string.profile_my_title));

        femaleView = new ProfileMyFemale(activity) {
            @Override
            public void onClickPin() {
                logDebug("onClickPin");
                Intent intent = new Intent(activity, MyPinSettingActivity.class);
                activity.startActivity(intent);
            }

            @Override
            public void onClickFirstMsg() {
                logDebug("onClickFirstMsg");
                // Checks the session user's image rather than the profile user's; a null or
                // default avatar shows the profile_empty_img message instead of opening the
                // first-message screen.
                if (AppSession.getInstance().currentUser.getImageUrl() == null
                        || AppSession.getInstance().currentUser.getImageUrl().equals(FlavorConfig.INSTANCE.getDefaultFemaleAvatarUrl())) {
                    BasicDialogFactory.showMessage(activity, activity.getString(R.string.profile_empty_img)).show();
                } else {
                    activity.startActivity(new Intent(activity, MyInfoChangeFirstMsgActivity.class));
                }
            }

            @Override
            public void onClickGallery() {
                // The album is not available in the "ahing" builds
                if ("ahing".equals(AppFlavor.AMASIA.getAndroidAppName()) || "ahing".equals(AppFlavor.AMASIA_ONESTORE.getAndroidAppName())) {
                    Toast.makeText(activity,  activity.getString(R.string.album_limit_info1), Toast.LENGTH_SHORT).show();

                } else {
                    Intent intent = new Intent(activity, MyAlbumActivity.class);
                    activity.startActivity(intent);
                }
            }
        };
        String location = activity.getProfileUser().getLocation();
        String nickname = activity.getProfileUser().getNickname();
        String age = activity.getProfileUser().getAgeString(activity);
        CountryInfo countryInfo = activity.getProfileUser().getLocale();

        // Publishers get the publisher grade's icon, label and colour, and every other user gets
        // the grade of the session user.
        if (activity.getProfileUser().isPublisher()) {
            femaleView.gradeImageView.setImageDrawable(UserGrade.GRADE_PUBLISHER.getVipIcon(activity));
            femaleView.gradeTextView.setText(UserGrade.GRADE_PUBLISHER.getLabel(activity));
            femaleView.gradeTextView.setTextColor(UserGrade.GRADE_PUBLISHER.getColor());
        } else {
            femaleView.gradeImageView.setImageDrawable(AppSession.getInstance().currentUser.getGrade().getVipIcon(activity));
            femaleView.gradeTextView.setText(AppSession.getInstance().currentUser.getGrade().getLabel(activity));
            femaleView.gradeTextView.setTextColor(AppSession.getInstance().currentUser.getGrade().getColor());
        }
        // The pin balance gets a space before "P", while the chat pin gets none.
        femaleView.pinValueView.setText(AppSession.getInstance().currentUser.getFormattedPin() + " P");
        femaleView.chatPinTextView.setText(AppSession.getInstance().currentUser.getChatPin() + "P");

        // Both alert icons and the gallery entry start out hidden.
        femaleView.albumAlertImageView.setVisibility(View.GONE);
        femaleView.firstAlertImageView.setVisibility(View.GONE);
        femaleView.findViewById(R.id.gallery).setVisibility(View.GONE);
        femaleView.setProfileInfo(location, nickname, age, countryInfo);

        // The view is added only after every field is filled.
        addToContainer(femaleView);
    }

    @Override
    public void refresh() {
        // Only profile info, pin counters and alert icons are updated here; the grade and the
        // click listeners keep their values from bindViews.
        if (femaleView != null) {
            String location = activity.getProfileUser().getLocation();
            String nickname = activity.getProfileUser().getNickname();
            String age = activity.getProfileUser().getAgeString(activity);
            CountryInfo countryInfo = activity.getProfileUser().getLocale();
            femaleView.setProfileInfo(location, nickname, age, countryInfo);
            femaleView.pinValueView.setText(AppSession.getInstance().currentUser.getFormattedPin() + " P");
            femaleView.chatPinTextView.setText(AppSession.getInstance().currentUser.getChatPin() + "P");
            // Unlike bindViews, refresh makes the album alert visible.
            femaleView.albumAlertImageView.setVisibility(View.VISIBLE);
            femaleView.firstAlertImageView.setVisibility(View.GONE);
        } else {
            // When refresh runs before any bind, it falls back to building the whole section.
            bindViews();
        }
    }
}
