/*
 * Binds the result screen's web view and routes clicks on the show-all button to onClickShowAll.
 * The button is kept in showAllView only so that unbind can detach it later. findRequiredView
 * throws if either ID is missing from the layout.
 */
package kr.co.weltalio.amasia.main.membergrid.event;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ahing.korean.R;

public class EventResultActivity_ViewBinding implements Unbinder {
  private View showAllView;

  @UiThread
  public EventResultActivity_ViewBinding(final EventResultActivity target, View view) {
    // field 'webView'
    target.webView = Utils.findRequiredViewAsType(view,R.id.webView, "field 'webView'",WebView.class);

    View view1;

    // method 'onClickShowAll'
    view1 = Utils.findRequiredView(view, R.id.showAllBtn, "method 'onClickShowAll'");
    showAllView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view2) {
        target.onClickShowAll();
      }
    });
  }

  @Override
  public void unbind() {
    
    // The anonymous listener holds the activity, so removing it and dropping the view reference
    // lets the activity be released after unbinding.
    showAllView.setOnClickListener(null);
    showAllView = null;

  }
}
