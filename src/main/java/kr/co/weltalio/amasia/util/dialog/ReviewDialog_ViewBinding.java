/*
 * Binds ReviewDialog's check box and routes the checkbox area to onClickCheckboxArea. Both review
 * buttons go to buttonClicked, which receives the clicked view and tells the two apart by id.
 */
package kr.co.weltalio.amasia.util.dialog;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ahing.korean.R;

public class ReviewDialog_ViewBinding implements Unbinder {

  private View checkboxArea;
  private View leftButton;
  private View rightButton;

  @UiThread
  public ReviewDialog_ViewBinding(final ReviewDialog target, View source) {
    // Throws at bind time, naming checkBox, if the layout lacks this id or the view is not a
    // CheckBox.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.review_dialog_check_box, "field 'checkBox'", CheckBox.class);
    View view;
    view = Utils.findRequiredView(source, R.id.checkbox_area, "method 'onClickCheckboxArea'");
    checkboxArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickEvent) {
        target.onClickCheckboxArea();
      }
    });
    view = Utils.findRequiredView(source, R.id.review_dialog_left_btn, "method 'buttonClicked'");
    leftButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickEvent) {
        target.buttonClicked(clickEvent);
      }
    });
    // The right button shares buttonClicked with the left. The debouncing listener keeps a quick
    // double tap from starting the external view twice.
    view = Utils.findRequiredView(source, R.id.review_dialog_right_btn, "method 'buttonClicked'");
    rightButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickEvent) {
        target.buttonClicked(clickEvent);
      }
    });
  }

  @Override
  public void unbind() {

  }
}
