package app.profile;

import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ahing.korean.R;

import java.io.IOException;

import kr.co.weltalio.amasia.common.album.open.OpenAlbumActivity;
import kr.co.weltalio.amasia.common.profile.ProfileActivity;
import kr.co.weltalio.amasia.common.profile.sub.view.ProfileMaleToFemale;
import kr.co.weltalio.amasia.common.publish.PublishActivity;
import kr.co.weltalio.amasia.common.publish.PublishManager;
import kr.co.weltalio.amasia.main.chatlist.chatroom.ChatRoomActivity;
import kr.co.weltalio.amasia.main.followinglist.FollowingManager;
import kr.co.weltalio.amasia.main.myinfo.setting.block.BlockManager;
import kr.co.weltalio.amasia.model.FollowingModel;
import kr.co.weltalio.amasia.model.MessageModel;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.network.JsonBodyBuilder;
import kr.co.weltalio.amasia.payment.PurchasePinDialog;
import kr.co.weltalio.amasia.payment.PurchaseStarDialog;
import kr.co.weltalio.amasia.ui.ImageActivity;
import kr.co.weltalio.amasia.ui.OtherPreferenceActivity;
import kr.co.weltalio.amasia.ui.SendStarDialog;
import kr.co.weltalio.amasia.util.AdPopcornHelper;
import kr.co.weltalio.amasia.util.ChatMessenger;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;

import app.constants.AppFlavor;
import app.constants.FlavorConfig;

import session.AppSession;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import response.EmptyResponse;

/**
 * Fills the profile container with a ProfileMaleToFemale view and handles follow, voice greeting,
 * publish, star sending and paid preferences.
 */
public class MaleProfileSection extends ProfileSection {
  ProfileMaleToFemale profileView = null;
  private ProfileActivity activity3;
  /**
   * Non-null only while a voice greeting is loaded or playing. onViewClicked relies on this to
   * toggle between play and stop.
   */
  private MediaPlayer player;

  private void showPinPurchaseDialog() {
    BasicDialogFactory.showConfirm(activity3, activity3.getString(R.string.more_not_enough_pin))
        //광고보고 핀 얻기
        .setLeftText(activity3.getString(R.string.purchase_pin_for_free))
        .setLeftListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            AdPopcornHelper.showOfferWall(activity3);
          }
        })
        .setPositiveText(activity3.getString(R.string.purchase_pin_title))
        .setPositiveListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            new PurchasePinDialog(activity3).show();
          }
        })
        .show();
  }

  public MaleProfileSection(ProfileActivity activity) {
    super(activity);
    activity3 = activity;
  }


  private void follow(UserModel users) {
    ApiFactory.INSTANCE.getApiForActivity(activity3)
        .addFollowee(AppSession.getInstance().getToken(), AppSession.getInstance().currentUser.getUserId(), users.getUserId())
        .enqueue(new AMCallback<AMResponse<FollowingModel>>(activity3) {
          @Override
          public void onResponse(Response<AMResponse<FollowingModel>> response) {
            if (response.body().success == false) {
              return;
            }

            FollowingManager.getInstance().addFollowing(response.body().data);
            updateHeartButton();
            Toast.makeText(activity3,
                String.format(activity3.getString(R.string.following_start),activity3.getProfileUser().getNickname()),
                Toast.LENGTH_SHORT).show();
          }

          @Override
          public void onFailure(Throwable throwable) {
          }
        });
  }

  private void unfollow(UserModel users) {
    long followingId = FollowingManager.getInstance().getFollowingId(users.getUserId());
    if (followingId == -1) {
      return;
    }

    ApiFactory.INSTANCE.getApiForActivity(activity3)
        .removeFollowee(AppSession.getInstance().getToken(), followingId)
        .enqueue(new AMCallback<AMResponse<EmptyResponse>>(activity3) {
          @Override
          public void onResponse(Response<AMResponse<EmptyResponse>> response) {
            if (response.body().success == false) {
              return;
            }
            FollowingManager.getInstance().removeFollowing(users);
            updateHeartButton();
            Toast.makeText(activity3,
                String.format(activity3.getString(R.string.following_end),activity3.getProfileUser().getNickname()),
                Toast.LENGTH_SHORT).show();
          }

          @Override
          public void onFailure(Throwable throwable) {
          }
        });
  }


