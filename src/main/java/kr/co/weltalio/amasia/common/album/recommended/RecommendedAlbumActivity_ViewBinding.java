/*
 * Connects RecommendedAlbumActivity to its inflated layout. It assigns the grid and the two tab
 * buttons, wires those buttons and the refresh button to setKorean, setOthers and refresh, and
 * loads the two button drawables. The three clickable views are kept so that unbind can detach
 * their listeners.
 */
package kr.co.weltalio.amasia.common.album.recommended;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ahing.korean.R;

public class RecommendedAlbumActivity_ViewBinding implements Unbinder {
  private View koreanButtonView;

  private View othersButtonView;

  private View refreshButtonView;

  @UiThread
  public RecommendedAlbumActivity_ViewBinding(final RecommendedAlbumActivity activity, View view) {
    // Each required lookup fails with the quoted description if the id is missing from the layout,
    // so the layout ids and these fields must stay in step.
    activity.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    View view1 = Utils.findRequiredView(view, R.id.korean_btn, "field 'koreanBtn' and method 'setKorean'");
    activity.koreanBtn = Utils.castView(view1, R.id.korean_btn, "field 'koreanBtn'", Button.class);
    this.koreanButtonView = view1;
    // The debouncing listener drops a click that arrives before the previous click's handling has
    // returned to the main loop, so a quick double tap does not start two loads.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.setKorean();
      }
    });
    View view2 = Utils.findRequiredView(view, R.id.others_btn, "field 'othersBtn' and method 'setOthers'");
    activity.othersBtn = Utils.castView(view2, R.id.others_btn, "field 'othersBtn'", Button.class);
    this.othersButtonView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.setOthers();
      }
    });
    // The refresh button has no field in the activity; only its view is kept here, for unbind.
    View view3 = Utils.findRequiredView(view, R.id.refresh_btn, "method 'refresh'");
    this.refreshButtonView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.refresh();
      }
    });
    // The drawables are resolved from the layout view's context.
    Context context = view.getContext();
    activity.btnOn = ContextCompat.getDrawable(context, R.drawable.recommended_album_btn_on);
    activity.btnOff = ContextCompat.getDrawable(context, R.drawable.recommended_album_btn);
  }

  @Override
  public void unbind() {
          // Clearing the listeners drops the references to the activity held by the anonymous
          // click handlers.
          this.koreanButtonView.setOnClickListener(null);

          this.koreanButtonView = null;
          this.othersButtonView.setOnClickListener(null);

          this.othersButtonView = null;
          this.refreshButtonView.setOnClickListener(null);
          this.refreshButtonView = null;
  }
}
