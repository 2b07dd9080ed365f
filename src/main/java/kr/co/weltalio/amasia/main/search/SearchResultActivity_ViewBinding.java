/*
 * Looks up the required back view under the root and stores it in SearchResultActivity.backLayout;
 * a layout without it stops construction, and unbind leaves the field set.
 */
package kr.co.weltalio.amasia.main.search;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.ahing.korean.R;

public class SearchResultActivity_ViewBinding implements Unbinder {
  @UiThread
  public SearchResultActivity_ViewBinding(SearchResultActivity target, View source) {
    target.backLayout = Utils.findRequiredViewAsType(source, R.id.search_result_back_view, "field 'backLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
  }
}
