/*
 * Wires a CouponEloadBuyActivity to its layout. The constructor looks up the pin text, the coupon
 * list, three ranking buttons, their three underline views and a top button, and stores each on
 * the target's fields. Clicks on all four buttons go to the target's single OnClickeBtn handler,
 * which receives the clicked view so it can tell them apart. The four clickable views are also
 * kept here so that unbind can detach their listeners. unbind must run at most once, since it
 * nulls these fields and a second call would dereference null.
 */
package kr.co.weltalio.amasia.main.myinfo.setting.managePinSub;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ahing.korean.R;

public class CouponEloadBuyActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can remove the click listener; the target field holds the same view cast
   * to Button.
   */
  private View hotRankingBtnView;

  private View heightRankingBtnView;

  private View lowPriceRankingBtnView;

  private View topBtnView;

  @UiThread
  public CouponEloadBuyActivity_ViewBinding(final CouponEloadBuyActivity target, View source) {
    target.pinTextView = Utils.findRequiredViewAsType(source, R.id.coupon_pin, "field 'pinTextView'", TextView.class);
    target.couponeListView = Utils.findRequiredViewAsType(source, R.id.coupon_listview, "field 'couponeListView'", ListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.coupon_hot_ranking_btn, "field 'hotRankingBtn' and method 'OnClickeBtn'");
    target.hotRankingBtn = Utils.castView(view, R.id.coupon_hot_ranking_btn, "field 'hotRankingBtn'", Button.class);
    hotRankingBtnView = view;
    // DebouncingOnClickListener drops further clicks until the re-enable runnable it posts to the
    // view has run, so a quick double tap reaches OnClickeBtn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
          target.OnClickeBtn(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.coupon_height_ranking_btn, "field 'heightRankingBtn' and method 'OnClickeBtn'");
    target.heightRankingBtn = Utils.castView(view, R.id.coupon_height_ranking_btn, "field 'heightRankingBtn'", Button.class);
    heightRankingBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
          target.OnClickeBtn(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.coupon_low_price_ranking_btn, "field 'lowPriceRankingBtn' and method 'OnClickeBtn'");
    target.lowPriceRankingBtn = Utils.castView(view, R.id.coupon_low_price_ranking_btn, "field 'lowPriceRankingBtn'", Button.class);
    lowPriceRankingBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
          target.OnClickeBtn(clickedView);
      }
    });
    target.hotBtnLine = Utils.findRequiredView(source, R.id.coupon_hot_btn_line, "field 'hotBtnLine'");
    target.heightBtnLine = Utils.findRequiredView(source, R.id.coupon_height_btn_line, "field 'heightBtnLine'");
    target.priceBtnLine = Utils.findRequiredView(source, R.id.coupon_price_btn_line, "field 'priceBtnLine'");
    // The top button has no field on the target, only the click handler, so it is found without a
    // cast.
    view = Utils.findRequiredView(source, R.id.coupon_top_btn, "method 'OnClickeBtn'");
    topBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
          target.OnClickeBtn(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    hotRankingBtnView.setOnClickListener(null);
    hotRankingBtnView = null;
    heightRankingBtnView.setOnClickListener(null);
    heightRankingBtnView = null;
    lowPriceRankingBtnView.setOnClickListener(null);
    lowPriceRankingBtnView = null;
    topBtnView.setOnClickListener(null);
    topBtnView = null;
  }
}
