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

/**
 * Fills the profile container with a ProfileFemaleToMale view. bindViews must run before any heart
 * update, because the heart icons are read from profileView.
 */
public class FemaleProfileSection extends ProfileSection {
  private ProfileActivity activity2;
  ProfileFemaleToMale profileView = null;

  public FemaleProfileSection(ProfileActivity activity) {
    super(activity);
    activity2 = activity;
  }


  /**
   * The local FollowingManager and the heart icon change only after the server reports success. A
   * failed call leaves both as they were.
   */
  private void follow(UserModel users) {
    ApiFactory.INSTANCE.getApiForActivity(activity2)
        .addFollowee(AppSession.getInstance().getToken(), AppSession.getInstance().currentUser.getUserId(), users.getUserId())
        .enqueue(new AMCallback<AMResponse<FollowingModel>>(activity2) {
          @Override
          public void onResponse(Response<AMResponse<FollowingModel>> response) {
            if (response.body().success == false) {
              return;
            }

            FollowingManager.getInstance().addFollowing(response.body().data);
            updateHeartButton();
            Toast.makeText(activity2,
                String.format(activity2.getString(R.string.following_start),activity2.getProfileUser().getNickname()),
                Toast.LENGTH_SHORT).show();
          }

          @Override
          public void onFailure(Throwable throwable) {
          }
        });
  }

  private void unfollow(UserModel users) {
    // A value of -1 means no following record is held locally, so no request is sent.
    long followingId = FollowingManager.getInstance().getFollowingId(users.getUserId());
    if (followingId == -1) {
      return;
    }

    ApiFactory.INSTANCE.getApiForActivity(activity2)
        .removeFollowee(AppSession.getInstance().getToken(), followingId)
        .enqueue(new AMCallback<AMResponse<EmptyResponse>>(activity2) {
          @Override
          public void onResponse(Response<AMResponse<EmptyResponse>> response) {
            if (response.body().success == false) {
              return;
            }
            // Local removal is keyed by the user, not by followingId.
            FollowingManager.getInstance().removeFollowing(users);
            updateHeartButton();
            Toast.makeText(activity2,
                String.format(activity2.getString(R.string.following_end),activity2.getProfileUser().getNickname()),
                Toast.LENGTH_SHORT).show();
          }

          @Override
          public void onFailure(Throwable throwable) {
          }
        });
  }

  private void updateHeartButton() {
    if (FollowingManager.getInstance().isFollowing(activity2.getProfileUser().getUserId())) {
      activity2.heartBtn.setImageDrawable(profileView.heartOn);
    } else {
      activity2.heartBtn.setImageDrawable(profileView.heartOff);
    }
  }

  private void openPreferences() {
    Intent intent = new Intent(activity2, OtherPreferenceActivity.class);
    intent.putExtra("INTENT_USER_ID", activity2.getProfileUser().getUserId());
    activity2.startActivity(intent);
  }



  @Override
  public void bindViews() {
    // One listener serves both views and picks the action by comparing the clicked view by
    // identity.
    View.OnClickListener listener = new View.OnClickListener() {
      @Override
      public void onClick(final View view) {
        if (view == activity2.heartBtn) {
          if (FollowingManager.getInstance().isFollowing(activity2.getProfileUser().getUserId())) {
            unfollow(activity2.getProfileUser());
          } else {
            follow(activity2.getProfileUser());
          }
        } else if (view == activity2.profileImageView) {
          // A missing image or the default male avatar opens no viewer.
          if (activity2.getProfileUser().getImageUrl() != null && !activity2.getProfileUser().getImageUrl().equals(FlavorConfig.INSTANCE.getDefaultMaleAvatarUrl())) {
            Intent intent = new Intent(activity2, ImageActivity.class);
            intent.putExtra("INTENT_IMAGE_ACTIVITY_URL", activity2.getProfileUser().getImageUrl());
            intent.putExtra("INTENT_IMAGE_ACTIVITY_USERMODEL", activity2.getProfileUser());
            intent.putExtra("INTENT_IMAGE_ACTIVITY_FROM_TO", "profileImage");
            activity2.startActivity(intent);
          }
        }
      }
    };
    // This call also makes the heart and image views visible.
    setClickListeners(listener, activity2.heartBtn, activity2.profileImageView);

    activity2.backBtnTextView.setText(activity2.getProfileUser().getNickname());

    profileView = new ProfileFemaleToMale(activity2) {

      @Override
      public void onClickStartChat() {
        ChatRoomActivity.start(activity2,activity2.getProfileUser().getUserId());
      }

    };

    profileView.setProfileInfo(
        activity2.getProfileUser().getLocation(),
        activity2.getProfileUser().getNickname(),
        activity2.getProfileUser().getAgeString(activity2),
        activity2.getProfileUser().getLocale());

    profileView.setDistance(activity2.getProfileUser().getDistance(activity2));

    UserGrade userGrade = activity2.getProfileUser().getGrade();
    profileView.gradeImageView.setImageDrawable(userGrade.getVipIcon(activity2));
    profileView.gradeTextView.setText(userGrade.getLabel(activity2));
    profileView.gradeTextView.setTextColor(userGrade.getColor());

    String ranking;
    if (activity2.getProfileUser().hasRanking()) {
      ranking = String.format(activity2.getString(R.string.ranking), activity2.getProfileUser().getRanking());
    } else {
      ranking = activity2.getString(R.string.ranking_none);
    }
    profileView.rankTextView.setText(ranking);
    profileView.starTextView.setText(activity2.getProfileUser().getFormattedStar());
    profileView.pinTextView.setText(activity2.getProfileUser().getFormattedPin());

    addToContainer(profileView);

    updateHeartButton();


    // The whole preference block is hidden when getPreferenceInfo returns null.
    if(activity2.getProfileUser().getPreferenceInfo(activity2) == null){
      profileView.findViewById(R.id.profile_pref_view).setVisibility(View.GONE);
    }else {
      profileView.findViewById(R.id.profile_pref_view).setVisibility(View.VISIBLE);

      // "More" appears only beyond six preferences: six entries hide it, seven show it. Here it
      // opens the preference screen directly, with no payment step.
      if(activity2.getProfileUser().getPreferences().size() <= 6){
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
      
      ((TextView) profileView.findViewById(R.id.profile_pref_textview)).setText(activity2.getProfileUser().getPreferenceInfo(activity2));
    }
  }

  /**
   * A view that is already built only gets location, nickname, age, locale, distance and heart
   * state updated. Grade, rank, star, pin and preferences keep their bound values. The first call
   * builds everything.
   */
  @Override
  public void refresh() {
    if (profileView != null) {
      profileView.setProfileInfo(
          activity2.getProfileUser().getLocation(),
          activity2.getProfileUser().getNickname(),
          activity2.getProfileUser().getAgeString(activity2),
          activity2.getProfileUser().getLocale());

      profileView.setDistance(activity2.getProfileUser().getDistance(activity2));

      updateHeartButton();
    } else {
      bindViews();
    }
  }
}
