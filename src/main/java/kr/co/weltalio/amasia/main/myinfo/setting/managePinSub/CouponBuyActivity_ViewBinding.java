/*
 * Binds CouponBuyActivity's list, pin label, sort tabs and underline views from the inflated
 * layout. Clicks on the three sort tabs and the top button are routed to OnClickeBtn. Views are
 * assigned straight into the activity's fields, so those fields must stay non-private. Each lookup
 * fails at bind time when its id is absent from the layout.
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

public class CouponBuyActivity_ViewBinding implements Unbinder {
  private View hotRankingView;
  private View heightRankingView;
  private View lowPriceRankingView;
  private View topBtnView;

  @UiThread
  public CouponBuyActivity_ViewBinding(final CouponBuyActivity target, View source) {
    View view;
    target.pinTextView = Utils.findRequiredViewAsType(source, R.id.coupon_pin, "field 'pinTextView'", TextView.class);
    target.couponeListView = Utils.findRequiredViewAsType(source, R.id.coupon_listview, "field 'couponeListView'", ListView.class);
    // One lookup serves both the field and the click listener; castView then checks that the view
    // is a Button.
    view = Utils.findRequiredView(source, R.id.coupon_hot_ranking_btn, "field 'hotRankingBtn' and method 'OnClickeBtn'");
    target.hotRankingBtn = Utils.castView(view, R.id.coupon_hot_ranking_btn, "field 'hotRankingBtn'", Button.class);
    hotRankingView = view;
    // Debouncing drops rapid repeat taps, so a fast double tap triggers one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClickeBtn(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.coupon_height_ranking_btn, "field 'heightRankingBtn' and method 'OnClickeBtn'");
    target.heightRankingBtn = Utils.castView(view, R.id.coupon_height_ranking_btn, "field 'heightRankingBtn'", Button.class);
    heightRankingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClickeBtn(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.coupon_low_price_ranking_btn, "field 'lowPriceRankingBtn' and method 'OnClickeBtn'");
    target.lowPriceRankingBtn = Utils.castView(view, R.id.coupon_low_price_ranking_btn, "field 'lowPriceRankingBtn'", Button.class);
    lowPriceRankingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClickeBtn(view);
      }
    });
    // Underline views are bound as plain Views, since only their background colour changes.
    target.hotBtnLine = Utils.findRequiredView(source, R.id.coupon_hot_btn_line, "field 'hotBtnLine'");
    target.heightBtnLine = Utils.findRequiredView(source, R.id.coupon_height_btn_line, "field 'heightBtnLine'");
    target.priceBtnLine = Utils.findRequiredView(source, R.id.coupon_price_btn_line, "field 'priceBtnLine'");
    // The top button has no field. Its clicks reach OnClickeBtn, whose switch has no case for this
    // id and so returns without action.
    view = Utils.findRequiredView(source, R.id.coupon_top_btn, "method 'OnClickeBtn'");
    topBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClickeBtn(view);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
