package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ahing.korean.R;

/**
 * Binding for fragment_following_list. The field names are the fragment's; the ids are the ones
 * FollowingListFragment_ViewBinding binds as well (empty_message, publisher_fragment_container,
 * ...), so both bindings find the same views.
 */
public final class FragmentFollowingListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView emptyMessageTextView;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final FrameLayout publisherContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout tabContainer;

  /**
   * emptyView and tabContainer are both LinearLayouts, so the arguments must keep the order used
   * in bind; a swap would compile and hide the wrong view.
   */
  private FragmentFollowingListBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView emptyMessageTextView, @NonNull LinearLayout emptyView,
      @NonNull FrameLayout publisherContainer, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout tabContainer) {
    this.rootView = rootView;
    this.emptyMessageTextView = emptyMessageTextView;
    this.emptyView = emptyView;
    this.publisherContainer = publisherContainer;
    this.recyclerView = recyclerView;
    this.tabContainer = tabContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFollowingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFollowingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A fragment passes its container with false, so the inflater only reads the container's
    // layout params and the fragment manager attaches the view itself.
    View root = inflater.inflate(R.layout.fragment_following_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFollowingListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first missing view stops binding.
    missingId: {
      id = R.id.empty_message;
      TextView emptyMessageTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyMessageTextView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayout emptyView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.publisher_fragment_container;
      FrameLayout publisherContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (publisherContainer == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tab_container;
      LinearLayout tabContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      return new FragmentFollowingListBinding((RelativeLayout) rootView, emptyMessageTextView,
          emptyView, publisherContainer, recyclerView, tabContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
