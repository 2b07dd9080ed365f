/*
 * Wires MyAlbumActivity's fields and click handlers to the views under a given layout root, using
 * ButterKnife's helpers. The constructor looks up each required view by id and casts it into the
 * target's field. For clickable ids it attaches a debouncing listener that calls the target's
 * handler. The two select drawables are loaded from the source view's context. References to the
 * six clickable views are kept so that unbind can detach their listeners.
 */
package kr.co.weltalio.amasia.common.album.my;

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

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ahing.korean.R;

public class MyAlbumActivity_ViewBinding implements Unbinder {

    @UiThread
    public MyAlbumActivity_ViewBinding(final MyAlbumActivity target, View source) {

        // The description string names the field or method, so a missing or wrongly typed view
        // produces a readable error.
        target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.oldestImageView = Utils.findRequiredViewAsType(source, R.id.oldest_img, "field 'oldestImageView'", ImageView.class);
        target.newestImageView = Utils.findRequiredViewAsType(source, R.id.newest_img, "field 'newestImageView'", ImageView.class);
        // back_button is both a field and a click target. It is found once as a plain View, then
        // cast for the field and kept for unbind.
        View backBtn = Utils.findRequiredView(source, R.id.back_button, "field 'backBtn' and method 'onClickBackBtn'");
        target.backBtn = Utils.castView(backBtn, R.id.back_button, "field 'backBtn'", Button.class);
        backButtonView = backBtn;
        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap runs the
        // handler only once.
        backBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickBackBtn();
            }
        });
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
        target.statusSortView = Utils.findRequiredViewAsType(source, R.id.nav_status_sort_view, "field 'statusSortView'", LinearLayout.class);
        target.textView1 = Utils.findRequiredViewAsType(source, R.id.textview1, "field 'textView1'", TextView.class);
        // navi_btn only triggers a method, so no field is set. The view is kept only so that
        // unbind can clear its listener.
        View btn_navi = Utils.findRequiredView(source, R.id.navi_btn, "method 'onClickNaviBtn'");
        naviButtonView = btn_navi;
        btn_navi.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickNaviBtn();
            }
        });
       // The sort options and post buttons below follow the same pattern: method-only bindings
       // whose views are stored for unbind.
       View btn_oldest = Utils.findRequiredView(source, R.id.oldest, "method 'onClickSortByOldest'");
       oldestButtonView = btn_oldest;
       btn_oldest.setOnClickListener(new DebouncingOnClickListener() {
           @Override
           public void doClick(View view) {
               target.onClickSortByOldest();
           }
       });

        View btn_newest = Utils.findRequiredView(source, R.id.newest, "method 'onClickSortByNewest'");
        newestButtonView = btn_newest;
        btn_newest.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickSortByNewest();
            }
        });

        View btn_post_new = Utils.findRequiredView(source, R.id.post_new, "method 'onClickPostNew'");
        postNewButtonView = btn_post_new;
        btn_post_new.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickPostNew();
            }
        });


        View btn_post_new_video = Utils.findRequiredView(source, R.id.post_new_video, "method 'onClickPostNewVideo'");
        postNewVideoButtonView = btn_post_new_video;
        btn_post_new_video.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickPostNewVideo();
            }
        });

        // The drawables come from the source view's context and fill the fields marked
        // BindDrawable in the activity.
        Context context = source.getContext();
        target.onImage = ContextCompat.getDrawable(context, R.drawable.icon_mypage_select_on);
        target.offImage = ContextCompat.getDrawable(context, R.drawable.icon_mypage_select);

    }

    /**
     * Clears the six click listeners and drops the stored views, so those views no longer call
     * into the activity.
     */
    @Override
    public void unbind() {
          backButtonView.setOnClickListener(null);
          backButtonView = null;

          naviButtonView.setOnClickListener(null);
          naviButtonView = null;
          oldestButtonView.setOnClickListener(null);
          oldestButtonView = null;
          newestButtonView.setOnClickListener(null);
          newestButtonView = null;
          postNewButtonView.setOnClickListener(null);
          postNewButtonView = null;
          postNewVideoButtonView.setOnClickListener(null);
          postNewVideoButtonView = null;
    }

      /**
       * These hold the clickable views only between construction and unbind.
       */
      private View backButtonView;
      private View naviButtonView;
      private View oldestButtonView;
      private View newestButtonView;
      private View postNewButtonView;
      private View postNewVideoButtonView;
}
