/*
 * Binds five required views, item1 to item5, to PurchasePinSubscribeActivity.onClick through
 * debouncing click listeners, and keeps each view so unbind can detach its listener. The clicked
 * View is cast to PurchasePinSubscribeItemView before onClick runs, so each of these ids must be
 * that view type in the layout.
 */
package kr.co.weltalio.amasia.payment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ahing.korean.R;

public class PurchasePinSubscribeActivity_ViewBinding implements Unbinder {
  private PurchasePinSubscribeActivity target;
  private View item1View;

  private View item2View;

  private View item3View;

  private View item4View;

  private View item5View;

  @UiThread
  public PurchasePinSubscribeActivity_ViewBinding(final PurchasePinSubscribeActivity target,
      View source) {
    this.target = target;
    View view;
    // A layout without item1 makes findRequiredView throw, which aborts binding before the later
    // items are wired.
    view = Utils.findRequiredView(source, R.id.item1, "method 'onClick'");
    item1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam converts v to the item view type and reports the doClick and onClick parameter
        // positions if the cast fails.
        target.onClick(Utils.castParam(v, "doClick", 0, "onClick", 0, PurchasePinSubscribeItemView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.item2, "method 'onClick'");
    item2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(Utils.castParam(v, "doClick", 0, "onClick", 0, PurchasePinSubscribeItemView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.item3, "method 'onClick'");
    item3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(Utils.castParam(v, "doClick", 0, "onClick", 0, PurchasePinSubscribeItemView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.item4, "method 'onClick'");
    item4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(Utils.castParam(v, "doClick", 0, "onClick", 0, PurchasePinSubscribeItemView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.item5, "method 'onClick'");
    item5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(Utils.castParam(v, "doClick", 0, "onClick", 0, PurchasePinSubscribeItemView.class));
      }
    });
  }

  @Override
  public void unbind() {
    PurchasePinSubscribeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeat unbind throw before any view is touched.
    this.target = null;

    // Each listener is cleared before its reference is dropped, so the views no longer call back
    // into the activity.
    item1View.setOnClickListener(null);
    item1View = null;
    item2View.setOnClickListener(null);
    item2View = null;
    item3View.setOnClickListener(null);
    item3View = null;
    item4View.setOnClickListener(null);
    item4View = null;
    item5View.setOnClickListener(null);
    item5View = null;
  }
}
