/*
 * Connects PurchasedAlbumActivity to its layout under Butterknife's Unbinder contract. The
 * constructor looks up every required view, groups the sort filters into parallel arrays, routes
 * nine clickable views to the activity's handlers, and loads the drawables and colours the
 * activity uses. Views and resources are written straight into the activity's fields, so those
 * fields must be reachable from this class in the same package. clickViews is the only state kept,
 * and only unbind uses it.
 */
package kr.co.weltalio.amasia.common.album.purchased;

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

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ahing.korean.R;

/**
 * Binds PurchasedAlbumActivity's views, click handlers, drawables and colours. unbind() detaches
 * the click listeners again.
 */
public class PurchasedAlbumActivity_ViewBinding implements Unbinder {

    /**
     * The clickable views. Each one's index picks its handler in doClick, so the array order and
     * the switch cases must change together.
     */
    private final View[] clickViews;

    @UiThread
    public PurchasedAlbumActivity_ViewBinding(final PurchasedAlbumActivity target, View source) {
        // Each required lookup fails, naming the quoted field, when the view is absent or of
        // another type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.oldestImageView = Utils.findRequiredViewAsType(source, R.id.oldest_imageview, "field 'oldestImageView'", ImageView.class);
        target.newestImageView = Utils.findRequiredViewAsType(source, R.id.newest_imageview, "field 'newestImageView'", ImageView.class);
        target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
        // The three sort filters, in index order all, purchased, expired. sortTextViews and
        // sortImageViews use the same indexes, so entry 1 of each belongs to the purchased filter.
        target.sortViews = Utils.arrayFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.sort_all, "field 'sortViews'", RelativeLayout.class),
                Utils.findRequiredViewAsType(source, R.id.sort_purchased, "field 'sortViews'", RelativeLayout.class),
                Utils.findRequiredViewAsType(source, R.id.sort_expired, "field 'sortViews'", RelativeLayout.class));
        target.sortTextViews = Utils.arrayFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.sort_text0, "field 'sortTextViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.sort_text1, "field 'sortTextViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.sort_text2, "field 'sortTextViews'", TextView.class));
        target.sortImageViews = Utils.arrayFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.sort_image0, "field 'sortImageViews'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.sort_image1, "field 'sortImageViews'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.sort_image2, "field 'sortImageViews'", ImageView.class));

        // The click handlers, in the order of clickViews.
        clickViews = new View[]{
                Utils.findRequiredView(source, R.id.delete_all, "method 'deleteAll'"),
                Utils.findRequiredView(source, R.id.back_button, "method 'onClickBackBtn'"),
                Utils.findRequiredView(source, R.id.navi_btn, "method 'onClickNaviBtn'"),
                Utils.findRequiredView(source, R.id.newest, "method 'onClickSortByNewest'"),
                Utils.findRequiredView(source, R.id.oldest, "method 'onClickSortByOldest'"),
                Utils.findRequiredView(source, R.id.sort_all, "method 'sortAll'"),
                Utils.findRequiredView(source, R.id.sort_purchased, "method 'sortPurchased'"),
                Utils.findRequiredView(source, R.id.sort_expired, "method 'sortExpired'"),
                Utils.findRequiredView(source, R.id.more_btn, "method 'onClickMoreBtn'")};
        // i is copied to a final local so each anonymous listener keeps its own index.
        for (int i = 0; i < clickViews.length; i++) {
            final int which = i;
            // The debouncing listener lets one of several rapid taps through, so a handler does
            // not run twice for a double tap.
            clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    switch (which) {
                        case 0: target.deleteAll(); break;
                        case 1: target.onClickBackBtn(); break;
                        case 2: target.onClickNaviBtn(); break;
                        case 3: target.onClickSortByNewest(); break;
                        case 4: target.onClickSortByOldest(); break;
                        case 5: target.sortAll(); break;
                        case 6: target.sortPurchased(); break;
                        case 7: target.sortExpired(); break;
                        // Index 8, the more button, is the last entry, and default covers it.
                        default: target.onClickMoreBtn(); break;
                    }
                }
            });
        }

        Context context = source.getContext();
        // Loaded once, with the view's context, at bind time.
        target.onImage = ContextCompat.getDrawable(context, R.drawable.btn_recommend_on);
        target.offImage = ContextCompat.getDrawable(context, R.drawable.btn_recommend_off);
        target.check = ContextCompat.getDrawable(context, R.drawable.icon_menu_check);
        target.uncheck = ContextCompat.getDrawable(context, R.drawable.icon_menu_uncheck);
        target.greyColor = ContextCompat.getColor(context, R.color.grey4);
        target.whiteColor = ContextCompat.getColor(context, R.color.white);
    }

    @Override
    public void unbind() {
        // Only the listeners are removed; the activity's fields stay set.
        for (View v : clickViews) {
            v.setOnClickListener(null);
        }
    }
}
