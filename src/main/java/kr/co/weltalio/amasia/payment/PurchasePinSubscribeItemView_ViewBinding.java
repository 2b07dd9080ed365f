package kr.co.weltalio.amasia.payment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ahing.korean.R;

public class PurchasePinSubscribeItemView_ViewBinding implements Unbinder {
  @UiThread
  public PurchasePinSubscribeItemView_ViewBinding(PurchasePinSubscribeItemView target,
      View source) {
    target.pointTextView1 = Utils.findRequiredViewAsType(source, R.id.point_textview1, "field 'pointTextView1'", TextView.class);
    target.pointTextView2 = Utils.findRequiredViewAsType(source, R.id.point_textview2, "field 'pointTextView2'", TextView.class);
    target.pointTextView3 = Utils.findRequiredViewAsType(source, R.id.point_textview3, "field 'pointTextView3'", TextView.class);
    target.freePointTextView = Utils.findRequiredViewAsType(source, R.id.free_point_textview, "field 'freePointTextView'", TextView.class);
    target.freePointPerTextView = Utils.findRequiredViewAsType(source, R.id.free_point_per_textview, "field 'freePointPerTextView'", TextView.class);
    target.starTextView = Utils.findRequiredViewAsType(source, R.id.star_textview, "field 'starTextView'", TextView.class);
    target.starView = Utils.findRequiredViewAsType(source, R.id.star_view, "field 'starView'", LinearLayout.class);
  }
}
