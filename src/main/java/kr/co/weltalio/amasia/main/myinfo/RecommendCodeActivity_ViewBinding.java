/*
 * Connects RecommendCodeActivity to its layout: it fills the activity's three text fields and
 * makes the code text view the tap target for copying.
 */
package kr.co.weltalio.amasia.main.myinfo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ahing.korean.R;

public class RecommendCodeActivity_ViewBinding implements Unbinder {
  @UiThread
  public RecommendCodeActivity_ViewBinding(RecommendCodeActivity target, View source) {
    View view;
    // The code text view is looked up once, cast to TextView for the field, and then given a
    // debounced listener that calls onClickCode.
    view = Utils.findRequiredView(source, R.id.code_textview, "field 'codeTextView' and method 'onClickCode'");
    target.codeTextView = Utils.castView(view, R.id.code_textview, "field 'codeTextView'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCode();
      }
    });
    target.countTextView = Utils.findRequiredViewAsType(source, R.id.count_textview, "field 'countTextView'", TextView.class);
    target.pinTextView = Utils.findRequiredViewAsType(source, R.id.pin_textview, "field 'pinTextView'", TextView.class);
  }

  /**
   * Leaves the fields and the listener in place.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
