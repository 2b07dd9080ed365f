/*
 * Fills the NotiSettingActivity fields from an inflated layout in one constructor call. It binds
 * two three-element arrays of check icons, two arrays of row layouts, the switch, the bottom area
 * and the two icon drawables. Index i of a section's icon array goes with index i of its row
 * array: bar4_icon and section2_view1 are both index 0 of section 2.
 */
package kr.co.weltalio.amasia.main.myinfo.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.ui.SwitchButton;

/**
 * Binds the master switch, the option area and the two groups of three rows with their check
 * icons, and the on/off icon drawables. findRequiredView throws if an id is missing from the layout.
 */
public class NotiSettingActivity_ViewBinding implements Unbinder {
  /**
   * Must run on the UI thread once the layout is in place. Each lookup also throws when the view
   * has another type, and the quoted field name appears in the error message.
   */
  @UiThread
  public NotiSettingActivity_ViewBinding(NotiSettingActivity target, View source) {
    target.section1checkboxes = new ImageView[] {
        Utils.findRequiredViewAsType(source, R.id.noti_setting_bar1_icon, "field 'section1checkboxes'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.noti_setting_bar2_icon, "field 'section1checkboxes'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.noti_setting_bar3_icon, "field 'section1checkboxes'", ImageView.class)};
    target.section1views = new LinearLayout[] {
        Utils.findRequiredViewAsType(source, R.id.noti_setting_section1_view1, "field 'section1views'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.noti_setting_section1_view2, "field 'section1views'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.noti_setting_section1_view3, "field 'section1views'", LinearLayout.class)};
    // Section 2 continues the bar numbering at 4, so bar4 to bar6 sit at indexes 0 to 2.
    target.section2checkboxes = new ImageView[] {
        Utils.findRequiredViewAsType(source, R.id.noti_setting_bar4_icon, "field 'section2checkboxes'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.noti_setting_bar5_icon, "field 'section2checkboxes'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.noti_setting_bar6_icon, "field 'section2checkboxes'", ImageView.class)};
    target.section2views = new LinearLayout[] {
        Utils.findRequiredViewAsType(source, R.id.noti_setting_section2_view1, "field 'section2views'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.noti_setting_section2_view2, "field 'section2views'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.noti_setting_section2_view3, "field 'section2views'", LinearLayout.class)};
    target.switchBtn = Utils.findRequiredViewAsType(source, R.id.noti_setting_switch_button, "field 'switchBtn'", SwitchButton.class);
    target.bottomView = Utils.findRequiredViewAsType(source, R.id.noti_setting_bottom_view, "field 'bottomView'", LinearLayout.class);
    // Both drawables are loaded once per binding, from the source view's context.
    target.onImage = ContextCompat.getDrawable(source.getContext(), R.drawable.submain_notifi_on);
    target.offImage = ContextCompat.getDrawable(source.getContext(), R.drawable.submain_notifi_off);
  }

  /**
   * Does nothing: the views and drawables set in the constructor stay on the target after
   * unbinding.
   */
  @Override
  public void unbind() {
  }
}
