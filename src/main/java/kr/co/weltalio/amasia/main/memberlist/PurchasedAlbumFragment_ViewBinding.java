/*
 * Connects a PurchasedAlbumFragment to its inflated layout. The constructor looks up required
 * views and stores them in the fragment's fields, attaches click listeners that forward to the
 * fragment's handler methods, and loads colors and drawables from the layout's context. unbind
 * undoes the view part: it clears the fragment's view fields and removes every listener. The
 * constructor runs first and unbind may run only once, because a second call throws
 * IllegalStateException. The code follows ButterKnife's binding pattern, using its Utils lookups
 * and DebouncingOnClickListener.
 */
package kr.co.weltalio.amasia.main.memberlist;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.ahing.korean.R;

public class PurchasedAlbumFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. unbind sets it to null and uses that null to detect a repeated
     * unbind.
     */
    private PurchasedAlbumFragment target;
    /**
     * These click views are held only so unbind can remove their listeners. The fragment is not
     * given them as fields, except the three sort views, which it also receives through sortViews.
     */
    private View moreButton; // more_btn
    private View refreshButton; // refresh_btn
    private View naviButton; // navi_btn
    private View backButton; // back_button
    private View oldestButton; // oldest
    private View newestButton; // newest
    private View sortAllView; // sort_all_view
    private View sortPurchasedView; // sort_purchased_view
    private View sortExpiredView; // sort_expired_view
    private View deleteAllButton; // delete_all

    @UiThread
    public PurchasedAlbumFragment_ViewBinding(final PurchasedAlbumFragment target, View view) {
        this.target = target;
        target.drawer = Utils.findRequiredViewAsType(view, R.id.drawer_layout,
            "field 'drawer'", DrawerLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerview,
            "field 'recyclerView'", RecyclerView.class);
        target.oldestImageView = Utils.findRequiredViewAsType(view, R.id.oldest_img,
            "field 'oldestImageView'", ImageView.class);
        target.newestImageView = Utils.findRequiredViewAsType(view, R.id.newest_img,
            "field 'newestImageView'", ImageView.class);
        target.emptyView = Utils.findRequiredViewAsType(view, R.id.empty_view,
            "field 'emptyView'", LinearLayout.class);
        moreButton = Utils.findRequiredView(view, R.id.more_btn, "method 'onClickMoreBtn'");
        // Each listener is a DebouncingOnClickListener, which drops rapid repeat clicks. It also
        // captures the final target, which keeps the fragment reachable from the view until unbind
        // removes the listener.
        moreButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickMoreBtn();
            }
        });
        // The refresh button shares the "more" handler
        refreshButton = Utils.findRequiredView(view, R.id.refresh_btn, "method 'onClickMoreBtn'");
        refreshButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickMoreBtn();
            }
        });
        naviButton = Utils.findRequiredView(view, R.id.navi_btn, "method 'onClickNaviBtn'");
        naviButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickNaviBtn();
            }
        });
        backButton = Utils.findRequiredView(view, R.id.back_button, "method 'onClickBackBtn'");
        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickBackBtn();
            }
        });
        oldestButton = Utils.findRequiredView(view, R.id.oldest, "method 'onClickSortByOldest'");
        oldestButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickSortByOldest();
            }
        });
        newestButton = Utils.findRequiredView(view, R.id.newest, "method 'onClickSortByNewest'");
        newestButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickSortByNewest();
            }
        });
        sortAllView = Utils.findRequiredView(view, R.id.sort_all_view, "method 'sortAll'");
        sortAllView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.sortAll();
            }
        });
        sortPurchasedView = Utils.findRequiredView(view, R.id.sort_purchased_view, "method 'sortPurchased'");
        sortPurchasedView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.sortPurchased();
            }
        });
        sortExpiredView = Utils.findRequiredView(view, R.id.sort_expired_view, "method 'sortExpired'");
        sortExpiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.sortExpired();
            }
        });
        deleteAllButton = Utils.findRequiredView(view, R.id.delete_all, "method 'deleteAll'");
        deleteAllButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.deleteAll();
            }
        });
        // In all three sort arrays, index 0, 1 and 2 stand for all, purchased and expired, so one
        // index selects matching views across them. Required lookups throw rather than return
        // null, so arrayFilteringNull never shortens these arrays and each holds three views. The
        // same three sort_*_view views also carry the sortAll, sortPurchased and sortExpired
        // listeners above.
        target.sortViews = Utils.arrayFilteringNull(new RelativeLayout[]{Utils.findRequiredViewAsType(view, R.id.sort_all_view, "field 'sortViews'", RelativeLayout.class), Utils.findRequiredViewAsType(view, R.id.sort_purchased_view, "field 'sortViews'", RelativeLayout.class), Utils.findRequiredViewAsType(view, R.id.sort_expired_view, "field 'sortViews'", RelativeLayout.class)});
        target.sortTextViews = Utils.arrayFilteringNull(new TextView[]{Utils.findRequiredViewAsType(view, R.id.sort_all_textview, "field 'sortTextViews'", TextView.class), Utils.findRequiredViewAsType(view, R.id.sort_purchased_textview, "field 'sortTextViews'", TextView.class), Utils.findRequiredViewAsType(view, R.id.sort_expired_textview, "field 'sortTextViews'", TextView.class)});
        target.sortImageViews = Utils.arrayFilteringNull(new ImageView[]{Utils.findRequiredViewAsType(view, R.id.sort_all_imageview, "field 'sortImageViews'", ImageView.class), Utils.findRequiredViewAsType(view, R.id.sort_purchased_imageview, "field 'sortImageViews'", ImageView.class), Utils.findRequiredViewAsType(view, R.id.sort_expired_imageview, "field 'sortImageViews'", ImageView.class)});
        // The colors and drawables are read once, from the layout's context. unbind leaves these
        // six fields set, since they are not views.
        Context context = view.getContext();
        target.whiteColor = ContextCompat.getColor(context, R.color.white);
        target.greyColor = ContextCompat.getColor(context, R.color.greyish_brown);
        target.onImage = ContextCompat.getDrawable(context, R.drawable.icon_mypage_select_on);
        target.offImage = ContextCompat.getDrawable(context, R.drawable.icon_mypage_select);
        target.uncheck = ContextCompat.getDrawable(context, R.drawable.icon_album_menu_select);
        target.check = ContextCompat.getDrawable(context, R.drawable.icon_album_menu_select_on);
    }

    @Override
    public void unbind() {
        // The target is read and cleared before anything else, so a second call hits the null
        // check and throws instead of clearing the fields twice.
        PurchasedAlbumFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.drawer = null;
        target.recyclerView = null;
        target.oldestImageView = null;
        target.newestImageView = null;
        target.emptyView = null;
        target.sortViews = null;
        target.sortTextViews = null;
        target.sortImageViews = null;

        // Listeners are removed before the references are dropped, because afterwards this object
        // can no longer reach the views. Removing them also breaks each view's hold on the
        // fragment.
        moreButton.setOnClickListener(null);
        moreButton = null;
        refreshButton.setOnClickListener(null);
        refreshButton = null;
        naviButton.setOnClickListener(null);
        naviButton = null;
        backButton.setOnClickListener(null);
        backButton = null;
        oldestButton.setOnClickListener(null);
        oldestButton = null;
        newestButton.setOnClickListener(null);
        newestButton = null;
        sortAllView.setOnClickListener(null);
        sortAllView = null;
        sortPurchasedView.setOnClickListener(null);
        sortPurchasedView = null;
        sortExpiredView.setOnClickListener(null);
        sortExpiredView = null;
        deleteAllButton.setOnClickListener(null);
        deleteAllButton = null;
    }
}
