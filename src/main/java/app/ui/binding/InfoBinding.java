/*
 * Turns an inflated activity_signup_info view tree into typed, final fields for the signup screen.
 * inflate builds the tree and passes its root to bind, and bind is also the entry point for an
 * existing tree. bind looks up thirteen ids in field order, casting each view to its field's type,
 * and hands them to the private constructor in the same order; the first missing id ends the
 * lookups and throws a NullPointerException naming it. Nothing else is stored, so the binding must
 * be recreated with its view tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ahing.korean.R;

/**
 * Binding for activity_signup_info: gender, age, overseas toggle and region spinners. The age
 * button calls the activity's goToAgePage through android:onClick in the layout.
 */
public final class InfoBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the layout root to LinearLayout, so a different root element
   * throws ClassCastException there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button ageButton;

  @NonNull
  public final TextView ageOnesView;

  @NonNull
  public final TextView ageTensView;

  @NonNull
  public final Spinner citySpinner;

  /**
   * Both gender choices are bound as ImageView, not Button, so the layout may use ImageView or any
   * subclass of it at female_button and male_button.
   */
  @NonNull
  public final ImageView femaleButton;

  @NonNull
  public final TextView genderHint;

  @NonNull
  public final ImageView maleButton;

  @NonNull
  public final TextView overseasHintView;

  /**
   * Bound as a LinearLayout despite the name, so it is a container; replacing it in the layout
   * with a text view would throw ClassCastException in bind.
   */
  @NonNull
  public final LinearLayout overseasLabelView;

  @NonNull
  public final TextView overseasNoticeView;

  /**
   * The cast accepts CheckBox or a subclass; any other checkable widget at overseas_toggle fails
   * the cast.
   */
  @NonNull
  public final CheckBox overseasToggle;

  @NonNull
  public final Spinner provinceSpinner;

  @NonNull
  public final Button submitButton;

  /**
   * Arguments must follow the order used in bind. There are pairs of Spinners, ImageViews and
   * several TextViews, so a swap would compile and silently bind the wrong view, for example the
   * tens digit in place of the ones digit.
   */
  private InfoBinding(@NonNull LinearLayout rootView, @NonNull Button ageButton,
      @NonNull TextView ageOnesView, @NonNull TextView ageTensView, @NonNull Spinner citySpinner,
      @NonNull ImageView femaleButton, @NonNull TextView genderHint,
      @NonNull ImageView maleButton, @NonNull TextView overseasHintView,
      @NonNull LinearLayout overseasLabelView, @NonNull TextView overseasNoticeView,
      @NonNull CheckBox overseasToggle, @NonNull Spinner provinceSpinner,
      @NonNull Button submitButton) {
    this.rootView = rootView;
    this.ageButton = ageButton;
    this.ageOnesView = ageOnesView;
    this.ageTensView = ageTensView;
    this.citySpinner = citySpinner;
    this.femaleButton = femaleButton;
    this.genderHint = genderHint;
    this.maleButton = maleButton;
    this.overseasHintView = overseasHintView;
    this.overseasLabelView = overseasLabelView;
    this.overseasNoticeView = overseasNoticeView;
    this.overseasToggle = overseasToggle;
    this.provinceSpinner = provinceSpinner;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params can be built, so the layout_ attributes on the root
    // element are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The tree is never attached by the inflater; with a parent its layout params are still
    // applied, and attaching is done below only on request, which needs a non-null parent or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_signup_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoBinding bind(@NonNull View rootView) {
    // Declared before the labelled block so the failure path can read it; every step assigns it
    // before searching, so after a break it names the view that was missing.
    int id;
    // The thirteen lookups are all required; a null result breaks straight out, and later ids are
    // never searched.
    missingId: {
      id = R.id.age_button;
      Button ageButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (ageButton == null) {
        break missingId;
      }

      id = R.id.age_ones_view;
      TextView ageOnesView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ageOnesView == null) {
        break missingId;
      }

      id = R.id.age_tens_view;
      TextView ageTensView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ageTensView == null) {
        break missingId;
      }

      id = R.id.city_spinner;
      Spinner citySpinner = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (citySpinner == null) {
        break missingId;
      }

      id = R.id.female_button;
      ImageView femaleButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (femaleButton == null) {
        break missingId;
      }

      id = R.id.gender_hint;
      TextView genderHint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (genderHint == null) {
        break missingId;
      }

      id = R.id.male_button;
      ImageView maleButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (maleButton == null) {
        break missingId;
      }

      id = R.id.overseas_hint_view;
      TextView overseasHintView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (overseasHintView == null) {
        break missingId;
      }

      id = R.id.overseas_label_view;
      LinearLayout overseasLabelView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (overseasLabelView == null) {
        break missingId;
      }

      id = R.id.overseas_notice_view;
      TextView overseasNoticeView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (overseasNoticeView == null) {
        break missingId;
      }

      id = R.id.overseas_toggle;
      CheckBox overseasToggle = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (overseasToggle == null) {
        break missingId;
      }

      id = R.id.province_spinner;
      Spinner provinceSpinner = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (provinceSpinner == null) {
        break missingId;
      }

      id = R.id.submit_button;
      Button submitButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the arguments follow the constructor's order,
      // and the root cast is the final check.
      return new InfoBinding((LinearLayout) rootView, ageButton, ageOnesView, ageTensView,
          citySpinner, femaleButton, genderHint, maleButton, overseasHintView, overseasLabelView,
          overseasNoticeView, overseasToggle, provinceSpinner, submitButton);
    }
    // For example, with province_spinner absent, the twelve earlier lookups succeed, id is
    // R.id.province_spinner, submit_button is never looked up, and the message ends in
    // package:id/province_spinner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
