/*
 * Fills a profile screen section for the user shown by the hosting ProfileActivity and keeps its
 * follow heart, image viewer and preference summary working. bindViews wires the heart and image
 * clicks, creates the profile view, fills location, nickname, age, locale, distance, grade,
 * ranking, star and pin text, and adds the view to the activity container before it sets the heart
 * icon. follow and unfollow call the API asynchronously. On a successful body they update the
 * shared FollowingManager before redrawing the heart, so the icon follows that manager. refresh
 * reuses the view when it exists and rebuilds through bindViews otherwise.
 */
package app.profile;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.common.profile.ProfileActivity;
import kr.co.weltalio.amasia.common.profile.sub.view.ProfileFemaleToMale;
import kr.co.weltalio.amasia.main.chatlist.chatroom.ChatRoomActivity;
import kr.co.weltalio.amasia.main.followinglist.FollowingManager;
import kr.co.weltalio.amasia.model.FollowingModel;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.ui.ImageActivity;
import kr.co.weltalio.amasia.ui.OtherPreferenceActivity;
import kr.co.weltalio.amasia.util.UserGrade;

import app.constants.FlavorConfig;

import session.AppSession;

import retrofit2.Response;

import response.EmptyResponse;

public class FemaleProfileSection extends ProfileSection {
  private ProfileActivity activity;
  /**
   * Null until bindViews runs; updateHeartButton reads its heart drawables, so it must not be
   * called before then.
   */
  ProfileFemaleToMale profileView = null;

  public FemaleProfileSection(ProfileActivity activity) {
    super(activity);
    this.activity = activity;
  }


  /**
   * Sends an add-followee request built from the session token and user id. Only a body whose
   * success flag is true stores the returned following record, redraws the heart and shows a toast
   * with the nickname; a false flag or a failure changes nothing.
   */
  private void follow(UserModel users) {
    ApiFactory.INSTANCE.getApiForActivity(activity)
        .addFollowee(AppSession.getInstance().getToken(), AppSession.getInstance().currentUser.getUserId(), users.getUserId())
        .enqueue(new AMCallback<AMResponse<FollowingModel>>(activity) {
          @Override
          public void onResponse(Response<AMResponse<FollowingModel>> response) {
            if (response.body().success == false) {
              return;
            }

            FollowingManager.getInstance().addFollowing(response.body().data);
            updateHeartButton();
            Toast.makeText(activity,
                String.format(activity.getString(R.string.following_start),activity.getProfileUser().getNickname()),
                Toast.LENGTH_SHORT).show();
          }

          @Override
          public void onFailure(Throwable throwable) {
          }
        });
  }

  /**
   * Looks up the following record id in FollowingManager, and -1 ends the call with no request. A
   * successful response removes the user from the manager, redraws the heart and shows the
   * stop-following toast.
   */
  private void unfollow(UserModel users) {
    long followingId = FollowingManager.getInstance().getFollowingId(users.getUserId());
    if (followingId == -1) {
      return;
    }

    ApiFactory.INSTANCE.getApiForActivity(activity)
        .removeFollowee(AppSession.getInstance().getToken(), followingId)
        .enqueue(new AMCallback<AMResponse<EmptyResponse>>(activity) {
          @Override
          public void onResponse(Response<AMResponse<EmptyResponse>> response) {
            if (response.body().success == false) {
              return;
            }
            FollowingManager.getInstance().removeFollowing(users);
            updateHeartButton();
            Toast.makeText(activity,
                String.format(activity.getString(R.string.following_end),activity.getProfileUser().getNickname()),
                Toast.LENGTH_SHORT).show();
          }

          @Override
          public void onFailure(Throwable throwable) {
          }
        });
  }

  /**
   * Chooses the icon from FollowingManager, not from the last click, so it matches the manager
   * after either request completes.
   */
  private void updateHeartButton() {
    if (FollowingManager.getInstance().isFollowing(activity.getProfileUser().getUserId())) {
      activity.heartBtn.setImageDrawable(profileView.heartOn);
    } else {
      activity.heartBtn.setImageDrawable(profileView.heartOff);
    }
  }

  private void openPreferences() {
    Intent intent = new Intent(activity, OtherPreferenceActivity.class);
    intent.putExtra("INTENT_USER_ID", activity.getProfileUser().getUserId());
    activity.startActivity(intent);
  }



