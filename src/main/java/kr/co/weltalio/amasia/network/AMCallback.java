/*
 * Base Retrofit callback that sorts each call outcome before handing it to the two abstract hooks.
 * Retrofit invokes the two-argument methods. A 456 status shows a forced-logout dialog and stops
 * there. Otherwise the host activity's progress dialog is dismissed, 2xx responses go to
 * onResponse(Response), and 401 shows a restriction dialog. Any other error code becomes a
 * Throwable routed through onFailure(Call, Throwable), which shows the network-error dialog when
 * an activity is known and then calls onFailure(Throwable).
 */
package kr.co.weltalio.amasia.network;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.ahing.korean.R;
import com.weltalio.GlobalApplication;

import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.BaseFragment;
import kr.co.weltalio.amasia.util.PrefsManager;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class AMCallback<T> implements Callback<T> {

    /**
     * Host activity for the progress and error dialogs; null with the no-arg constructor, in which
     * case only the hooks and the application-context dialogs run.
     */
    AMActivity amActivity;

    public AMCallback() {
    }

    public AMCallback(AMActivity amActivity) {
        this.amActivity = amActivity;
    }

    public AMCallback(BaseFragment baseFragment) {
        // The fragment's activity must be an AMActivity or the cast throws; if getActivity()
        // returns null, amActivity simply stays null.
        this.amActivity = (AMActivity) baseFragment.getActivity();
    }

    /**
     * Called only for 2xx responses whose code is not 456.
     */
    abstract public void onResponse(Response<T> response);

    /**
     * Called after transport failures and for error codes other than 401 and 456; for HTTP errors
     * the message is the error body text or the status message.
     */
    abstract public void onFailure(Throwable t);

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (amActivity != null) {
            t.printStackTrace();
            // isDestroyed exists only from API 17, so older devices skip the check and always
            // dismiss and show the dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!amActivity.isDestroyed()) {
                    amActivity.dismissProgressDialog();
                    // The right button gets an empty listener, so tapping it triggers no extra
                    // action here.
                    BasicDialogFactory.showMessage(amActivity, amActivity.getResources().getString(R.string.not_connect_network))
                            .setRightListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            })
                            .show();
                }
            } else {
                amActivity.dismissProgressDialog();
                BasicDialogFactory.showMessage(amActivity, amActivity.getResources().getString(R.string.not_connect_network))
                        .setRightListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .show();
            }
        }

        // Runs whether or not a dialog was shown, so subclasses see every failure.
        onFailure(t);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Checked first, so a 456 skips progress-dialog dismissal and both hooks.
        if (response.code() == 456) {
            forceLogout();
            return;
        }

        if (amActivity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!amActivity.isDestroyed()) {
                    amActivity.dismissProgressDialog();
                }
            } else {
                amActivity.dismissProgressDialog();
            }
        }

        // isSuccessful covers 200-299: a 204 goes to onResponse(response), a 404 takes the error
        // path below.
        if (response.isSuccessful()) {
            onResponse(response);
        } else {
            if (response.code() == 401) {
                showUnAuthDialog();
            } else {
                String errorText;
                try {
                    // If reading the error body throws an IOException, the HTTP status message is
                    // used instead.
                    errorText = response.errorBody().string();
                } catch (IOException e) {
                    errorText = response.message();
                }
                // Sent through the two-argument onFailure so HTTP errors get the same dialog and
                // hook as transport failures.
                onFailure(call, new Throwable(errorText));
            }
        }
    }

    /**
     * Uses the application context rather than amActivity, so the dialog appears even when no
     * activity was given; its button clears stored preferences and ends the process with
     * System.exit(0).
     */
    public void forceLogout() {
        Log.e("AMCAllback", "force logout");
        Context context = GlobalApplication.Companion.getContext();
        BasicDialogFactory.showMessage(context, context.getString(R.string.force_logout_text))
                .setRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PrefsManager.getInstance().resetPreferences();
                        System.exit(0);
                    }
                })
                .show();
    }

    /**
     * Same flow as forceLogout but with the signup_ip_restricted text, shown for 401 responses.
     */
    private void showUnAuthDialog() {
        Context context = GlobalApplication.Companion.getContext();
        BasicDialogFactory.showMessage(context, context.getString(R.string.signup_ip_restricted))
                .setRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PrefsManager.getInstance().resetPreferences();
                        System.exit(0);
                    }
                })
                .show();
    }
}
