/*
 * Connects BasicDialog's view fields to views in its content by id when ButterKnife.bind runs, and
 * routes left button clicks to clickedLeftBtn. Each lookup is required, so a missing id or a wrong
 * view type throws instead of leaving a null field.
 */
package kr.co.weltalio.amasia.util.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ahing.korean.R;

public class BasicDialog_ViewBinding implements Unbinder {
  @UiThread
  public BasicDialog_ViewBinding(final BasicDialog target, View source) {
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.basic_dialog_title_text, "field 'titleTextView'", TextView.class);
    target.infoTextView = Utils.findRequiredViewAsType(source, R.id.basic_dialog_info_text, "field 'infoTextView'", TextView.class);
    target.infoTextview2 = Utils.findRequiredViewAsType(source, R.id.basic_dialog_info2_text, "field 'infoTextview2'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.basic_dialog_left_btn, "field 'leftBtn' and method 'clickedLeftBtn'");
    target.leftBtn = Utils.castView(view, R.id.basic_dialog_left_btn, "field 'leftBtn'", Button.class);
    leftBtnView = view;
    // The debouncing listener drops clicks that arrive too close together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickedLeftBtn();
      }
    });
    target.rightBtn = Utils.findRequiredViewAsType(source, R.id.basic_dialog_right_btn, "field 'rightBtn'", Button.class);
  }

  @Override
  public void unbind() {
    // Only the left button's listener is cleared; the target's view fields keep their references.
    if (leftBtnView != null) {
      leftBtnView.setOnClickListener(null);
      leftBtnView = null;
    }
  }

  /**
   * Kept only so that unbind can remove the click listener set above.
   */
  private View leftBtnView;
}
