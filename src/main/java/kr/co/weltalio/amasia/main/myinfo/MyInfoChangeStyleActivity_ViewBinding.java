/*
 * Connects MyInfoChangeStyleActivity to its layout: it fills the activity's flow layout and guide
 * text fields, and it sends taps on the next button to onNextBtnClicked through a listener that
 * drops rapid repeat clicks.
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
import com.zhy.view.flowlayout.TagFlowLayout;

public class MyInfoChangeStyleActivity_ViewBinding implements Unbinder {
  @UiThread
  public MyInfoChangeStyleActivity_ViewBinding(MyInfoChangeStyleActivity target, View source) {
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.id_flowlayout, "field 'mFlowLayout'", TagFlowLayout.class);
    target.textInfo1 = Utils.findRequiredViewAsType(source, R.id.guide_text_view, "field 'textInfo1'", TextView.class);
    View view;
    // The next button is looked up only to attach its click listener; no field keeps it, and a
    // missing view makes the lookup throw.
    view = Utils.findRequiredView(source, R.id.style_next_btn, "method 'onNextBtnClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextBtnClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
