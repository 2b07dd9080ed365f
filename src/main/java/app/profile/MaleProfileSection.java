/*
 * Fills a profile screen section for the user shown by the hosting ProfileActivity. On top of
 * following, it adds voice greeting playback, publish controls, star sending, an album entry and
 * paid access to the full preference list. bindViews routes clicks on the activity's shared
 * buttons to onViewClicked, creates the profile view, sets button visibility through updateButtons
 * and fills the basic fields. player holds at most one MediaPlayer; playVoice and stopVoice create
 * and release it and keep the activity's voice button in step. The session pin and star balances
 * are lowered locally only inside response or message callbacks.
 */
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

public class MaleProfileSection extends ProfileSection {
  /**
   * Null until bindViews runs; updateHeartButton, updateButtons and the later part of refresh all
   * dereference it.
   */
  ProfileMaleToFemale profileView = null;
  private ProfileActivity activity;
  /**
   * Non-null while a voice greeting is loading or playing, and the voice button uses null to
   * choose between play and stop.
   */
  private MediaPlayer player;

  /**
   * Shown when the pin balance is too low. The left button opens the ad offer wall and the
   * positive button opens the pin purchase dialog.
   */
  private void showPinPurchaseDialog() {
    BasicDialogFactory.showConfirm(activity, activity.getString(R.string.more_not_enough_pin))
        //광고보고 핀 얻기
        .setLeftText(activity.getString(R.string.purchase_pin_for_free))
        .setLeftListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            AdPopcornHelper.showOfferWall(activity);
          }
        })
        .setPositiveText(activity.getString(R.string.purchase_pin_title))
        .setPositiveListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            new PurchasePinDialog(activity).show();
          }
        })
        .show();
  }

  public MaleProfileSection(ProfileActivity activity) {
    super(activity);
    this.activity = activity;
  }


  /**
   * Sends the add request with the session token. Only a body whose success flag is true stores
   * the new following record, redraws the heart and shows a toast.
   */
  private void follow(UserModel user) {
    ApiFactory.INSTANCE.getApiForActivity(activity)
        .addFollowee(AppSession.getInstance().getToken(), AppSession.getInstance().currentUser.getUserId(), user.getUserId())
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
   * A -1 following id from FollowingManager ends the call with no request; on a successful
   * response the user leaves the manager and the heart is redrawn.
   */
  private void unfollow(UserModel user) {
    long followingId = FollowingManager.getInstance().getFollowingId(user.getUserId());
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
            FollowingManager.getInstance().removeFollowing(user);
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


//구매가 안되어있으면 업로드 타는 코드.
  private void payForPreference(){
    // The purchase key joins the viewer's id and the profile user's id with an underscore, so ids
    // 12 and 34 give 12_34. checkPreferencePayment builds the same key, and the two must stay in
    // step.
    String id = AppSession.getInstance().currentUser.getUserId() + "_" + activity.getProfileUser().getUserId();
        JsonBodyBuilder b2 = new JsonBodyBuilder();
    b2.put("userId", AppSession.getInstance().currentUser.getUserId());
    b2.put("id", id);
    ApiFactory.INSTANCE.getApiForActivity(activity)
        .addPreferencePaid(AppSession.getInstance().getToken(), b2.build())
        .enqueue(new AMCallback<AMResponse<EmptyResponse>>(activity){
          @Override
          public void onFailure(Throwable throwable) {

          }

          @Override
          public void onResponse(Response<AMResponse<EmptyResponse>> response) {
            // On success the local pin balance drops by 100, the same amount
            // checkPreferencePayment requires, and then the preference screen opens.
            if(response.body().success){
              AppSession.getInstance().currentUser.addPin(-100);
              openPreferences();
            }
          }
        });
  }


  // 구매가 이미 되있으면 백엔드쪽에서 SUCCESS 타고, 구매가 되어있지 않으면 백엔드쪽에서 FAIL 타는 코드.
  private void checkPreferencePayment(){
    String id = AppSession.getInstance().currentUser.getUserId() + "_" + activity.getProfileUser().getUserId();
    ApiFactory.INSTANCE.getApiForActivity(activity)
        .checkPreferencePaid(AppSession.getInstance().getToken(), id)
        .enqueue(new AMCallback<AMResponse<EmptyResponse>>(activity) {
          @Override
          public void onResponse(Response<AMResponse<EmptyResponse>> resp) {
            // A true success flag means access was already bought; otherwise a confirm dialog
            // offers the purchase.
            if (resp.body().success) {
              openPreferences();
            } else {

              BasicDialogFactory.showConfirm(activity, String.format(activity.getString(R.string.preference_other_buy), activity.getProfileUser().getNickname()))
                  .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                      // A balance below 100 leads to the pin purchase dialog instead of paying: 99
                      // pins shows the dialog and 100 pays.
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
   * Reads the url field from the greeting JSON. Malformed JSON or a missing field prints the stack
   * trace and returns an empty string.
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


  /**
   * Handles every view passed to setClickListeners in bindViews and tells them apart by identity.
   */
  private void onViewClicked(final View view) {
    if (view == activity.heartBtn) {

      if (FollowingManager.getInstance().isFollowing(activity.getProfileUser().getUserId())) {
        unfollow(activity.getProfileUser());
      } else {
        follow(activity.getProfileUser());
      }
    } else if (view == activity.profileImageView) {

      // A null image URL, or one equal to the flavor's default female avatar URL, leaves the click
      // with no effect.
      if (activity.getProfileUser().getImageUrl() == null || activity.getProfileUser().getImageUrl().equals(FlavorConfig.INSTANCE.getDefaultFemaleAvatarUrl())) {
        return;
      }
      Intent intent = new Intent(activity, ImageActivity.class);
      intent.putExtra("INTENT_IMAGE_ACTIVITY_URL", activity.getProfileUser().getImageUrl());
      intent.putExtra("INTENT_IMAGE_ACTIVITY_FROM_TO", "profileImage");
      intent.putExtra("INTENT_IMAGE_ACTIVITY_USERMODEL", activity.getProfileUser());

      activity.startActivity(intent);
    } else if (view == activity.voicePlayBtn) {
      logDebug("play voice");
      // The voice button toggles: with no player it starts playback, and an existing player is
      // stopped.
      if (player == null) {
        playVoice(activity.getProfileUser().getVoiceGreetingMessage());
      } else {
        stopVoice();
      }
    } else if (view == activity.publishImageBtn || view == activity.extendView) {
      Intent intent = new Intent(activity, PublishActivity.class);
      intent.putExtra("PUB_USER", activity.getProfileUser().getUserId());
      activity.startActivity(intent);
    }
  }

  /**
   * Resets the voice button first, so the UI shows stopped even when no player exists. An
   * IllegalStateException from stop or release is ignored, and player is cleared in every case so
   * the next click starts playback again.
   */
  public void stopVoice(){
    activity.updateVoiceButton(false);
    if (player == null) return;

    try {
      if (player.isPlaying()) {
        player.stop();
      }
      player.release();
    } catch (IllegalStateException e) {
    }
    player = null;
  }
  /**
   * stopVoice runs first so any earlier player is released before a new one replaces it.
   */
  private void playVoice(String data){
    stopVoice();
    activity.updateVoiceButton(true);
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
    // Playback starts only once asynchronous preparation finishes. On completion stopVoice
    // releases the player and resets the button.
    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

      @Override
      public void onPrepared(MediaPlayer mp) {
        player.start();
      }
    });

    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(MediaPlayer mediaPlayer) {
        stopVoice();
      }
    });

  }



  @Override
  public void bindViews() {

    // setClickListeners makes every listed view visible, so updateButtons must run after it to
    // hide the publish controls that do not apply.
    View.OnClickListener listener = view -> onViewClicked(view);

    setClickListeners(listener,
        activity.heartBtn,
        activity.pinInfoView,
        activity.profileImageView, activity.voicePlayBtn, activity.publishImageBtn, activity.extendView);
    activity.backBtnTextView.setText(activity.getProfileUser().getNickname());
    profileView = new ProfileMaleToFemale(activity) {
      @Override
      public void onClickStartChat() {
        ChatRoomActivity.start(activity,activity.getProfileUser().getUserId());
      }

      @Override
      public void onClickGallery() {
        logDebug("onClickGallery");
        // When the app name of either AMASIA flavor equals ahing, a toast is shown and the album
        // is not opened.
        if("ahing".equals(AppFlavor.AMASIA.getAppName()) || "ahing".equals(AppFlavor.AMASIA_ONESTORE.getAppName())){
          Toast.makeText(activity, activity.getString(R.string.album_limit_info1),
              Toast.LENGTH_SHORT).show();
          return;
        }

        Intent intent = new Intent(activity, OpenAlbumActivity.class);
        intent.putExtra("INTENT_OPENALBUM_USER", activity.getProfileUser());
        activity.startActivity(intent);

      }

      @Override
      public void onClickSendStar() {
        sendStar();
      }
    };

    // updateButtons reads profileView.publisherIntroduce, so it runs only after the view above is
    // created.
    updateButtons();

    profileView.setProfileInfo(
        activity.getProfileUser().getLocation(),
        activity.getProfileUser().getNickname(),
        activity.getProfileUser().getAgeString(activity),
        activity.getProfileUser().getLocale());

    profileView.setDistance(activity.getProfileUser().getDistance(activity));
    addToContainer(profileView);

    updateHeartButton();

    if (activity.getProfileUser().hasNewAlbum()) {
      profileView.findViewById(R.id.gallery_new_imageview).setVisibility(View.VISIBLE);
    } else {
      profileView.findViewById(R.id.gallery_new_imageview).setVisibility(View.GONE);
    }

    // With no voice greeting the play button is hidden.
    if(activity.getProfileUser().getVoiceGreetingMessage() == null){
      activity.voicePlayBtn.setVisibility(View.GONE);

    } else {
      activity.voicePlayBtn.setVisibility(View.VISIBLE);
    }

    // The more button shows only past six preferences, so seven shows it and six hides it. A click
    // goes through checkPreferencePayment instead of opening the list directly.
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
          checkPreferencePayment();
        }
      });
      ((TextView) profileView.findViewById(R.id.profile_pref_textview)).setText(activity.getProfileUser().getPreferenceInfo(activity));
    }
    // Runs last, so the gallery view stays hidden whatever badge state was set above.
    profileView.findViewById(R.id.gallery).setVisibility(View.GONE);
  }

  /**
   * A blocked user gets an information dialog and anyone else gets the star dialog. Sending shows
   * a progress dialog and sends starCount through ChatMessenger with the profile user's chat pin.
   * On the message callback the session star balance drops by starCount, and the toast, the
   * dismiss and refresh are posted to the UI thread.
   */
  private void sendStar() {
    Dialog dialog;
    boolean isBlocked = BlockManager.getInstance().isBlocked(activity.getProfileUser().getUserId());

    if(isBlocked) {
      dialog = BasicDialogFactory.showMessage(activity,activity.getString(R.string.block_info));
    }else {
      dialog = new SendStarDialog(activity, new SendStarDialog.SendStarListener() {
        @Override
        public void onStarSend(final int starCount) {
          activity.showProgressDialog();
          new ChatMessenger(
              activity.getProfileUser().getUserId(),
              activity.getProfileUser().getChatPin(),
              new ChatMessenger.MessageCallback() {

                @Override
                public void onMessage(MessageModel messageModel) {
                  AppSession.getInstance().currentUser.addStar(-starCount);
                  activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                      String text = String.format(activity.getString(R.string.chat_room_sent_star), activity.getProfileUser().getNickname(), String.valueOf(starCount));
                      Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();

                      activity.dismissProgressDialog();
                      refresh();
                    }
                  });
                }
              }).sendStar(starCount);
        }

        @Override
        public void onPurchaseStar() {
          // When pins run short while buying stars, purchaseStarListener chains into the pin
          // purchase dialog.
          PurchaseStarDialog dialog = new PurchaseStarDialog(activity);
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
   * Only onInsufficientPin acts, and it opens the pin purchase dialog.
   */
  private PurchaseStarDialog.OnStarPurchaseListener purchaseStarListener = new PurchaseStarDialog.OnStarPurchaseListener() {
    @Override
    public void onStarPurchased(int starCount) {

    }

    @Override
    public void onInsufficientPin() {
      PurchasePinDialog dialog = new PurchasePinDialog(activity);
      dialog.setListener(new PurchasePinDialog.OnPurchaseListener() {
        @Override
        public void onPinPurchased(int pinCount) {

        }
      });
      dialog.show();
    }
  };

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

  /**
   * A publisher loses the heart and shows the intro. If published, the extend view and remaining
   * days show; if not, the publish button and hint show. For anyone else the heart shows and every
   * publish control is hidden.
   */
  private void updateButtons() {
    if (activity.getProfileUser().isPublisher()) {
      activity.heartBtn.setVisibility(View.GONE);
      profileView.publisherIntroduce.setVisibility(View.VISIBLE);

      if (PublishManager.getInstance().isPublished(activity.getProfileUser().getUserId())) {

        activity.publishImageBtn.setVisibility(View.GONE);
        activity.publishHintTextview.setVisibility(View.GONE);
        activity.extendView.setVisibility(View.VISIBLE);
        activity.publishRemainTextView.setVisibility(View.VISIBLE);
        // Concatenating with an empty string turns the remaining days value into text.
        activity.publishRemainTextView.setText("" + PublishManager.getInstance().getPublish(activity.getProfileUser().getUserId()).getRemainDays(activity));

      } else {
        activity.publishImageBtn.setVisibility(View.VISIBLE);
        activity.publishHintTextview.setVisibility(View.VISIBLE);
        activity.extendView.setVisibility(View.GONE);
        activity.publishRemainTextView.setVisibility(View.GONE);
      }
    } else {
      activity.heartBtn.setVisibility(View.VISIBLE);
      activity.publishImageBtn.setVisibility(View.GONE);
      activity.publishHintTextview.setVisibility(View.GONE);
      activity.extendView.setVisibility(View.GONE);
      activity.publishRemainTextView.setVisibility(View.GONE);

      profileView.publisherIntroduce.setVisibility(View.GONE);
    }
  }


  private void openPreferences() {
    Intent intent = new Intent(activity, OtherPreferenceActivity.class);
    intent.putExtra("INTENT_USER_ID", activity.getProfileUser().getUserId());
    activity.startActivity(intent);
  }


  /**
   * With no view yet, bindViews builds one, and the rest of this method then reapplies badge,
   * voice and button state to it, so profileView is non-null past this branch.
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

    if (activity.getProfileUser().hasNewAlbum()) {
      profileView.findViewById(R.id.gallery_new_imageview).setVisibility(View.VISIBLE);
    } else {
      profileView.findViewById(R.id.gallery_new_imageview).setVisibility(View.GONE);
    }

    if(activity.getProfileUser().getVoiceGreetingMessage() == null){
      activity.voicePlayBtn.setVisibility(View.GONE);
    } else {
      activity.voicePlayBtn.setVisibility(View.VISIBLE);
    }

    updateButtons();
    // The gallery is hidden again after updateButtons, as in bindViews.
    profileView.findViewById(R.id.gallery).setVisibility(View.GONE);
  }

}
