/*
 * Holds typed references to the views of the activity_report layout, whose root is a scroll view
 * holding nickname and report input areas, a report type radio group, a block checkbox, a report
 * text field with its counter and a button. Both inflate methods build the view tree and hand it
 * to bind. bind finds every required child by id and either returns a binding or throws, naming
 * the first view that is missing. Callers reach the top view through getRoot and the other views
 * through the public final fields, which the constructor sets once.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ahing.korean.R;

public final class ActivityReportBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button goToGovReportButton;

  @NonNull
  public final LinearLayout inputNicknameArea;

  @NonNull
  public final EditText inputNicknameEditText;

  @NonNull
  public final LinearLayout inputReportArea;

  @NonNull
  public final CheckBox reportBlockCheckBox;

  @NonNull
  public final EditText reportEditText;

  @NonNull
  public final TextView reportTextCountView;

  @NonNull
  public final RadioGroup reportTypeRadioGroup;

  /**
   * Private, so instances come only from bind, and only after every lookup has succeeded.
   */
  private ActivityReportBinding(@NonNull ScrollView rootView, @NonNull Button goToGovReportButton,
      @NonNull LinearLayout govReportArea, @NonNull LinearLayout inputNicknameArea,
      @NonNull EditText inputNicknameEditText, @NonNull LinearLayout inputReportArea,
      @NonNull RadioButton radioBtn01, @NonNull RadioButton radioBtn02,
      @NonNull RadioButton radioBtn03, @NonNull RadioButton radioBtn04,
      @NonNull RadioButton radioBtn05, @NonNull RadioButton radioBtn06,
      @NonNull CheckBox reportBlockCheckBox, @NonNull LinearLayout reportBlockCheckBoxLayout,
      @NonNull EditText reportEditText, @NonNull TextView reportTextCountView,
      @NonNull RadioGroup reportTypeRadioGroup, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.goToGovReportButton = goToGovReportButton;
    this.inputNicknameArea = inputNicknameArea;
    this.inputNicknameEditText = inputNicknameEditText;
    this.inputReportArea = inputReportArea;
    this.reportBlockCheckBox = reportBlockCheckBox;
    this.reportEditText = reportEditText;
    this.reportTextCountView = reportTextCountView;
    this.reportTypeRadioGroup = reportTypeRadioGroup;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, the same as calling the three-argument form
   * with null and false.
   */
  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply layout parameters, and
    // it returns the new view rather than the parent, so bind receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_report, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it
    // directly; the view is attached before binding, so a missing id still throws after the view
    // has joined the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up all seventeen ids below rootView in a fixed order, and each one is required, so
   * removing any of them from the layout makes bind throw. A view found under an id but of another
   * class fails its assignment with a ClassCastException.
   */
  @NonNull
  public static ActivityReportBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.goToGovReportBtn;
      Button goToGovReportButton = ViewBindings.findChildViewById(rootView, id);
      if (goToGovReportButton == null) {
        break missingId;
      }

      id = R.id.govReportArea;
      LinearLayout govReportArea = ViewBindings.findChildViewById(rootView, id);
      if (govReportArea == null) {
        break missingId;
      }

      id = R.id.inputNicknameArea;
      LinearLayout inputNicknameArea = ViewBindings.findChildViewById(rootView, id);
      if (inputNicknameArea == null) {
        break missingId;
      }

      id = R.id.inputNicknameEditText;
      EditText inputNicknameEditText = ViewBindings.findChildViewById(rootView, id);
      if (inputNicknameEditText == null) {
        break missingId;
      }

      id = R.id.inputReportArea;
      LinearLayout inputReportArea = ViewBindings.findChildViewById(rootView, id);
      if (inputReportArea == null) {
        break missingId;
      }

      id = R.id.radioBtn01;
      RadioButton radioBtn01 = ViewBindings.findChildViewById(rootView, id);
      if (radioBtn01 == null) {
        break missingId;
      }

      id = R.id.radioBtn02;
      RadioButton radioBtn02 = ViewBindings.findChildViewById(rootView, id);
      if (radioBtn02 == null) {
        break missingId;
      }

      id = R.id.radioBtn03;
      RadioButton radioBtn03 = ViewBindings.findChildViewById(rootView, id);
      if (radioBtn03 == null) {
        break missingId;
      }

      id = R.id.radioBtn04;
      RadioButton radioBtn04 = ViewBindings.findChildViewById(rootView, id);
      if (radioBtn04 == null) {
        break missingId;
      }

      id = R.id.radioBtn05;
      RadioButton radioBtn05 = ViewBindings.findChildViewById(rootView, id);
      if (radioBtn05 == null) {
        break missingId;
      }

      id = R.id.radioBtn06;
      RadioButton radioBtn06 = ViewBindings.findChildViewById(rootView, id);
      if (radioBtn06 == null) {
        break missingId;
      }

      id = R.id.report_block_checkbox;
      CheckBox reportBlockCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (reportBlockCheckBox == null) {
        break missingId;
      }

      id = R.id.report_block_checkbox_layout;
      LinearLayout reportBlockCheckBoxLayout = ViewBindings.findChildViewById(rootView, id);
      if (reportBlockCheckBoxLayout == null) {
        break missingId;
      }

      id = R.id.report_edit_text;
      EditText reportEditText = ViewBindings.findChildViewById(rootView, id);
      if (reportEditText == null) {
        break missingId;
      }

      id = R.id.report_text_count;
      TextView reportTextCountView = ViewBindings.findChildViewById(rootView, id);
      if (reportTextCountView == null) {
        break missingId;
      }

      id = R.id.reportTypeRadioGroup;
      RadioGroup reportTypeRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (reportTypeRadioGroup == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups found a view; the ScrollView cast runs here, after
      // the lookups, so a root of another class fails with ClassCastException rather than the
      // missing-view error.
      return new ActivityReportBinding((ScrollView) rootView, goToGovReportButton, govReportArea,
          inputNicknameArea, inputNicknameEditText, inputReportArea, radioBtn01, radioBtn02,
          radioBtn03, radioBtn04, radioBtn05, radioBtn06, reportBlockCheckBox,
          reportBlockCheckBoxLayout, reportEditText, reportTextCountView, reportTypeRadioGroup,
          titleTextView);
    }
    // On leaving the block, id still holds the last id tried. If report_edit_text were missing,
    // the message would name that resource in the package:type/entry form getResourceName returns,
    // and the three lookups after it would never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
