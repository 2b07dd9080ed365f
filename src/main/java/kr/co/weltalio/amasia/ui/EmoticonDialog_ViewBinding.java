/*
 * Binds an EmoticonDialog: it fills the view pager, tab buttons and page dots, resolves the two
 * dot drawables, and routes the close button to onClickCloseBtn.
 */
package kr.co.weltalio.amasia.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ahing.korean.R;

public class EmoticonDialog_ViewBinding implements Unbinder {
  /**
   * Keeps the close button whose click listener is set in the constructor.
   */
  private View closeButtonView;

  @UiThread
  public EmoticonDialog_ViewBinding(EmoticonDialog target, View source) {
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    View view;
    // Debounced, so a quick double tap on close calls onClickCloseBtn once.
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onClickCloseBtn'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickCloseBtn();
      }
    });
    // Array order follows the id order, so index 0 is emoticon1_btn, matching selectedTab 0 in the
    // dialog.
    target.emoticonTabs = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.emoticon1_btn, "field 'emoticonTabs'", ImageButton.class), 
        Utils.findRequiredViewAsType(source, R.id.emoticon2_btn, "field 'emoticonTabs'", ImageButton.class));
    // Index j is dot j, which the dialog lights when page j is selected; the required lookups mean
    // all seven entries are present.
    target.dots = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.dot0, "field 'dots'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.dot1, "field 'dots'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.dot2, "field 'dots'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.dot3, "field 'dots'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.dot4, "field 'dots'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.dot5, "field 'dots'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.dot6, "field 'dots'", ImageView.class));
    // Drawables are resolved from the source view's context, so they follow that context's theme
    // and resources.
    Context context = source.getContext();
    target.dotOn = ContextCompat.getDrawable(context, R.drawable.icon_dot_copy_selected);
    target.dotOff = ContextCompat.getDrawable(context, R.drawable.icon_dot_copy_unselected);
  }

  /**
   * Empty: fields and the close listener stay in place after unbind.
   */
  @Override
  @CallSuper
  public void unbind() {

  }
}
