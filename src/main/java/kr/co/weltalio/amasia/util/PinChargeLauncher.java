/*
 * Opens the offerwall with the app's colors and title, then waits for it to close before pulling
 * the user's updated pin balance from the server. On close, a user-info request runs with the
 * session token and user id. A successful response logs a "freepin" analytics event with profile
 * fields and the new pin, stores that pin in the session user, and refreshes a tab when the host
 * is MainActivity. A failed request is ignored, so the session pin stays as it was.
 */
package kr.co.weltalio.amasia.util;

import android.content.Context;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.ahing.korean.R;
import com.appsflyer.AppsFlyerLib;
import com.igaworks.adpopcorn.IgawAdpopcorn;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;
import com.igaworks.adpopcorn.style.ApStyleManager;
import com.weltalio.GlobalApplication;

import java.util.HashMap;
import java.util.Map;

import kr.co.weltalio.amasia.main.MainActivity;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;

import session.AppSession;

import retrofit2.Response;

public class PinChargeLauncher {
    public static void showOfferWall(Context context) {
        // The style calls come before openOfferWall so that the wall opens with these colors and
        // this title.
        ApStyleManager.setThemeColor(ContextCompat.getColor(context, R.color.maincolor));
        ApStyleManager.setOfferwallTitleBackgroundColor(ContextCompat.getColor(context, R.color.maincolor));
        ApStyleManager.setOfferwallTitleColor(ContextCompat.getColor(context, R.color.white));
        ApStyleManager.setOfferwallTitle("무료Pin충전소");
        IgawAdpopcorn.openOfferWall(context);
        IgawAdpopcorn.setEventListener(context, new IAdPOPcornEventListener() {
            @Override
            public void OnAgreePrivacy() {

            }

            @Override
            public void OnClosedOfferWallPage() {
                Log.d("igaworks", "offer wall closed");

                // The session user is read again here, when the wall closes, not when it was
                // opened.
                ApiFactory.INSTANCE.getApi().userInfo(AppSession.getSession().getToken(), AppSession.getSession().user.getUserId()).enqueue(new AMCallback<AMResponse<UserModel>>() {
                    @Override
                    public void onFailure(Throwable t) {

                    }

                    @Override
                    public void onResponse(Response<AMResponse<UserModel>> response) {
                        // Only a body with success set updates anything; the event's pin is the
                        // server's value, the same one written to the session below.
                        if (response.body().success) {
                            Map<String, Object> eventValue = new HashMap<String, Object>();
                            eventValue.put("userId", AppSession.getSession().user.getUserId());
                            eventValue.put("gender", AppSession.getSession().user.getGender().toString());
                            eventValue.put("age", AppSession.getSession().user.getAge());
                            eventValue.put("country", AppSession.getSession().user.getCountry());
                            eventValue.put("pin", response.body().data.getPin());

                            AppsFlyerLib.getInstance().logEvent(GlobalApplication.requireInstance(), "freepin", eventValue);

                            Log.d("adpopcorn", "updated pin : " + response.body().data.getPin());

                            AppSession.getSession().user.setPin(response.body().data.getPin());

                            // Other contexts skip the refresh, but the session pin is updated
                            // either way.
                            if (context instanceof MainActivity) {
                                ((MainActivity) context).refreshTab(3);
                            }
                        }
                    }
                });
            }
        });
    }
}
