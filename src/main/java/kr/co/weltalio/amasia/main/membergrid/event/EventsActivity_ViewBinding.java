/*
 * Finds the RecyclerView in the inflated layout and assigns it to the activity.
 * findRequiredViewAsType throws if the ID is missing or the view has a different type.
 */
package kr.co.weltalio.amasia.main.membergrid.event;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.ahing.korean.R;

public class EventsActivity_ViewBinding implements Unbinder {
  @UiThread
  public EventsActivity_ViewBinding(EventsActivity target, View view) {
    // field 'bannerRecyclerView'
    target.bannerRecyclerView = Utils.findRequiredViewAsType(view,R.id.bannerRecyclerView, "field 'bannerRecyclerView'",RecyclerView.class);
  }

  @Override
  public void unbind() {

  }
}
