/*
 * Decides whether the current session user may claim a one-time profile reward, and sends the
 * claim. A reward-event JSON from the session config says, per gender, whether the event runs. The
 * user's isReward flag says whether the reward was already claimed. canClaimReward and
 * needsProfileForReward share those two tests and then split on the profile check, and claimReward
 * marks the reward claimed on the server and in the session.
 */
package kr.co.weltalio.amasia.util;

import android.content.Context;

import com.ahing.korean.R;

import app.constants.FlavorConfig;

import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.network.JsonBodyBuilder;
import kr.co.weltalio.amasia.util.dialog.BasicDialog;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;

import session.AppSession;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class RewardHelper {
    /**
     * Returns false on the first default or empty field: a default avatar URL, a null or empty
     * status message, or null background images, plus a null voice greeting for FEMALE. Any other
     * gender is checked against the male default avatar.
     */
    private boolean hasCustomProfile() {
        UserModel user = AppSession.getSession().user;
        Gender gender = AppSession.getSession().user.getGender();

        if (gender == Gender.FEMALE) {
            if (user.getImageUrl().equals(FlavorConfig.INSTANCE.getDefaultFemaleAvatarUrl()))
                return false;
            if (user.getStatusMessage() == null || user.getStatusMessage().equals("") || user.getStatusMessage().length() < 1) return false;
            if (user.getBgImages() == null) return false;
            if (user.getVoiceGreetingMessage() == null) return false;
        } else {
            if (user.getImageUrl().equals(FlavorConfig.INSTANCE.getDefaultMaleAvatarUrl()))
                return false;
            if (user.getStatusMessage() == null || user.getStatusMessage().equals("") || user.getStatusMessage().length() < 1) return false;
            if (user.getBgImages() == null) return false;
        }

        return true;
    }

    class RewardEvent {
        boolean doing;

        public RewardEvent() {
            try {
                JSONObject o = new JSONObject(AppSession.getSession().config.getRewardEvent());
                // MALE reads the "male" object, and any other gender reads "female".
                JSONObject g = o.getJSONObject(AppSession.getSession().user.getGender() == Gender.MALE ? "male" : "female");

                doing = g.getBoolean("isDoing");
                int pin = g.getInt("pin");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public BasicDialog createRewardDialog(Context context) {
        String message = AppSession.getSession().user.getGender() == Gender.FEMALE ? context.getString(R.string.reward_complete_female) : context.getString(R.string.reward_complete_male);
        return BasicDialogFactory.showMessage(context, message);
    }

    public boolean canClaimReward() {
        UserModel user = AppSession.getSession().user;
        RewardEvent event = new RewardEvent();

        if (!event.doing) return false;
        if (user.isReward()) return false;

        if (hasCustomProfile()) {
            return true;
        }

        return false;
    }

    public boolean needsProfileForReward() {
        UserModel user = AppSession.getSession().user;
        RewardEvent event = new RewardEvent();

        if (!event.doing) return false;
        if (user.isReward()) return false;

        // When the event runs and no reward was claimed, this is always the opposite of
        // canClaimReward.
        return !hasCustomProfile();
    }

    public void claimReward() {
        JsonBodyBuilder body = new JsonBodyBuilder();
        body.put("isReward", true);

        ApiFactory.INSTANCE.getApi().updateUserInfo(AppSession.getSession().getToken(), AppSession.getSession().user.getUserId(), body.build()).enqueue(new AMCallback<AMResponse<UserModel>>() {
            @Override
            public void onFailure(Throwable t) {

            }

            @Override
            public void onResponse(Response<AMResponse<UserModel>> response) {
                // The local flag is set whenever onResponse runs, without reading the body; a
                // failure leaves it unchanged.
                AppSession.getSession().user.setReward(true);
            }
        });
    }
}
