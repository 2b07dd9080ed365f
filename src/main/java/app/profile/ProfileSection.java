/*
 * Base for profile screen sections. Subclasses build their views in bindViews and update them in
 * refresh, and use addToContainer to attach views to the activity's container and
 * setClickListeners to wire shared buttons.
 */
package app.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import kr.co.weltalio.amasia.common.profile.ProfileActivity;

public abstract class ProfileSection {
  private ProfileActivity activity;

  public ProfileSection(ProfileActivity activity) {
    this.activity = activity;
  }

  public abstract void bindViews();
  public abstract void refresh();

  /**
   * Full width and content height; each call appends one more view.
   */
  public void addToContainer(View view) {
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    view.setLayoutParams(params);
    activity.containerView.addView(view);
  }

  protected void logDebug(String message) {
    android.util.Log.d(getClass().getName(), message);
  }

  /**
   * Each view is also made visible before its listener is set.
   */
  protected void setClickListeners(View.OnClickListener listener, View... views) {
    for (View v : views) {
      v.setVisibility(View.VISIBLE);
      v.setOnClickListener(listener);
    }
  }
}
