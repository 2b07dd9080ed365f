/*
 * Checks that an already inflated view, rooted at an AMSquareRelativeLayout, contains
 * itemCountTextView, itemImageView and itemNameTextView, then wraps it. Only bind creates
 * instances, so callers supply a view they inflated themselves, and getRoot returns that same
 * view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.util.AMSquareRelativeLayout;

public final class ItemCountBinding implements ViewBinding {
  @NonNull
  private final AMSquareRelativeLayout rootView;

  private ItemCountBinding(@NonNull AMSquareRelativeLayout rootView,
      @NonNull TextView itemCountTextView, @NonNull ImageView itemImageView,
      @NonNull TextView itemNameTextView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AMSquareRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCountBinding bind(@NonNull View rootView) {
    int id;
    // Children are checked in the order count text, image, name text, and only the first missing
    // one is reported.
    missingId: {
      id = R.id.itemCountTextView;
      TextView itemCountTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemCountTextView == null) {
        break missingId;
      }

      id = R.id.itemImageView;
      ImageView itemImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (itemImageView == null) {
        break missingId;
      }

      id = R.id.itemNameTextView;
      TextView itemNameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemNameTextView == null) {
        break missingId;
      }

      // The root cast comes after the child checks, so a root of another type throws
      // ClassCastException rather than the missing-view error.
      return new ItemCountBinding((AMSquareRelativeLayout) rootView, itemCountTextView,
          itemImageView, itemNameTextView);
    }
    // id is the last id tried, so the message names the first absent child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
