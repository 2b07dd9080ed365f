/*
 * Wraps a recommended-user item view whose root is an AMSquareRelativeLayout and exposes its age,
 * area, name, status and status message texts, a user image and a status image. Only bind creates
 * instances. It looks up nine children in a fixed order, including two RelativeLayouts that must
 * exist but have no public field, and then casts the root. The first missing id aborts with a
 * NullPointerException that names it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.util.AMSquareRelativeLayout;

public final class RecommendUserItemBinding implements ViewBinding {
  @NonNull
  private final AMSquareRelativeLayout rootView;

  @NonNull
  public final TextView recommendUserAgeTextView;

  @NonNull
  public final TextView recommendUserAreaTextView;

  @NonNull
  public final ImageView recommendUserImageView;

  @NonNull
  public final TextView recommendUserNameTextView;

  @NonNull
  public final ImageView recommendUserStatusImageView;

  @NonNull
  public final TextView recommendUserStatusMsgTextView;

  @NonNull
  public final TextView recommendUserStatusTextView;

  /**
   * The root arrives twice, as rootView and as squareRelativeLayout, alongside the two profile
   * layouts; arguments are positional, so the order must match the call in bind.
   */
  private RecommendUserItemBinding(@NonNull AMSquareRelativeLayout rootView,
      @NonNull TextView recommendUserAgeTextView, @NonNull TextView recommendUserAreaTextView,
      @NonNull ImageView recommendUserImageView, @NonNull TextView recommendUserNameTextView,
      @NonNull RelativeLayout recommendUserProfile,
      @NonNull RelativeLayout recommendUserProfileDetail,
      @NonNull ImageView recommendUserStatusImageView,
      @NonNull TextView recommendUserStatusMsgTextView,
      @NonNull TextView recommendUserStatusTextView,
      @NonNull AMSquareRelativeLayout squareRelativeLayout) {
    this.rootView = rootView;
    this.recommendUserAgeTextView = recommendUserAgeTextView;
    this.recommendUserAreaTextView = recommendUserAreaTextView;
    this.recommendUserImageView = recommendUserImageView;
    this.recommendUserNameTextView = recommendUserNameTextView;
    this.recommendUserStatusImageView = recommendUserStatusImageView;
    this.recommendUserStatusMsgTextView = recommendUserStatusMsgTextView;
    this.recommendUserStatusTextView = recommendUserStatusTextView;
  }

  @Override
  @NonNull
  public AMSquareRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendUserItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run age, area, image, name, profile, profile detail, status image, status message,
    // status text; the first missing one is reported.
    missingId: {
      id = R.id.recommendUserAgeTextView;
      TextView recommendUserAgeTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (recommendUserAgeTextView == null) {
        break missingId;
      }

      id = R.id.recommendUserAreaTextView;
      TextView recommendUserAreaTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (recommendUserAreaTextView == null) {
        break missingId;
      }

      id = R.id.recommendUserImageView;
      ImageView recommendUserImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (recommendUserImageView == null) {
        break missingId;
      }

      id = R.id.recommendUserNameTextView;
      TextView recommendUserNameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (recommendUserNameTextView == null) {
        break missingId;
      }

      id = R.id.recommendUserProfile;
      // recommendUserProfile and recommendUserProfileDetail are required for bind to succeed even
      // though no public field holds them.
      RelativeLayout recommendUserProfile =
          (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (recommendUserProfile == null) {
        break missingId;
      }

      id = R.id.recommendUserProfileDetail;
      RelativeLayout recommendUserProfileDetail =
          (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (recommendUserProfileDetail == null) {
        break missingId;
      }

      id = R.id.recommendUserStatusImageView;
      ImageView recommendUserStatusImageView =
          (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (recommendUserStatusImageView == null) {
        break missingId;
      }

      id = R.id.recommendUserStatusMsgTextView;
      TextView recommendUserStatusMsgTextView =
          (TextView) ViewBindings.findChildViewById(rootView, id);
      if (recommendUserStatusMsgTextView == null) {
        break missingId;
      }

      id = R.id.recommendUserStatusTextView;
      TextView recommendUserStatusTextView =
          (TextView) ViewBindings.findChildViewById(rootView, id);
      if (recommendUserStatusTextView == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so squareRelativeLayout is the same object as
      // rootView; a root of any other type throws ClassCastException here, after every child check
      // has passed.
      AMSquareRelativeLayout squareRelativeLayout = (AMSquareRelativeLayout) rootView;

      // The first argument casts the same root again, so both root parameters refer to one view.
      return new RecommendUserItemBinding((AMSquareRelativeLayout) rootView,
          recommendUserAgeTextView, recommendUserAreaTextView, recommendUserImageView,
          recommendUserNameTextView, recommendUserProfile, recommendUserProfileDetail,
          recommendUserStatusImageView, recommendUserStatusMsgTextView, recommendUserStatusTextView,
          squareRelativeLayout);
    }
    // For example, if the first eight lookups succeed and recommendUserStatusTextView is missing,
    // id equals that id and getResourceName puts its name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
