/*
 * Finds the detail screen's web view and its three buttons in the inflated view, and stores them
 * on the activity. Each button's click is routed to the matching handler: select, show-all and
 * submit. findRequiredView throws if an ID is missing from the layout, so a broken layout fails at
 * bind time rather than on first use. DebouncingOnClickListener drops a click that follows another
 * too quickly, which keeps a double tap from opening two dialogs or submitting twice.
 */
package kr.co.weltalio.amasia.main.membergrid.event;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ahing.korean.R;

public class EventDetailActivity_ViewBinding implements Unbinder {
  private View selectView;

  private View showAllView;

  private View submitView;

  @UiThread
  public EventDetailActivity_ViewBinding(final EventDetailActivity target, View view) {
    // field 'webView'
    target.webView = Utils.findRequiredViewAsType(view,R.id.webView, "field 'webView'",WebView.class);

    View view1;

    // field 'selectBtn' and method 'onClickSelect'
    view1 = Utils.findRequiredView(view, R.id.selectBtn, "field 'selectBtn' and method 'onClickSelect'");
    // castView checks that the found view really is a Button before it is assigned to the field.
    target.selectBtn = Utils.castView(view1, R.id.selectBtn, "field 'selectBtn'", Button.class);
    selectView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view2) {
        target.onClickSelect();
      }
    });

    // field 'showAllBtn' and method 'onClickShowAll'
    view1 = Utils.findRequiredView(view, R.id.showAllBtn, "field 'showAllBtn' and method 'onClickShowAll'");
    target.showAllBtn = Utils.castView(view1, R.id.showAllBtn, "field 'showAllBtn'", Button.class);
    showAllView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view2) {
        target.onClickShowAll();
      }
    });

    // field 'submitBtn' and method 'onClickSubmit'
    view1 = Utils.findRequiredView(view, R.id.submitBtn, "field 'submitBtn' and method 'onClickSubmit'");
    target.submitBtn = Utils.castView(view1, R.id.submitBtn, "field 'submitBtn'", Button.class);
    submitView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view2) {
        target.onClickSubmit();
      }
    });
  }

  @Override
  public void unbind() {

  }
}
