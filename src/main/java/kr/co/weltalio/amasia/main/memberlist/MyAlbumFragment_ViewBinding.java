/*
 * Binds a MyAlbumFragment to its inflated layout and later releases it. The constructor looks up
 * each view id in source and assigns it to a field of the target. Where a view has a handler, it
 * attaches a debouncing click listener that forwards to one of the target's handler methods. Two
 * drawables are then loaded from source's context. Every view that received a listener is also
 * kept in a field here, so unbind can detach each listener, including those on views the fragment
 * has no field for.
 */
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

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.ahing.korean.R;

public class MyAlbumFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is how unbind tells that the
   * bindings were already released.
   */
  private MyAlbumFragment target;
  /**
   * These nine fields each hold a view that got a click listener, kept only so unbind can remove
   * that listener later.
   */
  private View profileImageView;
  private View purchaseAlbumPremiumLayout;
  private View premiumAlbumButtonView;
  private View moreButtonView;
  private View purchaseAlbumView;
  private View naviButtonView;
  private View backButtonView;
  private View oldestSortView;
  private View newestSortView;

  @UiThread
  public MyAlbumFragment_ViewBinding(MyAlbumFragment target, View source) {
    this.target = target;
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.oldestImageView = Utils.findRequiredViewAsType(source, R.id.oldest_img, "field 'oldestImageView'", ImageView.class);
    target.newestImageView = Utils.findRequiredViewAsType(source, R.id.newest_img, "field 'newestImageView'", ImageView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
    target.chatpin = Utils.findRequiredViewAsType(source, R.id.chat_pin_textview, "field 'chatpin'", TextView.class);
    // The profile view is found once as a plain View, then cast to ImageView for the target field,
    // and the same object is kept for listener removal.
    View view = Utils.findOptionalViewAsType(source, R.id.profile_imageview, "field 'profileImage' and method 'onClickProfile'", View.class);
    target.profileImage = Utils.castView(view, R.id.profile_imageview, "field 'profileImage'", ImageView.class);
    profileImageView = view;
    // The debouncing listener collapses a burst of rapid taps into one doClick, so onClickProfile
    // runs once per quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickProfile();
      }
    });
    target.subscribeImageView = Utils.findRequiredViewAsType(source, R.id.subscribe_imageview, "field 'subscribeImageView'", ImageView.class);
    target.subscribeTextView = Utils.findRequiredViewAsType(source, R.id.subscribe_count_textview, "field 'subscribeTextView'", TextView.class);
    target.likeImageView = Utils.findRequiredViewAsType(source, R.id.like_imageview, "field 'likeImageView'", ImageView.class);
    target.likeTextView = Utils.findRequiredViewAsType(source, R.id.like_textview, "field 'likeTextView'", TextView.class);
    // The chained assignment stores the same view in the target field and in
    // purchaseAlbumPremiumLayout; no cast is done because the field takes the plain View.
    purchaseAlbumPremiumLayout = target.purchaseAlbumPremiumView = Utils.findOptionalViewAsType(source, R.id.purchase_album_pre, "field 'purchaseAlbumPremiumView' and method 'onClickPurchaseAlbumPre'", View.class);
    purchaseAlbumPremiumLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPurchaseAlbumPre();
      }
    });
    view = Utils.findOptionalViewAsType(source, R.id.premium_album_btn, "field 'premiumAlbumButton' and method 'onClickPremiumAlbumBtn'", View.class);
    target.premiumAlbumButton = Utils.castView(view, R.id.premium_album_btn, "field 'premiumAlbumButton'", Button.class);
    premiumAlbumButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPremiumAlbumBtn();
      }
    });
    // more_btn has no target field, only a click binding, so this holder is the only reference to
    // it.
    view = Utils.findOptionalViewAsType(source, R.id.more_btn, "method 'onClickMoreBtn'", View.class);
    moreButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMoreBtn();
      }
    });
    // The purchase_album view forwards to onClickMoreBtn as well, so it and more_btn share one
    // handler on the target.
    view = Utils.findOptionalViewAsType(source, R.id.purchase_album, "method 'onClickMoreBtn'", View.class);
    purchaseAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMoreBtn();
      }
    });
    view = Utils.findOptionalViewAsType(source, R.id.navi_btn, "method 'onClickNaviBtn'", View.class);
    naviButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNaviBtn();
      }
    });
    view = Utils.findOptionalViewAsType(source, R.id.back_button, "method 'onClickBackBtn'", View.class);
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBackBtn();
      }
    });
    // The oldest and newest sort triggers are separate views from the oldest_img and newest_img
    // indicators bound above.
    view = Utils.findOptionalViewAsType(source, R.id.oldest, "method 'onClickSortByOldest'", View.class);
    oldestSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSortByOldest();
      }
    });
    view = Utils.findOptionalViewAsType(source, R.id.newest, "method 'onClickSortByNewest'", View.class);
    newestSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSortByNewest();
      }
    });

    // Both drawables come from the inflated view's own context and are loaded after every view
    // binding is done.
    Context context = source.getContext();
    target.onImage = ContextCompat.getDrawable(context, R.drawable.icon_mypage_select_on);
    target.offImage = ContextCompat.getDrawable(context, R.drawable.icon_mypage_select);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field nulled before any clearing, so a second call
    // finds null and throws IllegalStateException.
    MyAlbumFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the fragment's references into the view hierarchy that source
    // belonged to.
    target.drawer = null;
    target.recyclerView = null;
    target.oldestImageView = null;
    target.newestImageView = null;
    target.emptyView = null;
    target.chatpin = null;
    target.profileImage = null;
    target.subscribeImageView = null;
    target.subscribeTextView = null;
    target.likeImageView = null;
    target.likeTextView = null;
    target.purchaseAlbumPremiumView = null;
    target.premiumAlbumButton = null;

    // Each listener is removed and its holder nulled; the null checks let holders that were never
    // set be skipped.
    if (profileImageView != null) {
      profileImageView.setOnClickListener(null);
      profileImageView = null;
    }
    if (purchaseAlbumPremiumLayout != null) {
      purchaseAlbumPremiumLayout.setOnClickListener(null);
      purchaseAlbumPremiumLayout = null;
    }
    if (premiumAlbumButtonView != null) {
      premiumAlbumButtonView.setOnClickListener(null);
      premiumAlbumButtonView = null;
    }
    if (moreButtonView != null) {
      moreButtonView.setOnClickListener(null);
      moreButtonView = null;
    }
    if (purchaseAlbumView != null) {
      purchaseAlbumView.setOnClickListener(null);
      purchaseAlbumView = null;
    }
    if (naviButtonView != null) {
      naviButtonView.setOnClickListener(null);
      naviButtonView = null;
    }
    if (backButtonView != null) {
      backButtonView.setOnClickListener(null);
      backButtonView = null;
    }
    if (oldestSortView != null) {
      oldestSortView.setOnClickListener(null);
      oldestSortView = null;
    }
    if (newestSortView != null) {
      newestSortView.setOnClickListener(null);
      newestSortView = null;
    }
  }
}
