/*
 * Finds the four views SearchDetailActivity uses under the given root and assigns them to its
 * fields by resource ID, checking each one's type. Every lookup is required, so a layout without
 * one of these IDs stops construction. unbind does nothing, so the fields keep their views.
 */
package kr.co.weltalio.amasia.main.search;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.ahing.korean.R;

public class SearchDetailActivity_ViewBinding implements Unbinder {
  @UiThread
  public SearchDetailActivity_ViewBinding(SearchDetailActivity target, View source) {
    target.styleText = Utils.findRequiredViewAsType(source, R.id.search_detail_style_text, "field 'styleText'", TextView.class);
    target.provinceSpinner = Utils.findRequiredViewAsType(source, R.id.search_detail_spinner_province, "field 'provinceSpinner'", Spinner.class);
    target.citySpinner = Utils.findRequiredViewAsType(source, R.id.search_detail_spinner_city, "field 'citySpinner'", Spinner.class);
    target.ageBtnGroup = Utils.findRequiredViewAsType(source, R.id.age_radio_group, "field 'ageBtnGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
  }
}
