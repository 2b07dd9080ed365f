/*
 * Binds NoticeDialog's image view and sends clicks on the image and both buttons to the single
 * buttonClicked method. The clicked view is passed along so buttonClicked can switch on its id.
 */
package kr.co.weltalio.amasia.util.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ahing.korean.R;

public class NoticeDialog_ViewBinding implements Unbinder {
  private View imageViewTarget;
  private View leftButton;
  private View rightButton;

  @UiThread
  public NoticeDialog_ViewBinding(final NoticeDialog target, View source) {
    View view;
    // The view is fetched once and used twice: it is cast into the imageView field and given a
    // click listener. The description names both uses for the error thrown if the id is absent.
    view = Utils.findRequiredView(source, R.id.notice_dialog_image, "field 'imageView' and method 'buttonClicked'");
    target.imageView = Utils.castView(view, R.id.notice_dialog_image, "field 'imageView'", ImageView.class);
    imageViewTarget = view;
    // This debounce stacks with the dialog's own 500 ms throttle on image taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickEvent) {
        target.buttonClicked(clickEvent);
      }
    });
    view = Utils.findRequiredView(source, R.id.notice_dialog_left_btn, "method 'buttonClicked'");
    leftButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickEvent) {
        target.buttonClicked(clickEvent);
      }
    });
    view = Utils.findRequiredView(source, R.id.notice_dialog_right_btn, "method 'buttonClicked'");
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
