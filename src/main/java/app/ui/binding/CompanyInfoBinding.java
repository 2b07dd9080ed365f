/*
 * Binds the views of a company information layout whose root is a ConstraintLayout: bind finds the
 * required text views and a linear layout by id, keeping five text views as public fields and the
 * root for getRoot. This class has no inflate method, so callers must pass a view tree they have
 * already built to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ahing.korean.R;

public final class CompanyInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView companyFtcTextView;

  @NonNull
  public final TextView locationTextView;

  @NonNull
  public final TextView policyTextView;

  @NonNull
  public final TextView privacyTextView;

  @NonNull
  public final TextView teenagerTextView;

  private CompanyInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView companyFtcTextView, @NonNull TextView companyInfoTextView,
      @NonNull ConstraintLayout main, @NonNull TextView locationTextView,
      @NonNull TextView policyTextView, @NonNull LinearLayout policyTopParentLayout,
      @NonNull TextView privacyTextView, @NonNull TextView teenagerTextView) {
    this.rootView = rootView;
    this.companyFtcTextView = companyFtcTextView;
    this.locationTextView = locationTextView;
    this.policyTextView = policyTextView;
    this.privacyTextView = privacyTextView;
    this.teenagerTextView = teenagerTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up seven ids below rootView, and each must exist with a matching class for a binding to
   * be returned.
   */
  @NonNull
  public static CompanyInfoBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.companyFtcTextview;
      TextView companyFtcTextView = ViewBindings.findChildViewById(rootView, id);
      if (companyFtcTextView == null) {
        break missingId;
      }

      id = R.id.companyInfoTextview;
      TextView companyInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (companyInfoTextView == null) {
        break missingId;
      }

      // The root itself is used as main, with no lookup. This cast runs after the first two
      // lookups but before the rest, so a root that is not a ConstraintLayout throws
      // ClassCastException once companyFtcTextview and companyInfoTextview are found, before the
      // remaining five ids are checked.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.locationTextView;
      TextView locationTextView = ViewBindings.findChildViewById(rootView, id);
      if (locationTextView == null) {
        break missingId;
      }

      id = R.id.policyTextView;
      TextView policyTextView = ViewBindings.findChildViewById(rootView, id);
      if (policyTextView == null) {
        break missingId;
      }

      id = R.id.policyTopParentLayout;
      LinearLayout policyTopParentLayout = ViewBindings.findChildViewById(rootView, id);
      if (policyTopParentLayout == null) {
        break missingId;
      }

      id = R.id.privacyTextView;
      TextView privacyTextView = ViewBindings.findChildViewById(rootView, id);
      if (privacyTextView == null) {
        break missingId;
      }

      id = R.id.teenagerTextView;
      TextView teenagerTextView = ViewBindings.findChildViewById(rootView, id);
      if (teenagerTextView == null) {
        break missingId;
      }

      return new CompanyInfoBinding((ConstraintLayout) rootView, companyFtcTextView,
          companyInfoTextView, main, locationTextView, policyTextView, policyTopParentLayout,
          privacyTextView, teenagerTextView);
    }
    // For example, with policyTopParentLayout absent the block exits with id set to that resource,
    // privacyTextView and teenagerTextView are never looked up, and the message carries the full
    // name getResourceName gives for it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
