/*
 * Builds the current user's own profile section for a male account inside a ProfileActivity. It
 * handles the same edit and image taps as the female section, and adds pin and star purchase
 * dialogs. bindViews registers the listeners, creates maleView and fills it with counters from the
 * session user and with ranking and identity from the profile user. refresh later updates the
 * counters and profile info of that view, and binds from scratch if maleView is still null.
 */
package app.profile;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.common.profile.ProfileActivity;
import kr.co.weltalio.amasia.common.profile.ProfileBackgroundImageChangeActivity;
import kr.co.weltalio.amasia.common.profile.dialog.ProfileImageChangeDialog;
import kr.co.weltalio.amasia.common.profile.sub.view.ProfileMyMale;
import kr.co.weltalio.amasia.main.myinfo.DescriptionActivity;
import kr.co.weltalio.amasia.payment.PurchasePinDialog;
import kr.co.weltalio.amasia.payment.PurchaseStarDialog;
import kr.co.weltalio.amasia.ui.ImageActivity;
import kr.co.weltalio.amasia.util.CountryInfo;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;

import app.constants.FlavorConfig;
import session.AppSession;

public class MaleProfilePresenter extends ProfileSection {
    private ProfileActivity activity;
    ProfileImageChangeDialog imageChangeDialog;
    /**
     * Stays null until bindViews runs, and refresh checks that null to decide whether to bind.
     */
    ProfileMyMale maleView = null;
    public MaleProfilePresenter(ProfileActivity activity) {
        super(activity);
        this.activity = activity;
        // For Default, the profile image is reset to the flavor's default male avatar URL, the
        // value the image tap compares against.
        imageChangeDialog = new ProfileImageChangeDialog(activity, new ProfileImageChangeDialog.ImageChangeListener() {
            @Override
            public void onImageSourceSelected(ProfileImageChangeDialog.ImageSource source) {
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
                        activity.updateProfileImageUrl(FlavorConfig.INSTANCE.getDefaultMaleAvatarUrl());
                        break;
                }
            }
        });
    }
    private void showImageChangeDialog(View v) {
        imageChangeDialog.show();
    }

    /**
     * Compares the tapped view by reference with the four views registered in bindViews; any other
     * view returns without effect.
     */
    private void onProfileViewClick(View v) {
        Dialog dialog = null;
        Intent intent = null;
        if (v == activity.profileImgEditBtn) {
            // A notice is shown first; its button opens the image change dialog
            dialog = BasicDialogFactory
                    .showMessage(activity, activity.getString(R.string.dialog_content_gov_notice))
                    .setRightListener(view -> {
                        showImageChangeDialog(view);
                    });
        } else if (v == activity.bgEditBtn) {
            intent = new Intent(activity, ProfileBackgroundImageChangeActivity.class);
            activity.startActivity(intent);
            return;
        } else if (v == activity.descEditBtn) {
            intent = new Intent(activity, DescriptionActivity.class);
            activity.startActivity(intent);
            logDebug("descEditBtn");
            return;
        } else if (v == activity.profileImageView) {
            // A null URL or the default male avatar URL skips the viewer and opens the change
            // dialog directly, without the notice.
            if (activity.getProfileUser().getImageUrl() != null
                    && !activity.getProfileUser().getImageUrl().equals(FlavorConfig.INSTANCE.getDefaultMaleAvatarUrl())) {
                intent = new Intent(activity, ImageActivity.class);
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
        // Only the edit-button and image branches get here, and each sets dialog, so it is not
        // null.
        dialog.show();
    }

    @Override
    public void bindViews() {
        setClickListeners(v -> {
            onProfileViewClick(v);
        }, activity.profileImgEditBtn, activity.bgEditBtn, activity.descEditBtn, activity.profileImageView);
        activity.backBtnTextView.setText(activity.getString(R.string.profile_my_title));

        maleView = new ProfileMyMale(activity) {

            @Override
            public void onClickPurchasePin() {
                PurchasePinDialog purchasePinDialog = new PurchasePinDialog(activity);
                // The activity is set as the listener, so the purchase outcome goes back to it.
                purchasePinDialog.setListener(activity);
                purchasePinDialog.show();
            }

            @Override
            public void onClickPurchaseStar() {
                PurchaseStarDialog dialog = new PurchaseStarDialog(activity);
                dialog.setListener(activity);
                dialog.show();
            }
        };


        String location = activity.getProfileUser().getLocation();
        String nickname = activity.getProfileUser().getNickname();
        String age = activity.getProfileUser().getAgeString(activity);
        CountryInfo countryInfo = activity.getProfileUser().getLocale();

        // There is no publisher branch here: the grade always comes from the session user, and the
        // star balance is shown without a suffix.
        maleView.pinValueView.setText(AppSession.getInstance().currentUser.getFormattedPin() + " P");
        maleView.starValueView.setText(AppSession.getInstance().currentUser.getFormattedStar());
        maleView.gradeImageView.setImageDrawable(AppSession.getInstance().currentUser.getGrade().getVipIcon(activity));
        maleView.gradeTextView.setText(AppSession.getInstance().currentUser.getGrade().getLabel(activity));
        maleView.gradeTextView.setTextColor(AppSession.getInstance().currentUser.getGrade().getColor());
        // With a ranking, the number from getRanking() is put into the R.string.ranking format by
        // String.format; without one, the ranking_none text is shown.
        String rank = activity.getProfileUser().hasRanking()
                ? String.format(activity.getString(R.string.ranking), activity.getProfileUser().getRanking())
                : activity.getString(R.string.ranking_none);
        maleView.rankTextView.setText(rank);

        maleView.setProfileInfo(location, nickname, age, countryInfo);
        addToContainer(maleView);
    }

    @Override
    public void refresh() {
        // Updates pins, stars and profile info only; the grade and rank text keep their values
        // from bindViews.
        if (maleView != null) {
            String location = activity.getProfileUser().getLocation();
            String nickname = activity.getProfileUser().getNickname();
            String age = activity.getProfileUser().getAgeString(activity);
            CountryInfo countryInfo = activity.getProfileUser().getLocale();
            maleView.pinValueView.setText(AppSession.getInstance().currentUser.getFormattedPin() + " P");
            maleView.starValueView.setText(AppSession.getInstance().currentUser.getFormattedStar());
            maleView.setProfileInfo(location, nickname, age, countryInfo);
        } else {
            // Covers a refresh that arrives before the first bind.
            bindViews();
        }
    }

}
