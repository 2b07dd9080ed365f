/*
 * Connects the guide layout's next button to AUTGuideActivity.nextBtnClicked through a debouncing
 * listener, so rapid repeated taps collapse into one call.
 */
package kr.co.weltalio.amasia.main.myinfo.setting.managePinSub;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ahing.korean.R;

public class AUTGuideActivity_ViewBinding implements Unbinder {
  private View nextBtnView;

  @UiThread
  public AUTGuideActivity_ViewBinding(final AUTGuideActivity target, View source) {
    View view;
    // findRequiredView fails at bind time if the layout has no aut_guide_next_btn, and its error
    // message names the method.
    view = Utils.findRequiredView(source, R.id.aut_guide_next_btn, "method 'nextBtnClicked'");
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.nextBtnClicked();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
