/*
 * Binds an OpenAlbumAdapter view holder to its row layout: the constructor finds each named child
 * view inside the given row view and stores it in the holder's package-visible fields, then loads
 * four status and lock icons into the holder's drawable fields. Butter Knife runs this once per
 * holder, when the holder's constructor calls ButterKnife.bind.
 */
package kr.co.weltalio.amasia.common.album.open;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.ahing.korean.R;

public class OpenAlbumAdapter$ViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public OpenAlbumAdapter$ViewHolder_ViewBinding(OpenAlbumAdapter.ViewHolder target, View source) {
    // Each lookup is required. If the id is missing from the inflated row, or the view has another
    // type, Butter Knife throws, and the quoted text names the field in the error.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'imageView'", ImageView.class);
    target.purchasedImageView = Utils.findRequiredViewAsType(source, R.id.purchased_imageview, "field 'purchasedImageView'", ImageView.class);
    target.newImageView = Utils.findRequiredViewAsType(source, R.id.new_imageview, "field 'newImageView'", ImageView.class);
    target.videoImageView = Utils.findRequiredViewAsType(source, R.id.video_imageview, "field 'videoImageView'", ImageView.class);
    target.lockImageView = Utils.findRequiredViewAsType(source, R.id.lock_imageview, "field 'lockImageView'", ImageView.class);
    target.statusImageView = Utils.findRequiredViewAsType(source, R.id.status_imageview, "field 'statusImageView'", ImageView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.date_textview, "field 'dateTextView'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.time_textview, "field 'timeTextView'", TextView.class);
    target.countTextView = Utils.findRequiredViewAsType(source, R.id.count_textview, "field 'countTextView'", TextView.class);
    target.pinTextView = Utils.findRequiredViewAsType(source, R.id.pin_textview, "field 'pinTextView'", TextView.class);
    target.likeTextView = Utils.findRequiredViewAsType(source, R.id.like_textview, "field 'likeTextView'", TextView.class);
    target.alertTextView = Utils.findRequiredViewAsType(source, R.id.alert_textview, "field 'alertTextView'", TextView.class);
    target.timeBackground = Utils.findRequiredViewAsType(source, R.id.time_background, "field 'timeBackground'", LinearLayout.class);

    // The drawables are loaded through the row view's own context, so they resolve against that
    // view's theme and resources.
    Context context = source.getContext();
    target.statusOpenDrawable = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.icon_album_mygallery_open);
    target.statusPurchasedDrawable = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.icon_album_mygallery_purchase);
    target.unavailableDrawable = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.icon_album_purchasealbum_lock);
    target.availableDrawable = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.icon_album_purchasealbum_unlock);
  }

  /**
   * Nothing is released here, so the holder keeps its view and drawable references after unbind is
   * called.
   */
  @Override
  public void unbind() {
  }
}
