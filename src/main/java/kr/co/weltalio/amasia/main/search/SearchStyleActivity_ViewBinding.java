/*
 * Binds the required tag flow layout and OK button of SearchStyleActivity by resource ID, checking
 * their types. A layout missing either view stops construction, and unbind leaves both fields set.
 */
package kr.co.weltalio.amasia.main.search;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.ahing.korean.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SearchStyleActivity_ViewBinding implements Unbinder {
  @UiThread
  public SearchStyleActivity_ViewBinding(SearchStyleActivity target, View source) {
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.search_id_flowlayout, "field 'mFlowLayout'", TagFlowLayout.class);
    target.okBtn = Utils.findRequiredViewAsType(source, R.id.search_style_next_btn, "field 'okBtn'", Button.class);
  }

  @Override
  public void unbind() {
  }
}
