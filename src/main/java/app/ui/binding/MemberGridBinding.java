/*
 * Binds the member grid screen, whose root is a pull-to-refresh container holding banner counters,
 * an event area, a view pager, a notice text, a recommended-user block and seventeen count items.
 * inflate builds the view tree and passes it to bind. bind looks up each required child in a fixed
 * order; item and recommended-user views are layouts of their own, so bind passes each found view
 * to that layout's own binding class and stores the nested binding instead of the raw view. Any
 * missing id stops the lookup and raises a NullPointerException carrying its resource name, so a
 * returned binding has every field filled.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.ahing.korean.R;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public final class MemberGridBinding implements ViewBinding {
    /**
     * Same object as swipeRefreshLayout, because bind casts the root for both.
     */
    @NonNull
    private final SwipyRefreshLayout rootView;

    @NonNull
    public final TextView bannerCurrentTextView;

    @NonNull
    public final TextView bannerTotalTextView;

    @NonNull
    public final RelativeLayout eventArea;

    /**
     * One nested binding per included item view, item0 through item16; each wraps the child found
     * under the matching id.
     */
    @NonNull
    public final ItemCountBinding item0;

    @NonNull
    public final ItemCountBinding item1;

    @NonNull
    public final ItemCountBinding item10;

    @NonNull
    public final ItemCountBinding item11;

    @NonNull
    public final ItemCountBinding item12;

    @NonNull
    public final ItemCountBinding item13;

    @NonNull
    public final ItemCountBinding item14;

    @NonNull
    public final ItemCountBinding item15;

    @NonNull
    public final ItemCountBinding item16;

    @NonNull
    public final ItemCountBinding item2;

    @NonNull
    public final ItemCountBinding item3;

    @NonNull
    public final ItemCountBinding item4;

    @NonNull
    public final ItemCountBinding item5;

    @NonNull
    public final ItemCountBinding item6;

    @NonNull
    public final ItemCountBinding item7;

    @NonNull
    public final ItemCountBinding item8;

    @NonNull
    public final ItemCountBinding item9;

    @NonNull
    public final TextView notiTextView;

    /**
     * Nested binding for the included recommended-user view, built by passing that view to
     * RecommendUserItemBinding.bind.
     */
    @NonNull
    public final RecommendUserItemBinding recommendUserItem;

    /**
     * Refers to the root itself, exposed under a field name so callers can set refresh listeners
     * without calling getRoot.
     */
    @NonNull
    public final SwipyRefreshLayout swipeRefreshLayout;

    @NonNull
    public final ViewPager viewPager;

    /**
     * Parameters arrive in the same order bind resolves the ids; most items share the type
     * ItemCountBinding, so a reordered argument would compile and silently attach the wrong item.
     */
    private MemberGridBinding(@NonNull SwipyRefreshLayout rootView,
            @NonNull TextView allEventBtn, @NonNull TextView bannerCurrentTextView,
            @NonNull TextView bannerTotalTextView, @NonNull RelativeLayout eventArea,
            @NonNull ItemCountBinding item0, @NonNull ItemCountBinding item1,
            @NonNull ItemCountBinding item10, @NonNull ItemCountBinding item11,
            @NonNull ItemCountBinding item12, @NonNull ItemCountBinding item13,
            @NonNull ItemCountBinding item14, @NonNull ItemCountBinding item15,
            @NonNull ItemCountBinding item16, @NonNull ItemCountBinding item2,
            @NonNull ItemCountBinding item3, @NonNull ItemCountBinding item4,
            @NonNull ItemCountBinding item5, @NonNull ItemCountBinding item6,
            @NonNull ItemCountBinding item7, @NonNull ItemCountBinding item8,
            @NonNull ItemCountBinding item9, @NonNull TextView notiTextView,
            @NonNull RecommendUserItemBinding recommendUserItem,
            @NonNull LinearLayout slideInfoLayout, @NonNull SwipyRefreshLayout swipeRefreshLayout,
            @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.bannerCurrentTextView = bannerCurrentTextView;
        this.bannerTotalTextView = bannerTotalTextView;
        this.eventArea = eventArea;
        this.item0 = item0;
        this.item1 = item1;
        this.item10 = item10;
        this.item11 = item11;
        this.item12 = item12;
        this.item13 = item13;
        this.item14 = item14;
        this.item15 = item15;
        this.item16 = item16;
        this.item2 = item2;
        this.item3 = item3;
        this.item4 = item4;
        this.item5 = item5;
        this.item6 = item6;
        this.item7 = item7;
        this.item8 = item8;
        this.item9 = item9;
        this.notiTextView = notiTextView;
        this.recommendUserItem = recommendUserItem;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public SwipyRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MemberGridBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the parent only provides layout params; the attach step below
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_member_grid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MemberGridBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // Each step sets id before searching, so after a break id is the first one not found and
        // the message names it.
        missingId: {
            // Lookups start with the all-events text view and the banner counters, so a layout
            // lacking any of them fails before the items are checked.
            id = R.id.allEventBtn;
            TextView allEventBtn = ViewBindings.findChildViewById(rootView, id);
            if (allEventBtn == null) {
                break missingId;
            }

            id = R.id.bannerCurrentTextView;
            TextView bannerCurrentTextView = ViewBindings.findChildViewById(rootView, id);
            if (bannerCurrentTextView == null) {
                break missingId;
            }

            id = R.id.bannerTotalTextView;
            TextView bannerTotalTextView = ViewBindings.findChildViewById(rootView, id);
            if (bannerTotalTextView == null) {
                break missingId;
            }

            id = R.id.eventArea;
            RelativeLayout eventArea = ViewBindings.findChildViewById(rootView, id);
            if (eventArea == null) {
                break missingId;
            }

            // Items are checked in text order of their ids: item0, item1, item10 to item16, then
            // item2 to item9. If item10 and item2 are both missing, the error names item10.
            id = R.id.item0;
            View item0 = ViewBindings.findChildViewById(rootView, id);
            if (item0 == null) {
                break missingId;
            }
            // The nested bind runs as soon as each item is found, so an item whose own children
            // are missing throws from ItemCountBinding before later ids here are checked.
            ItemCountBinding binding_item0 = ItemCountBinding.bind(item0);

            id = R.id.item1;
            View item1 = ViewBindings.findChildViewById(rootView, id);
            if (item1 == null) {
                break missingId;
            }
            ItemCountBinding binding_item1 = ItemCountBinding.bind(item1);

            id = R.id.item10;
            View item10 = ViewBindings.findChildViewById(rootView, id);
            if (item10 == null) {
                break missingId;
            }
            ItemCountBinding binding_item10 = ItemCountBinding.bind(item10);

            id = R.id.item11;
            View item11 = ViewBindings.findChildViewById(rootView, id);
            if (item11 == null) {
                break missingId;
            }
            ItemCountBinding binding_item11 = ItemCountBinding.bind(item11);

            id = R.id.item12;
            View item12 = ViewBindings.findChildViewById(rootView, id);
            if (item12 == null) {
                break missingId;
            }
            ItemCountBinding binding_item12 = ItemCountBinding.bind(item12);

            id = R.id.item13;
            View item13 = ViewBindings.findChildViewById(rootView, id);
            if (item13 == null) {
                break missingId;
            }
            ItemCountBinding binding_item13 = ItemCountBinding.bind(item13);

            id = R.id.item14;
            View item14 = ViewBindings.findChildViewById(rootView, id);
            if (item14 == null) {
                break missingId;
            }
            ItemCountBinding binding_item14 = ItemCountBinding.bind(item14);

            id = R.id.item15;
            View item15 = ViewBindings.findChildViewById(rootView, id);
            if (item15 == null) {
                break missingId;
            }
            ItemCountBinding binding_item15 = ItemCountBinding.bind(item15);

            id = R.id.item16;
            View item16 = ViewBindings.findChildViewById(rootView, id);
            if (item16 == null) {
                break missingId;
            }
            ItemCountBinding binding_item16 = ItemCountBinding.bind(item16);

            id = R.id.item2;
            View item2 = ViewBindings.findChildViewById(rootView, id);
            if (item2 == null) {
                break missingId;
            }
            ItemCountBinding binding_item2 = ItemCountBinding.bind(item2);

            id = R.id.item3;
            View item3 = ViewBindings.findChildViewById(rootView, id);
            if (item3 == null) {
                break missingId;
            }
            ItemCountBinding binding_item3 = ItemCountBinding.bind(item3);

            id = R.id.item4;
            View item4 = ViewBindings.findChildViewById(rootView, id);
            if (item4 == null) {
                break missingId;
            }
            ItemCountBinding binding_item4 = ItemCountBinding.bind(item4);

            id = R.id.item5;
            View item5 = ViewBindings.findChildViewById(rootView, id);
            if (item5 == null) {
                break missingId;
            }
            ItemCountBinding binding_item5 = ItemCountBinding.bind(item5);

            id = R.id.item6;
            View item6 = ViewBindings.findChildViewById(rootView, id);
            if (item6 == null) {
                break missingId;
            }
            ItemCountBinding binding_item6 = ItemCountBinding.bind(item6);

            id = R.id.item7;
            View item7 = ViewBindings.findChildViewById(rootView, id);
            if (item7 == null) {
                break missingId;
            }
            ItemCountBinding binding_item7 = ItemCountBinding.bind(item7);

            id = R.id.item8;
            View item8 = ViewBindings.findChildViewById(rootView, id);
            if (item8 == null) {
                break missingId;
            }
            ItemCountBinding binding_item8 = ItemCountBinding.bind(item8);

            id = R.id.item9;
            View item9 = ViewBindings.findChildViewById(rootView, id);
            if (item9 == null) {
                break missingId;
            }
            ItemCountBinding binding_item9 = ItemCountBinding.bind(item9);

            id = R.id.notiTextView;
            TextView notiTextView = ViewBindings.findChildViewById(rootView, id);
            if (notiTextView == null) {
                break missingId;
            }

            id = R.id.recommendUserItem;
            View recommendUserItem = ViewBindings.findChildViewById(rootView, id);
            if (recommendUserItem == null) {
                break missingId;
            }
            // Same pattern as the items: find the included root first, then let its own binding
            // class resolve the views inside it.
            RecommendUserItemBinding binding_recommendUserItem = RecommendUserItemBinding.bind(recommendUserItem);

            // The slide info layout must be present for bind to succeed, even though the check
            // adds no nested binding.
            id = R.id.slideInfoLayout;
            LinearLayout slideInfoLayout = ViewBindings.findChildViewById(rootView, id);
            if (slideInfoLayout == null) {
                break missingId;
            }

            // The root is the refresh layout, so it is cast rather than searched for; the root is
            // not among the views the child lookup examines.
            SwipyRefreshLayout swipeRefreshLayout = (SwipyRefreshLayout) rootView;

            id = R.id.viewPager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The root is cast again for rootView, giving the same object as swipeRefreshLayout; a
            // root of any other type throws ClassCastException at the earlier cast.
            return new MemberGridBinding((SwipyRefreshLayout) rootView, allEventBtn,
                    bannerCurrentTextView, bannerTotalTextView, eventArea, binding_item0,
                    binding_item1, binding_item10, binding_item11, binding_item12, binding_item13,
                    binding_item14, binding_item15, binding_item16, binding_item2, binding_item3,
                    binding_item4, binding_item5, binding_item6, binding_item7, binding_item8,
                    binding_item9, notiTextView, binding_recommendUserItem, slideInfoLayout,
                    swipeRefreshLayout, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
