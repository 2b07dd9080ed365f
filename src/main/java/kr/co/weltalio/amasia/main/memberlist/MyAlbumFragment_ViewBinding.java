package kr.co.weltalio.amasia.main.memberlist;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import binding.DebouncedClickListener;
import binding.ViewFinder;

import butterknife.Unbinder;

import com.ahing.korean.R;

/**
 * Binds MyAlbumFragment's views, click handlers and drawables from a view tree. The nine View
 * fields keep every view that was given a click listener.
 */
public class MyAlbumFragment_ViewBinding implements Unbinder {
  private View profileImageView;
  private View purchaseAlbumPremiumLayout;
  private View premiumAlbumButtonView;
  private View moreButtonView;
  private View purchaseAlbumView;
  private View naviButtonView;
  private View backButtonView;
  private View oldestSortView;
  private View newestSortView;

  /**
   * Runs on the UI thread and fills the fragment's fields before the fragment uses them. Each
   * quoted description names the field or method that the lookup serves.
   */
  @UiThread
  public MyAlbumFragment_ViewBinding(MyAlbumFragment target, View source) {
    target.drawer = ViewFinder.findRequiredView(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.recyclerView = ViewFinder.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.oldestImageView = ViewFinder.findRequiredView(source, R.id.oldest_img, "field 'oldestImageView'", ImageView.class);
    target.newestImageView = ViewFinder.findRequiredView(source, R.id.newest_img, "field 'newestImageView'", ImageView.class);
    target.emptyView = ViewFinder.findRequiredView(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
    target.chatpin = ViewFinder.findRequiredView(source, R.id.chat_pin_textview, "field 'chatpin'", TextView.class);
    // The profile image is both a field and a click target. The one view that is found is cast
    // into the field and also kept for its listener.
    View view = ViewFinder.findOptionalView(source, R.id.profile_imageview, "field 'profileImage' and method 'onClickProfile'");
    target.profileImage = ViewFinder.castView(view, R.id.profile_imageview, "field 'profileImage'", ImageView.class);
    profileImageView = view;
    // Clicks arrive through doClick of DebouncedClickListener, not through onClick.
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickProfile();
      }
    });
    target.subscribeImageView = ViewFinder.findRequiredView(source, R.id.subscribe_imageview, "field 'subscribeImageView'", ImageView.class);
    target.subscribeTextView = ViewFinder.findRequiredView(source, R.id.subscribe_count_textview, "field 'subscribeTextView'", TextView.class);
    target.likeImageView = ViewFinder.findRequiredView(source, R.id.like_imageview, "field 'likeImageView'", ImageView.class);
    target.likeTextView = ViewFinder.findRequiredView(source, R.id.like_textview, "field 'likeTextView'", TextView.class);
    // The chained assignment stores the same view in the binding field and in the fragment field.
    purchaseAlbumPremiumLayout = target.purchaseAlbumPremiumView = ViewFinder.findOptionalView(source, R.id.purchase_album_pre, "field 'purchaseAlbumPremiumView' and method 'onClickPurchaseAlbumPre'");
    purchaseAlbumPremiumLayout.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPurchaseAlbumPre();
      }
    });
    view = ViewFinder.findOptionalView(source, R.id.premium_album_btn, "field 'premiumAlbumButton' and method 'onClickPremiumAlbumBtn'");
    target.premiumAlbumButton = ViewFinder.castView(view, R.id.premium_album_btn, "field 'premiumAlbumButton'", Button.class);
    premiumAlbumButtonView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPremiumAlbumBtn();
      }
    });
    view = ViewFinder.findOptionalView(source, R.id.more_btn, "method 'onClickMoreBtn'");
    moreButtonView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMoreBtn();
      }
    });
    // purchase_album is also wired to onClickMoreBtn, so it and more_btn trigger the same action.
    view = ViewFinder.findOptionalView(source, R.id.purchase_album, "method 'onClickMoreBtn'");
    purchaseAlbumView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMoreBtn();
      }
    });
    view = ViewFinder.findOptionalView(source, R.id.navi_btn, "method 'onClickNaviBtn'");
    naviButtonView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNaviBtn();
      }
    });
    view = ViewFinder.findOptionalView(source, R.id.back_button, "method 'onClickBackBtn'");
    backButtonView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBackBtn();
      }
    });
    view = ViewFinder.findOptionalView(source, R.id.oldest, "method 'onClickSortByOldest'");
    oldestSortView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSortByOldest();
      }
    });
    view = ViewFinder.findOptionalView(source, R.id.newest, "method 'onClickSortByNewest'");
    newestSortView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSortByNewest();
      }
    });

    // The drawables are read from the source view's context, not from the fragment.
    Context context = source.getContext();
    target.onImage = ContextCompat.getDrawable(context, R.drawable.icon_mypage_select_on);
    target.offImage = ContextCompat.getDrawable(context, R.drawable.icon_mypage_select);
  }
}
