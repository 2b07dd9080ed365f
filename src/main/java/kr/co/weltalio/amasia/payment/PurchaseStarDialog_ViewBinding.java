/*
 * Binds a PurchaseStarDialog to a view hierarchy. It fills the target's user star text view,
 * attaches debouncing click handlers to the close button and eight star layouts, and stores the
 * same eight layouts as a list on the target. Every star layout forwards the tapped view to one
 * shared starBtnClick handler, so the target tells the options apart by the view it receives. The
 * private fields keep the clickable views, but unbind clears none of them and leaves every
 * listener attached.
 */
package kr.co.weltalio.amasia.payment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ahing.korean.R;

public class PurchaseStarDialog_ViewBinding implements Unbinder {
  /**
   * Holds the close button that forwards clicks to onClickCloseBtn; the eight fields below hold
   * the star layouts in the same way.
   */
  private View closeButtonView;

  private View starLayoutView1;

  private View starLayoutView2;

  private View starLayoutView3;

  private View starLayoutView4;

  private View starLayoutView5;

  private View starLayoutView6;

  private View starLayoutView7;

  private View starLayoutView8;

  /**
   * Runs on the UI thread. Each required lookup fails with its quoted description if the id is not
   * in source, so the layout must contain all ten ids.
   */
  @UiThread
  public PurchaseStarDialog_ViewBinding(PurchaseStarDialog target, View source) {
    target.userStarView = Utils.findRequiredViewAsType(source, R.id.user_star, "field 'userStarView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onClickCloseBtn'");
    closeButtonView = view;
    // Clicks are debounced, so a rapid double tap on close reaches onClickCloseBtn only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickCloseBtn();
      }
    });
    // All eight star layouts pass the clicked view itself to starBtnClick, so one handler serves
    // every option and tells them apart by view.
    view = Utils.findRequiredView(source, R.id.star_layout1, "method 'starBtnClick'");
    starLayoutView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.starBtnClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.star_layout2, "method 'starBtnClick'");
    starLayoutView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.starBtnClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.star_layout3, "method 'starBtnClick'");
    starLayoutView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.starBtnClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.star_layout4, "method 'starBtnClick'");
    starLayoutView4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.starBtnClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.star_layout5, "method 'starBtnClick'");
    starLayoutView5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.starBtnClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.star_layout6, "method 'starBtnClick'");
    starLayoutView6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.starBtnClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.star_layout7, "method 'starBtnClick'");
    starLayoutView7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.starBtnClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.star_layout8, "method 'starBtnClick'");
    starLayoutView8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.starBtnClick(view);
      }
    });
    // Looks up the same eight ids again, this time typed as LinearLayout, in order star_layout1 to
    // star_layout8, so list index 0 is star_layout1 and index 7 is star_layout8; required lookups
    // never yield null, so all eight stay in the list.
    target.purchaseStarLayous = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.star_layout1, "field 'purchaseStarLayous'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.star_layout2, "field 'purchaseStarLayous'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.star_layout3, "field 'purchaseStarLayous'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.star_layout4, "field 'purchaseStarLayous'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.star_layout5, "field 'purchaseStarLayous'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.star_layout6, "field 'purchaseStarLayous'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.star_layout7, "field 'purchaseStarLayous'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.star_layout8, "field 'purchaseStarLayous'", LinearLayout.class));
  }

  /**
   * Empty: target fields and click listeners stay in place after unbind.
   */
  @Override
  @CallSuper
  public void unbind() {

  }
}