//구매가 안되어있으면 업로드 타는 코드.
  private void payForPreference(){
    // The purchase key is "<viewer id>_<profile user id>"; for example, viewer 12 and profile 34
    // give "12_34". checkPreferencePayment sends the same key.
    String id = AppSession.getInstance().currentUser.getUserId() + "_" + activity3.getProfileUser().getUserId();
        JsonBodyBuilder b2 = new JsonBodyBuilder();
    b2.put("userId", AppSession.getInstance().currentUser.getUserId());
    b2.put("id", id);
    ApiFactory.INSTANCE.getApiForActivity(activity3)
        .addPreferencePaid(AppSession.getInstance().getToken(), b2.build())
        .enqueue(new AMCallback<AMResponse<EmptyResponse>>(activity3){
          @Override
          public void onFailure(Throwable throwable) {

          }

          @Override
          public void onResponse(Response<AMResponse<EmptyResponse>> response) {
            if(response.body().success){
              // Only the local pin count is lowered here, matching the 100-pin threshold checked
              // before paying. With 150 pins the user is left with 50.
              AppSession.getInstance().currentUser.addPin(-100);
              openPreferences();
            }
          }
        });
  }


  // 구매가 이미 되있으면 백엔드쪽에서 SUCCESS 타고, 구매가 되어있지 않으면 백엔드쪽에서 FAIL 타는 코드.
  private void checkPreferencePayment(){
    String id = AppSession.getInstance().currentUser.getUserId() + "_" + activity3.getProfileUser().getUserId();
    ApiFactory.INSTANCE.getApiForActivity(activity3)
        .checkPreferencePaid(AppSession.getInstance().getToken(), id)
        .enqueue(new AMCallback<AMResponse<EmptyResponse>>(activity3) {
          @Override
          public void onResponse(Response<AMResponse<EmptyResponse>> resp) {
            // Success means the preferences are already paid for, so the screen opens with no
            // charge. Otherwise the user is asked to pay.
            if (resp.body().success) {
              openPreferences();
            } else {

              BasicDialogFactory.showConfirm(activity3, String.format(activity3.getString(R.string.preference_other_buy), activity3.getProfileUser().getNickname()))
                  .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                      // Below 100 pins no purchase request is made. The user is sent to the pin
                      // purchase or offerwall choice instead.
                      if (AppSession.getInstance().currentUser.getPin() < 100) {
                        showPinPurchaseDialog();
                        return;
                      }
                      payForPreference();
                    }
                  })
              .show();
            }


          }

          @Override
          public void onFailure(Throwable throwable) {

          }
        });
  }


  /**
   * Expects a JSON object with a string "url" field. Malformed JSON or a missing key yields an
   * empty string.
   */
  private String parseUrl(String json) {
    try {
      JSONObject jsonObject = new JSONObject(json);
      return jsonObject.getString("url");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return "";
  }


  private void onViewClicked(final View view) {
    if (view == activity3.heartBtn) {

      if (FollowingManager.getInstance().isFollowing(activity3.getProfileUser().getUserId())) {
        unfollow(activity3.getProfileUser());
      } else {
        follow(activity3.getProfileUser());
      }
    } else if (view == activity3.profileImageView) {

      if (activity3.getProfileUser().getImageUrl() == null || activity3.getProfileUser().getImageUrl().equals(FlavorConfig.INSTANCE.getDefaultFemaleAvatarUrl())) {
        return;
      }
      Intent intent = new Intent(activity3, ImageActivity.class);
      intent.putExtra("INTENT_IMAGE_ACTIVITY_URL", activity3.getProfileUser().getImageUrl());
      intent.putExtra("INTENT_IMAGE_ACTIVITY_FROM_TO", "profileImage");
      intent.putExtra("INTENT_IMAGE_ACTIVITY_USERMODEL", activity3.getProfileUser());

      activity3.startActivity(intent);
    } else if (view == activity3.voicePlayBtn) {
      logDebug("play voice");
      // A non-null player means something is loaded, so a tap stops it. Otherwise the tap starts
      // the greeting.
      if (player == null) {
        playVoice(activity3.getProfileUser().getVoiceGreetingMessage());
      } else {
        stopVoice();
      }
    } else if (view == activity3.publishImageBtn || view == activity3.extendView) {
      Intent intent = new Intent(activity3, PublishActivity.class);
      intent.putExtra("PUB_USER", activity3.getProfileUser().getUserId());
      activity3.startActivity(intent);
    }
  }

  public void stopVoice(){
    // The voice button is reset first, even when there is no player.
    activity3.updateVoiceButton(false);
    if (player == null) return;

    // If the player is in a bad state, the IllegalStateException is swallowed so the reference is
    // still cleared below.
    try {
      if (player.isPlaying()) {
        player.stop();
      }
      player.release();
    } catch (IllegalStateException e) {
    }
    // Clearing the field is what lets the next tap play again.
    player = null;
  }
  private void playVoice(String data){
    // Any previous player is released first, so only one MediaPlayer exists at a time.
    stopVoice();
    activity3.updateVoiceButton(true);
    player = new MediaPlayer();
    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
    try {

      player.setDataSource(parseUrl(data));
      // prepareAsync() returns at once and playback starts in onPrepared. An IOException is
      // printed, and the player is released and cleared.
      player.prepareAsync();
    } catch (IOException e) {
      e.printStackTrace();
      stopVoice();
      return;
    }
    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

      @Override
      public void onPrepared(MediaPlayer mp) {
        player.start();
      }
    });

    // On completion the player is released and the button reset, the same as a manual stop.
    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(MediaPlayer mediaPlayer) {
        stopVoice();
      }
    });

  }



  @Override
  public void bindViews() {

    View.OnClickListener listener = view -> onViewClicked(view);

    // All these views are made visible here. updateButtons and the voice check below then hide the
    // ones that don't apply, so this call must stay before them.
    setClickListeners(listener,
        activity3.heartBtn,
        activity3.pinInfoView,
        activity3.profileImageView, activity3.voicePlayBtn, activity3.publishImageBtn, activity3.extendView);
    activity3.backBtnTextView.setText(activity3.getProfileUser().getNickname());
    profileView = new ProfileMaleToFemale(activity3) {
      @Override
      public void onClickStartChat() {
        ChatRoomActivity.start(activity3,activity3.getProfileUser().getUserId());
      }

      @Override
      public void onClickGallery() {
        logDebug("onClickGallery");
        // The check uses only flavor constants, not the profile user. When either app name is
        // "ahing", the album never opens and a toast shows instead.
        if("ahing".equals(AppFlavor.AMASIA.getAppName()) || "ahing".equals(AppFlavor.AMASIA_ONESTORE.getAppName())){
          Toast.makeText(activity3, activity3.getString(R.string.album_limit_info1),
              Toast.LENGTH_SHORT).show();
          return;
        }

        Intent intent = new Intent(activity3, OpenAlbumActivity.class);
        intent.putExtra("INTENT_OPENALBUM_USER", activity3.getProfileUser());
        activity3.startActivity(intent);

      }

      @Override
      public void onClickSendStar() {
        sendStar();
      }
    };

    // Needs profileView assigned first, because it sets publisherIntroduce.
    updateButtons();

    profileView.setProfileInfo(
        activity3.getProfileUser().getLocation(),
        activity3.getProfileUser().getNickname(),
        activity3.getProfileUser().getAgeString(activity3),
        activity3.getProfileUser().getLocale());

    profileView.setDistance(activity3.getProfileUser().getDistance(activity3));
    addToContainer(profileView);

    updateHeartButton();

    if (activity3.getProfileUser().hasNewAlbum()) {
      profileView.findViewById(R.id.gallery_new_imageview).setVisibility(View.VISIBLE);
    } else {
      profileView.findViewById(R.id.gallery_new_imageview).setVisibility(View.GONE);
    }

    if(activity3.getProfileUser().getVoiceGreetingMessage() == null){
      activity3.voicePlayBtn.setVisibility(View.GONE);

    } else {
      activity3.voicePlayBtn.setVisibility(View.VISIBLE);
    }

    if(activity3.getProfileUser().getPreferenceInfo(activity3) == null){
      profileView.findViewById(R.id.profile_pref_view).setVisibility(View.GONE);
    }else {
      profileView.findViewById(R.id.profile_pref_view).setVisibility(View.VISIBLE);

      // "More" appears only beyond six preferences: six entries hide it, seven show it.
      if(activity3.getProfileUser().getPreferences().size() <= 6){
        profileView.findViewById(R.id.profile_more).setVisibility(View.GONE);
      }else {
        profileView.findViewById(R.id.profile_more).setVisibility(View.VISIBLE);
      }
      profileView.findViewById(R.id.profile_more).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // This goes through the payment check rather than opening the preference screen
          // directly.
          checkPreferencePayment();
        }
      });
      ((TextView) profileView.findViewById(R.id.profile_pref_textview)).setText(activity3.getProfileUser().getPreferenceInfo(activity3));
    }
    // The gallery view is hidden at the end of every bind and refresh, whatever the new-album
    // marker above was set to.
    profileView.findViewById(R.id.gallery).setVisibility(View.GONE);
  }

  private void sendStar() {
    Dialog dialog;
    // Blocked users get only an alert, and no star dialog is shown.
    boolean isBlocked = BlockManager.getInstance().isBlocked(activity3.getProfileUser().getUserId());

    if(isBlocked) {
      dialog = BasicDialogFactory.showMessage(activity3,activity3.getString(R.string.block_info));
    }else {
      dialog = new SendStarDialog(activity3, new SendStarDialog.SendStarListener() {
        @Override
        public void onStarSend(final int starCount) {
          activity3.showProgressDialog();
          new ChatMessenger(
              activity3.getProfileUser().getUserId(),
              activity3.getProfileUser().getChatPin(),
              new ChatMessenger.MessageCallback() {

                @Override
                public void onMessage(MessageModel messageModel) {
                  // The local star balance drops by the amount sent; for example, 20 stars minus 5
                  // sent leaves 15.
                  AppSession.getInstance().currentUser.addStar(-starCount);
                  // The toast, the dialog dismissal and refresh are posted to the UI thread with
                  // runOnUiThread.
                  activity3.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                      String text = String.format(activity3.getString(R.string.chat_room_sent_star), activity3.getProfileUser().getNickname(), String.valueOf(starCount));
                      Toast.makeText(activity3, text, Toast.LENGTH_SHORT).show();

                      activity3.dismissProgressDialog();
                      refresh();
                    }
                  });
                }
              }).sendStar(starCount);
        }

        @Override
        public void onPurchaseStar() {
          PurchaseStarDialog dialog = new PurchaseStarDialog(activity3);
          dialog.setListener(purchaseStarListener);
          dialog.show();
        }

        @Override
        public void onNotEnoughStars() {

        }
      });
    }

    dialog.show();
  }
  /**
   * Buying stars needs pins. When pins run short, the pin purchase dialog opens.
   */
  private PurchaseStarDialog.OnStarPurchaseListener purchaseStarListener = new PurchaseStarDialog.OnStarPurchaseListener() {
    @Override
    public void onStarPurchased(int starCount) {

    }

    @Override
    public void onInsufficientPin() {
      PurchasePinDialog dialog = new PurchasePinDialog(activity3);
      dialog.setListener(new PurchasePinDialog.OnPurchaseListener() {
        @Override
        public void onPinPurchased(int pinCount) {

        }
      });
      dialog.show();
    }
  };

  private void updateHeartButton() {
    if (FollowingManager.getInstance().isFollowing(activity3.getProfileUser().getUserId())) {
      activity3.heartBtn.setImageDrawable(profileView.heartOn);
    } else {
      activity3.heartBtn.setImageDrawable(profileView.heartOff);
    }
  }

  /**
   * Publisher profiles hide the heart and show publish controls according to PublishManager. Other
   * profiles hide every publish control and show the heart.
   */
  private void updateButtons() {
    if (activity3.getProfileUser().isPublisher()) {
      activity3.heartBtn.setVisibility(View.GONE);
      profileView.publisherIntroduce.setVisibility(View.VISIBLE);

      if (PublishManager.getInstance().isPublished(activity3.getProfileUser().getUserId())) {

        activity3.publishImageBtn.setVisibility(View.GONE);
        activity3.publishHintTextview.setVisibility(View.GONE);
        activity3.extendView.setVisibility(View.VISIBLE);
        activity3.publishRemainTextView.setVisibility(View.VISIBLE);
        // The remaining days are set as plain text through string concatenation.
        activity3.publishRemainTextView.setText("" + PublishManager.getInstance().getPublish(activity3.getProfileUser().getUserId()).getRemainDays(activity3));

      } else {
        activity3.publishImageBtn.setVisibility(View.VISIBLE);
        activity3.publishHintTextview.setVisibility(View.VISIBLE);
        activity3.extendView.setVisibility(View.GONE);
        activity3.publishRemainTextView.setVisibility(View.GONE);
      }
    } else {
      activity3.heartBtn.setVisibility(View.VISIBLE);
      activity3.publishImageBtn.setVisibility(View.GONE);
      activity3.publishHintTextview.setVisibility(View.GONE);
      activity3.extendView.setVisibility(View.GONE);
      activity3.publishRemainTextView.setVisibility(View.GONE);

      profileView.publisherIntroduce.setVisibility(View.GONE);
    }
  }


  private void openPreferences() {
    Intent intent = new Intent(activity3, OtherPreferenceActivity.class);
    intent.putExtra("INTENT_USER_ID", activity3.getProfileUser().getUserId());
    activity3.startActivity(intent);
  }


  @Override
  public void refresh() {
    // When profileView is null, bindViews builds it first. The steps after this if/else rely on
    // that, since they call findViewById on profileView.
    if (profileView != null) {
      profileView.setProfileInfo(
          activity3.getProfileUser().getLocation(),
          activity3.getProfileUser().getNickname(),
          activity3.getProfileUser().getAgeString(activity3),
          activity3.getProfileUser().getLocale());

      profileView.setDistance(activity3.getProfileUser().getDistance(activity3));
      updateHeartButton();
    } else {
      bindViews();
    }

    if (activity3.getProfileUser().hasNewAlbum()) {
      profileView.findViewById(R.id.gallery_new_imageview).setVisibility(View.VISIBLE);
    } else {
      profileView.findViewById(R.id.gallery_new_imageview).setVisibility(View.GONE);
    }

    if(activity3.getProfileUser().getVoiceGreetingMessage() == null){
      activity3.voicePlayBtn.setVisibility(View.GONE);
    } else {
      activity3.voicePlayBtn.setVisibility(View.VISIBLE);
    }

    // Runs again so the publish controls follow the current PublishManager state.
    updateButtons();
    profileView.findViewById(R.id.gallery).setVisibility(View.GONE);
  }

}
