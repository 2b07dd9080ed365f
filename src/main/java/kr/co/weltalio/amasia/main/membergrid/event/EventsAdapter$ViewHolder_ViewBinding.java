/*
 * Assigns the row's ImageView to the holder. findRequiredViewAsType throws if the ID is missing
 * from item_banner or the view is not an ImageView.
 */
package kr.co.weltalio.amasia.main.membergrid.event;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.ahing.korean.R;

public class EventsAdapter$ViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public EventsAdapter$ViewHolder_ViewBinding(EventsAdapter.ViewHolder target, View view) {
    // field 'bannerImageView'
    target.bannerImageView = Utils.findRequiredViewAsType(view,R.id.bannerImageView, "field 'bannerImageView'",ImageView.class);
  }

  @Override
  public void unbind() {

  }
}
