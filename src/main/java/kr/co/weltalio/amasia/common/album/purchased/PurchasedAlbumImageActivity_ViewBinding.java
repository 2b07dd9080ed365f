/*
 * Connects PurchasedAlbumImageActivity to its layout. Required views are found in the source view
 * and cast into the activity's fields, five views get click listeners that call the matching
 * activity methods, and both like-button drawables are loaded. The activity's bound fields stay
 * unset until this constructor runs. The clickable views are kept here only so unbind can detach
 * their listeners and drop the references.
 */
package kr.co.weltalio.amasia.common.album.purchased;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.ui.CustomViewPager;

public class PurchasedAlbumImageActivity_ViewBinding implements Unbinder {
    private View closeView;
    private View likeView;
    private View talkView;
    private View starView;
    private View flagView;

    @UiThread
    public PurchasedAlbumImageActivity_ViewBinding(final PurchasedAlbumImageActivity target, View source) {
        // Each required lookup fails with an error naming the field when the ID is missing or the
        // view has another type, rather than leaving the field null.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", CustomViewPager.class);
        target.countTextView = Utils.findRequiredViewAsType(source, R.id.count_textview, "field 'countTextView'", TextView.class);
        target.dueTextView = Utils.findRequiredViewAsType(source, R.id.due_textview, "field 'dueTextView'", TextView.class);
        target.topView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'topView'", LinearLayout.class);
        target.bottomView = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'bottomView'", LinearLayout.class);
        View view = Utils.findRequiredView(source, R.id.flag_imageview, "field 'flagImageView' and method 'clickedImageFlag'");
        target.flagImageView = Utils.castView(view, R.id.flag_imageview, "field 'flagImageView'", ImageView.class);
        flagView = view;
        // Clicks go through a debouncing listener, which drops clicks that arrive in quick
        // succession, so a fast double press does not call the activity method twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickedImageFlag();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.like_btn, "field 'likeBtn' and method 'onClickLikeBtn'");
        target.likeBtn = Utils.castView(view2, R.id.like_btn, "field 'likeBtn'", ImageButton.class);
        likeView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLikeBtn();
            }
        });
        // Close, talk and star have a click method but no field, so they are found without a cast.
        closeView = Utils.findRequiredView(source, R.id.close_btn, "method 'onClickCloseBtn'");
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCloseBtn();
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.talk_btn, "method 'onClickTalkBtn'");
        talkView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTalkBtn();
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.star_btn, "method 'onClickStarBtn'");
        starView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickStarBtn();
            }
        });
        Context context = source.getContext();
        // Both like-state drawables are loaded once here and reused each time a like call swaps
        // the button icon.
        target.isLikedDrawable = ContextCompat.getDrawable(context, R.drawable.btn_album_mygallery_view_like_on);
        target.isUnlikedDrawable = ContextCompat.getDrawable(context, R.drawable.btn_album_mygallery_view_like);
    }

    @Override
    @CallSuper
    public void unbind() {
        closeView.setOnClickListener(null);
        closeView = null;
        talkView.setOnClickListener(null);
        talkView = null;
        starView.setOnClickListener(null);
        starView = null;
        flagView.setOnClickListener(null);
        flagView = null;
        likeView.setOnClickListener(null);
        likeView = null;
    }
}
