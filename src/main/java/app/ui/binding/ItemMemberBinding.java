/*
 * Binds the views of one member list item: a LinearLayout root holding name, age, location,
 * distance, status, rank and remaining-time text views, several icon image views, and a
 * GradeImageView for the profile image. inflate builds the item_member_list layout and passes it
 * to bind. bind looks up twenty-seven ids in order and either returns a binding with the root and
 * twenty-four public view fields, or throws naming the first id it cannot find. The fields are
 * final and set once, so a binding stays tied to the view tree it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.ui.GradeImageView;

public final class ItemMemberBinding implements ViewBinding {
  /**
   * The item's top view; bind casts the view it receives to LinearLayout, so the item_member_list
   * layout must have one at its root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ageTextView;

  @NonNull
  public final ImageView countryImageView;

  @NonNull
  public final ImageView cupidImageView;

  @NonNull
  public final TextView descTextView;

  @NonNull
  public final ImageView detailGradeImageView;

  @NonNull
  public final TextView detailGradeTextView;

  @NonNull
  public final RelativeLayout distanceInfoView;

  @NonNull
  public final TextView distanceTextView;

  @NonNull
  public final ImageView femaleAlbumImageView;

  @NonNull
  public final ImageView femaleVideoImageView;

  @NonNull
  public final ImageView femaleVoiceImageView;

  @NonNull
  public final ImageView genderImageView;

  @NonNull
  public final TextView itemTitleTextView;

  @NonNull
  public final RelativeLayout itemTitleView;

  @NonNull
  public final TextView locationTextView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final ImageView newUserImageView;

  /**
   * Typed as the app's GradeImageView rather than ImageView, so the view under profile_imageview
   * must be that class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final GradeImageView profileImageView;

  @NonNull
  public final RelativeLayout publishInfoView;

  @NonNull
  public final TextView rankTextView;

  @NonNull
  public final TextView remainTextView;

  @NonNull
  public final ImageView statusImageView;

  @NonNull
  public final TextView statusTextView;

  @NonNull
  public final ImageView trophyImageView;

  /**
   * Private, so a binding exists only after bind has found all twenty-seven views. The parameter
   * order must match the argument list in bind: many neighbouring parameters share a type, so a
   * reordering would still compile but swap views.
   */
  private ItemMemberBinding(@NonNull LinearLayout rootView, @NonNull TextView ageTextView,
      @NonNull ImageView countryImageView, @NonNull ImageView cupidImageView,
      @NonNull TextView descTextView, @NonNull ImageView detailGradeImageView,
      @NonNull TextView detailGradeTextView, @NonNull RelativeLayout distanceInfoView,
      @NonNull TextView distanceTextView, @NonNull Button extendButton,
      @NonNull ImageView femaleAlbumImageView, @NonNull ImageView femaleVideoImageView,
      @NonNull ImageView femaleVoiceImageView, @NonNull ImageView genderImageView,
      @NonNull TextView itemTitleTextView, @NonNull RelativeLayout itemTitleView,
      @NonNull ImageView locationImageView, @NonNull TextView locationTextView,
      @NonNull TextView nameTextView, @NonNull ImageView newUserImageView,
      @NonNull GradeImageView profileImageView, @NonNull RelativeLayout publishInfoView,
      @NonNull TextView publishTextView, @NonNull TextView rankTextView,
      @NonNull TextView remainTextView, @NonNull ImageView statusImageView,
      @NonNull TextView statusTextView, @NonNull ImageView trophyImageView) {
    this.rootView = rootView;
    this.ageTextView = ageTextView;
    this.countryImageView = countryImageView;
    this.cupidImageView = cupidImageView;
    this.descTextView = descTextView;
    this.detailGradeImageView = detailGradeImageView;
    this.detailGradeTextView = detailGradeTextView;
    this.distanceInfoView = distanceInfoView;
    this.distanceTextView = distanceTextView;
    this.femaleAlbumImageView = femaleAlbumImageView;
    this.femaleVideoImageView = femaleVideoImageView;
    this.femaleVoiceImageView = femaleVoiceImageView;
    this.genderImageView = genderImageView;
    this.itemTitleTextView = itemTitleTextView;
    this.itemTitleView = itemTitleView;
    this.locationTextView = locationTextView;
    this.nameTextView = nameTextView;
    this.newUserImageView = newUserImageView;
    this.profileImageView = profileImageView;
    this.publishInfoView = publishInfoView;
    this.rankTextView = rankTextView;
    this.remainTextView = remainTextView;
    this.statusImageView = statusImageView;
    this.statusTextView = statusTextView;
    this.trophyImageView = trophyImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No one-argument overload exists here, so every caller must state the parent and whether to
   * attach.
   */
  @NonNull
  public static ItemMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets the parent's layout parameters apply
    // to the item root, while still returning that root itself, which is what bind needs;
    // attaching is left to the next step.
    View root = inflater.inflate(R.layout.item_member_list, parent, false);
    // With attachToParent true, parent must be non-null because addView is called on it; with
    // false the item stays detached and placing it is up to the caller.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each of the twenty-seven ids must resolve, below rootView, to a view of the declared class.
   * The lookup order decides which id the error names when several are missing, and no binding is
   * built until all are found.
   */
  @NonNull
  public static ItemMemberBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // The labelled block lets any failed lookup jump straight to the error code after it with a
    // single break, rather than nesting twenty-seven checks.
    missingId: {
      id = R.id.age_textview;
      TextView ageTextView = ViewBindings.findChildViewById(rootView, id);
      if (ageTextView == null) {
        break missingId;
      }

      id = R.id.country_imageview;
      ImageView countryImageView = ViewBindings.findChildViewById(rootView, id);
      if (countryImageView == null) {
        break missingId;
      }

      id = R.id.cupid_imageview;
      ImageView cupidImageView = ViewBindings.findChildViewById(rootView, id);
      if (cupidImageView == null) {
        break missingId;
      }

      id = R.id.desc_textview;
      TextView descTextView = ViewBindings.findChildViewById(rootView, id);
      if (descTextView == null) {
        break missingId;
      }

      id = R.id.detail_grade_imageview;
      ImageView detailGradeImageView = ViewBindings.findChildViewById(rootView, id);
      if (detailGradeImageView == null) {
        break missingId;
      }

      id = R.id.detail_grade_textview;
      TextView detailGradeTextView = ViewBindings.findChildViewById(rootView, id);
      if (detailGradeTextView == null) {
        break missingId;
      }

      id = R.id.distance_info_view;
      RelativeLayout distanceInfoView = ViewBindings.findChildViewById(rootView, id);
      if (distanceInfoView == null) {
        break missingId;
      }

      id = R.id.distance_textview;
      TextView distanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (distanceTextView == null) {
        break missingId;
      }

      // Required like every other id here: if extendButton is dropped from the layout, bind throws
      // naming it, after the eight lookups before it have succeeded.
      id = R.id.extendButton;
      Button extendButton = ViewBindings.findChildViewById(rootView, id);
      if (extendButton == null) {
        break missingId;
      }

      id = R.id.female_album_imageview;
      ImageView femaleAlbumImageView = ViewBindings.findChildViewById(rootView, id);
      if (femaleAlbumImageView == null) {
        break missingId;
      }

      id = R.id.female_video_imageview;
      ImageView femaleVideoImageView = ViewBindings.findChildViewById(rootView, id);
      if (femaleVideoImageView == null) {
        break missingId;
      }

      id = R.id.female_voice_imageview;
      ImageView femaleVoiceImageView = ViewBindings.findChildViewById(rootView, id);
      if (femaleVoiceImageView == null) {
        break missingId;
      }

      id = R.id.gender_imageview;
      ImageView genderImageView = ViewBindings.findChildViewById(rootView, id);
      if (genderImageView == null) {
        break missingId;
      }

      id = R.id.item_title_textview;
      TextView itemTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemTitleTextView == null) {
        break missingId;
      }

      id = R.id.item_title_view;
      RelativeLayout itemTitleView = ViewBindings.findChildViewById(rootView, id);
      if (itemTitleView == null) {
        break missingId;
      }

      id = R.id.location_imageview;
      ImageView locationImageView = ViewBindings.findChildViewById(rootView, id);
      if (locationImageView == null) {
        break missingId;
      }

      id = R.id.location_textview;
      TextView locationTextView = ViewBindings.findChildViewById(rootView, id);
      if (locationTextView == null) {
        break missingId;
      }

      id = R.id.name_textview;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.new_user_imageview;
      ImageView newUserImageView = ViewBindings.findChildViewById(rootView, id);
      if (newUserImageView == null) {
        break missingId;
      }

      id = R.id.profile_imageview;
      GradeImageView profileImageView = ViewBindings.findChildViewById(rootView, id);
      if (profileImageView == null) {
        break missingId;
      }

      id = R.id.publish_info_view;
      RelativeLayout publishInfoView = ViewBindings.findChildViewById(rootView, id);
      if (publishInfoView == null) {
        break missingId;
      }

      id = R.id.publish_textview;
      TextView publishTextView = ViewBindings.findChildViewById(rootView, id);
      if (publishTextView == null) {
        break missingId;
      }

      id = R.id.rank_textview;
      TextView rankTextView = ViewBindings.findChildViewById(rootView, id);
      if (rankTextView == null) {
        break missingId;
      }

      id = R.id.remain_textview;
      TextView remainTextView = ViewBindings.findChildViewById(rootView, id);
      if (remainTextView == null) {
        break missingId;
      }

      id = R.id.status_imageview;
      ImageView statusImageView = ViewBindings.findChildViewById(rootView, id);
      if (statusImageView == null) {
        break missingId;
      }

      id = R.id.status_textview;
      TextView statusTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      id = R.id.trophy_imageview;
      ImageView trophyImageView = ViewBindings.findChildViewById(rootView, id);
      if (trophyImageView == null) {
        break missingId;
      }

      // Reached only when all twenty-seven lookups returned a view; the LinearLayout cast of the
      // root runs here, last, so a wrongly typed root is reported as ClassCastException only after
      // every child was found.
      return new ItemMemberBinding((LinearLayout) rootView, ageTextView, countryImageView,
          cupidImageView, descTextView, detailGradeImageView, detailGradeTextView,
          distanceInfoView, distanceTextView, extendButton, femaleAlbumImageView,
          femaleVideoImageView, femaleVoiceImageView, genderImageView, itemTitleTextView,
          itemTitleView, locationImageView, locationTextView, nameTextView, newUserImageView,
          profileImageView, publishInfoView, publishTextView, rankTextView, remainTextView,
          statusImageView, statusTextView, trophyImageView);
    }
    // For example, if status_imageview and trophy_imageview were both missing, the break happens
    // at status_imageview, so only that name appears in the message and trophy_imageview is never
    // looked up. The message is the fixed prefix joined to the full name that getResourceName
    // returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
