/*
 * Connects a MyInfoFemaleDialog to its inflated layout. It looks up the check box and info text
 * views and stores them in the target's fields. It routes clicks on the checkbox area and the left
 * button to the target's handlers, and loads the dialog's content string into target.infoText.
 */
package kr.co.weltalio.amasia.util.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ahing.korean.R;

public class MyInfoFemaleDialog_ViewBinding implements Unbinder {
  private View checkboxArea;
  private View leftButton;

  @UiThread
  public MyInfoFemaleDialog_ViewBinding(final MyInfoFemaleDialog target, View source) {
    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // string names the field in that error.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", CheckBox.class);
    target.infoTextView = Utils.findRequiredViewAsType(source, R.id.info_textview, "field 'infoTextView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.checkbox_area, "method 'onClickCheckboxArea'");
    checkboxArea = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run again after
    // the first, so a fast double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickEvent) {
        target.onClickCheckboxArea();
      }
    });
    view = Utils.findRequiredView(source, R.id.left_btn, "method 'buttonClicked'");
    leftButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickEvent) {
        target.buttonClicked(clickEvent);
      }
    });
    // The string is read through the source view's Context, so it follows that context's resources
    // and locale.
    Context context = source.getContext();
    target.infoText = context.getResources().getString(R.string.myinfo_female_dialog_content);
  }

  @Override
  public void unbind() {

  }
}
