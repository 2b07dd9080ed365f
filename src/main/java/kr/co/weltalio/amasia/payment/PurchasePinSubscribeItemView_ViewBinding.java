/*
 * Assigns the seven labelled views of a subscription row from the inflated child into
 * PurchasePinSubscribeItemView's fields, and clears them all on unbind.
 */
package kr.co.weltalio.amasia.payment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ahing.korean.R;

public class PurchasePinSubscribeItemView_ViewBinding implements Unbinder {
  private PurchasePinSubscribeItemView target;
  @UiThread
  public PurchasePinSubscribeItemView_ViewBinding(PurchasePinSubscribeItemView target,
      View source) {
    this.target = target;
    // Each lookup is required, so the child layout must contain all seven ids with the declared
    // types or binding throws.
    target.pointTextView1 = Utils.findRequiredViewAsType(source, R.id.point_textview1, "field 'pointTextView1'", TextView.class);
    target.pointTextView2 = Utils.findRequiredViewAsType(source, R.id.point_textview2, "field 'pointTextView2'", TextView.class);
    target.pointTextView3 = Utils.findRequiredViewAsType(source, R.id.point_textview3, "field 'pointTextView3'", TextView.class);
    target.freePointTextView = Utils.findRequiredViewAsType(source, R.id.free_point_textview, "field 'freePointTextView'", TextView.class);
    target.freePointPerTextView = Utils.findRequiredViewAsType(source, R.id.free_point_per_textview, "field 'freePointPerTextView'", TextView.class);
    target.starTextView = Utils.findRequiredViewAsType(source, R.id.star_textview, "field 'starTextView'", TextView.class);
    // starView is typed LinearLayout, matching the container whose visibility setAttrs toggles.
    target.starView = Utils.findRequiredViewAsType(source, R.id.star_view, "field 'starView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PurchasePinSubscribeItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The first unbind nulls target, so a second call throws instead of clearing the fields twice.
    this.target = null;

    target.pointTextView1 = null;
    target.pointTextView2 = null;
    target.pointTextView3 = null;
    target.freePointTextView = null;
    target.freePointPerTextView = null;
    target.starTextView = null;
    target.starView = null;
  }
}