  @Override
  public void bindViews() {
    // One listener serves both views and tells them apart by identity: the heart toggles follow
    // state and the image opens the image viewer.
    View.OnClickListener listener = new View.OnClickListener() {
      @Override
      public void onClick(final View view) {
        if (view == activity.heartBtn) {
          if (FollowingManager.getInstance().isFollowing(activity.getProfileUser().getUserId())) {
            unfollow(activity.getProfileUser());
          } else {
            follow(activity.getProfileUser());
          }
        } else if (view == activity.profileImageView) {
          // The viewer is skipped when the image URL is null or equals the flavor's default male
          // avatar URL.
          if (activity.getProfileUser().getImageUrl() != null && !activity.getProfileUser().getImageUrl().equals(FlavorConfig.INSTANCE.getDefaultMaleAvatarUrl())) {
            Intent intent = new Intent(activity, ImageActivity.class);
            intent.putExtra("INTENT_IMAGE_ACTIVITY_URL", activity.getProfileUser().getImageUrl());
            intent.putExtra("INTENT_IMAGE_ACTIVITY_USERMODEL", activity.getProfileUser());
            intent.putExtra("INTENT_IMAGE_ACTIVITY_FROM_TO", "profileImage");
            activity.startActivity(intent);
          }
        }
      }
    };
    // setClickListeners also makes both views visible.
    setClickListeners(listener, activity.heartBtn, activity.profileImageView);

    activity.backBtnTextView.setText(activity.getProfileUser().getNickname());

    profileView = new ProfileFemaleToMale(activity) {

      @Override
      public void onClickStartChat() {
        ChatRoomActivity.start(activity,activity.getProfileUser().getUserId());
      }

    };

    profileView.setProfileInfo(
        activity.getProfileUser().getLocation(),
        activity.getProfileUser().getNickname(),
        activity.getProfileUser().getAgeString(activity),
        activity.getProfileUser().getLocale());

    profileView.setDistance(activity.getProfileUser().getDistance(activity));

    UserGrade userGrade = activity.getProfileUser().getGrade();
    profileView.gradeImageView.setImageDrawable(userGrade.getVipIcon(activity));
    profileView.gradeTextView.setText(userGrade.getLabel(activity));
    profileView.gradeTextView.setTextColor(userGrade.getColor());

    String ranking;
    // A user without a ranking gets the fixed none text instead of a formatted rank.
    if (activity.getProfileUser().hasRanking()) {
      ranking = String.format(activity.getString(R.string.ranking), activity.getProfileUser().getRanking());
    } else {
      ranking = activity.getString(R.string.ranking_none);
    }
    profileView.rankTextView.setText(ranking);
    profileView.starTextView.setText(activity.getProfileUser().getFormattedStar());
    profileView.pinTextView.setText(activity.getProfileUser().getFormattedPin());

    // The view is attached before the heart is set because updateHeartButton reads the heart
    // drawables from profileView.
    addToContainer(profileView);

    updateHeartButton();


    // With no preference info text the whole block hides. Otherwise the more button shows only
    // past six preferences, so six keeps it hidden and seven shows it; here it opens the
    // preference screen with no payment step.
    if(activity.getProfileUser().getPreferenceInfo(activity) == null){
      profileView.findViewById(R.id.profile_pref_view).setVisibility(View.GONE);
    }else {
      profileView.findViewById(R.id.profile_pref_view).setVisibility(View.VISIBLE);

      if(activity.getProfileUser().getPreferences().size() <= 6){
        profileView.findViewById(R.id.profile_more).setVisibility(View.GONE);
      }else {
        profileView.findViewById(R.id.profile_more).setVisibility(View.VISIBLE);
      }
      profileView.findViewById(R.id.profile_more).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

          openPreferences();
        }
      });
      
      ((TextView) profileView.findViewById(R.id.profile_pref_textview)).setText(activity.getProfileUser().getPreferenceInfo(activity));
    }
  }

  /**
   * An existing view gets only its basic info, distance and heart updated, and grade, ranking and
   * preference data stay as first bound. With no view yet, the full bindViews runs.
   */
  @Override
  public void refresh() {
    if (profileView != null) {
      profileView.setProfileInfo(
          activity.getProfileUser().getLocation(),
          activity.getProfileUser().getNickname(),
          activity.getProfileUser().getAgeString(activity),
          activity.getProfileUser().getLocale());

      profileView.setDistance(activity.getProfileUser().getDistance(activity));

      updateHeartButton();
    } else {
      bindViews();
    }
  }
}
