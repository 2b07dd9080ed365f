package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ahing.korean.R;

/**
 * Binding for view_grade_imageview: the grade frame behind and the profile photo on top of it.
 */
public final class ViewGradeImageviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backgroundImageView;

  @NonNull
  public final ImageView mainImageView;

  /**
   * Both arguments are ImageViews, so they must keep the order used in bind; a swap would compile
   * and draw the photo under the frame.
   */
  private ViewGradeImageviewBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView backgroundImageView, @NonNull ImageView mainImageView) {
    this.rootView = rootView;
    this.backgroundImageView = backgroundImageView;
    this.mainImageView = mainImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGradeImageviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGradeImageviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // GradeImageView passes itself with false: the parent only supplies layout params, and the
    // view adds the root itself.
    View root = inflater.inflate(R.layout.view_grade_imageview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGradeImageviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.background_imageview;
      ImageView backgroundImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      id = R.id.main_imageview;
      ImageView mainImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (mainImageView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a FrameLayout.
      return new ViewGradeImageviewBinding((FrameLayout) rootView, backgroundImageView,
          mainImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
