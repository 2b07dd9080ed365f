/*
 * Assigns the five views of a recommended-album grid item to the ViewHolder's fields by id; a
 * missing id makes the lookup fail with the quoted field name. unbind clears nothing, so the
 * holder keeps its view references for as long as it lives.
 */
package kr.co.weltalio.amasia.common.album.recommended;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.ahing.korean.R;

public class RecommendedAlbumAdapter$ViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public RecommendedAlbumAdapter$ViewHolder_ViewBinding(RecommendedAlbumAdapter.ViewHolder target,
      View source) {
    target.videoImageView = Utils.findRequiredViewAsType(source, R.id.video_imageview, "field 'videoImageView'", ImageView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'imageView'", ImageView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.date_textview, "field 'dateTextView'", TextView.class);
    target.nameTextview = Utils.findRequiredViewAsType(source, R.id.name_textview, "field 'nameTextview'", TextView.class);
    // The field named gradeImageView is bound to user_imageview, which the adapter fills with the
    // user's circular profile image.
    target.gradeImageView = Utils.findRequiredViewAsType(source, R.id.user_imageview, "field 'gradeImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
