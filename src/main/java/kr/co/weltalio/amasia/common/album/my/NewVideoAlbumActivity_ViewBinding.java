/*
 * Binds NewVideoAlbumActivity's two image buttons and thumbnail view, and attaches debouncing
 * click listeners that call deleteVideo, addVideo and playVideo. The delete and add buttons are
 * both fields and click targets, so each is found once, cast into its field and given a listener;
 * the play button gets only a listener. unbind detaches the three listeners and drops the
 * binding's own references, leaving the activity's fields set.
 */
package kr.co.weltalio.amasia.common.album.my;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ahing.korean.R;

public class NewVideoAlbumActivity_ViewBinding implements Unbinder {
  /**
   * Each of these three holds a button only so unbind can clear its click listener.
   */
  private View deleteButtonView;

  private View addButtonView;

  private View playButtonView;

  @UiThread
  public NewVideoAlbumActivity_ViewBinding(final NewVideoAlbumActivity target, View source) {
    View view;
    // The description text names both the field and the method so a missing view reports both
    // uses.
    view = Utils.findRequiredView(source, R.id.video_del_btn, "field 'videoDelBtn' and method 'deleteVideo'");
    target.videoDelBtn = Utils.castView(view, R.id.video_del_btn, "field 'videoDelBtn'", ImageButton.class);
    deleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.deleteVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.plus_btn, "field 'videoAddBtn' and method 'addVideo'");
    target.videoAddBtn = Utils.castView(view, R.id.plus_btn, "field 'videoAddBtn'", ImageButton.class);
    addButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addVideo();
      }
    });
    target.videoThumbImageview = Utils.findRequiredViewAsType(source, R.id.video_thumb_imageview, "field 'videoThumbImageview'", ImageView.class);
    // The play button has no field in the activity; it is bound only to its click handler.
    view = Utils.findRequiredView(source, R.id.play_btn, "method 'playVideo'");
    playButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.playVideo();
      }
    });
  }

  @Override
  public void unbind() {
    // Assumes the constructor completed; a second unbind call would fail on the nulled fields.
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
    addButtonView.setOnClickListener(null);
    addButtonView = null;
    playButtonView.setOnClickListener(null);
    playButtonView = null;
  }
}
