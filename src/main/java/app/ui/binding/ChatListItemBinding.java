/*
 * Binds one chat list row, built from the item_chat_list layout, to typed references for its
 * texts, its images and its star view, so a row can be filled without repeated lookups. inflate
 * builds the row and hands it to bind. bind looks up each required child by id, casts it to the
 * expected type, and stops at the first one that is absent. The root itself serves as both the
 * returned root and chatItemLayout. Every field is final, so a binding keeps the same views for
 * its whole life.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.ui.GradeImageView;

public final class ChatListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView lastmsgTextview;

  @NonNull
  public final TextView nameTextview;

  @NonNull
  public final RelativeLayout chatItemLayout;

  @NonNull
  public final GradeImageView profileImageview;

  @NonNull
  public final ImageView publishImageview;

  @NonNull
  public final TextView publishRemainDaysTextview;

  @NonNull
  public final ImageView starImageview;

  @NonNull
  public final TextView timeTextview;

  @NonNull
  public final TextView unreadTextview;

  private ChatListItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView lastmsgTextview,
      @NonNull TextView nameTextview, @NonNull RelativeLayout chatItemLayout,
      @NonNull GradeImageView profileImageview,
      @NonNull ImageView publishImageview, @NonNull TextView publishRemainDaysTextview,
      @NonNull ImageView starImageview, @NonNull TextView timeTextview,
      @NonNull TextView unreadTextview) {
    this.rootView = rootView;
    this.lastmsgTextview = lastmsgTextview;
    this.nameTextview = nameTextview;
    this.chatItemLayout = chatItemLayout;
    this.profileImageview = profileImageview;
    this.publishImageview = publishImageview;
    this.publishRemainDaysTextview = publishRemainDaysTextview;
    this.starImageview = starImageview;
    this.timeTextview = timeTextview;
    this.unreadTextview = unreadTextview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and then added by hand, so parent still supplies layout
    // params while attaching stays optional; parent must be non-null whenever attachToParent is
    // true, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_chat_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing child id throws only after the row has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static ChatListItemBinding bind(@NonNull View rootView) {
    // id holds the most recently tried resource id, so after a break it names the view that was
    // not found.
    int id;
    // Any break leaves this labeled block and skips the return, landing on the error path below;
    // views are checked in a fixed order and the first absent one ends the search.
    missingId: {
      id = R.id.lastmsg_textview;
      TextView lastmsgTextview = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lastmsgTextview == null) {
        break missingId;
      }

      id = R.id.name_textview;
      TextView nameTextview = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameTextview == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so chatItemLayout and rootView are the same
      // object; a root that is not a RelativeLayout throws ClassCastException here instead of the
      // missing-view error.
      RelativeLayout chatItemLayout = (RelativeLayout) rootView;

      id = R.id.profile_imageview;
      GradeImageView profileImageview =
          (GradeImageView) ViewBindings.findChildViewById(rootView, id);
      if (profileImageview == null) {
        break missingId;
      }

      id = R.id.publish_imageview;
      ImageView publishImageview = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (publishImageview == null) {
        break missingId;
      }

      id = R.id.publish_remain_days_textview;
      TextView publishRemainDaysTextview =
          (TextView) ViewBindings.findChildViewById(rootView, id);
      if (publishRemainDaysTextview == null) {
        break missingId;
      }

      id = R.id.star_imageview;
      ImageView starImageview = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (starImageview == null) {
        break missingId;
      }

      id = R.id.time_textview;
      TextView timeTextview = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (timeTextview == null) {
        break missingId;
      }

      id = R.id.unread_textview;
      TextView unreadTextview = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (unreadTextview == null) {
        break missingId;
      }

      // chatItemLayout fills two parameters, the private root and the public chatItemLayout field.
      return new ChatListItemBinding(chatItemLayout, lastmsgTextview, nameTextview,
          chatItemLayout, profileImageview, publishImageview, publishRemainDaysTextview,
          starImageview, timeTextview, unreadTextview);
    }
    // getResourceName turns the int id into its package:type/name form; for example, if
    // lastmsg_textview is found but name_textview is not, id still equals R.id.name_textview and
    // the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
