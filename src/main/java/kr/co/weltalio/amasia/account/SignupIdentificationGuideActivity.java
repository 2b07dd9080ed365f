/*
 * Shown when the new account lacks identification. Its only action restarts the app from its
 * launcher entry after clearing the stored preferences.
 */
package kr.co.weltalio.amasia.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.PrefsManager;

import app.ui.binding.IdentificationGuideBinding;

public class SignupIdentificationGuideActivity extends AMActivity {

  private IdentificationGuideBinding binding;

  private void onRestartClicked(View v) {
    // Preferences are cleared first, so the relaunched app starts without the credentials saved at
    // signup.
    PrefsManager.getInstance().resetPreferences();
    Context context = getBaseContext();
    Intent i = context.getPackageManager()
            .getLaunchIntentForPackage(context.getPackageName());
    // CLEAR_TASK with NEW_TASK removes every existing activity in the task, so the app starts over
    // from its launch screen.
    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(i);
  }

  @Override
  public void onPreResume() {
    super.onPreResume();

    binding.restartButton.setOnClickListener(this::onRestartClicked);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView((binding = IdentificationGuideBinding.inflate(getLayoutInflater())).getRoot());
  }

}
