/*
 * Notification settings screen backed by PrefsManager. A switch stores its on or off state under
 * "PREF_NOTI_ON_" and shows or hides the bottom view. Two groups of three rows each act as a
 * single-choice list: a tapped row lights its own icon and stores its index under "PREF_NOTI_MODE"
 * or "PREF_NOTI_CONTENT". onCreate installs the listeners and then restores the three stored
 * values into the icons, the switch and the bottom view. Position i in each row array pairs with
 * icon i in the matching icon array.
 */
package kr.co.weltalio.amasia.main.myinfo.setting;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.BindViews;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.ui.SwitchButton;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.PrefsManager;

public class NotiSettingActivity extends AMActivity {
    /**
     * These drawables mark the selected icon and the unselected icons of each group.
     */
    @BindDrawable(R.drawable.submain_notifi_on) Drawable onImage;
    @BindDrawable(R.drawable.submain_notifi_off) Drawable offImage;

    /**
     * The icon order must match the row order in section1views, because a row's index selects the
     * icon to light.
     */
    @BindViews({ R.id.noti_setting_bar1_icon, R.id.noti_setting_bar2_icon, R.id.noti_setting_bar3_icon }) ImageView[] section1checkboxes;
    @BindViews({ R.id.noti_setting_section1_view1, R.id.noti_setting_section1_view2, R.id.noti_setting_section1_view3 }) LinearLayout[] section1views;

    @BindViews({ R.id.noti_setting_bar4_icon, R.id.noti_setting_bar5_icon, R.id.noti_setting_bar6_icon }) ImageView[] section2checkboxes;
    @BindViews({ R.id.noti_setting_section2_view1, R.id.noti_setting_section2_view2, R.id.noti_setting_section2_view3 }) LinearLayout[] section2views;

    @BindView(R.id.noti_setting_switch_button) SwitchButton switchBtn;
    @BindView(R.id.noti_setting_bottom_view) LinearLayout bottomView;

    /**
     * Each toggle persists the new state and updates the bottom view at once, with no separate
     * save step.
     */
    private SwitchButton.SwitchToggleListener switchListener = new SwitchButton.SwitchToggleListener() {
        @Override
        public void onToggle(SwitchButton v, boolean isChecked) {
            PrefsManager.getInstance().putBoolean("PREF_NOTI_ON_", isChecked);
            updateBottomView(isChecked);
        }
    };

    private View.OnClickListener section1ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // index of the tapped row, the first row if none matches
            int index = 0;
            // The tapped row is found by identity. Tapping noti_setting_section1_view3, for
            // example, gives index 2, lights the third icon and stores mode 2.
            for (int i = 0; i < section1views.length; i++) {
                if (v == section1views[i]) {
                    index = i;
                    break;
                }
            }
            updateCheckboxes(section1checkboxes, index);
            saveNotiMode(index);
        }
    };

    private View.OnClickListener section2ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // index of the tapped row, the first row if none matches
            int index = 0;
            for (int i = 0; i < section2views.length; i++) {
                if (v == section2views[i]) {
                    index = i;
                    break;
                }
            }
            updateCheckboxes(section2checkboxes, index);
            saveNotiContent(index);
        }
    };

    /**
     * Exactly one icon ends up on. index must lie between 0 and cbs.length - 1, otherwise
     * cbs[index] throws.
     */
    private void updateCheckboxes(ImageView[] cbs, int index) {
        for (ImageView cb : cbs) {
            cb.setImageDrawable((cb == cbs[index]) ? onImage : offImage);
        }
    }

    private void updateBottomView(boolean isChecked) {
        bottomView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    /**
     * Indexes 0, 1 and 2 are stored as the same numbers. Any other index returns without writing,
     * so the previously stored mode stays.
     */
    private void saveNotiMode(int index) {
        int saving = 0;
        switch (index) {
            case 0:
                logDebug("sound + vibe");
                saving = 0;
                break;
            case 1:
                logDebug("sound");
                saving = 1;
                break;
            case 2:
                logDebug("vibe");
                saving = 2;
                break;
            default:
                return;
        }
        PrefsManager.getInstance().putInt("PREF_NOTI_MODE", saving);
    }

    /**
     * Same mapping as saveNotiMode: 0, 1 and 2 are stored as is, and anything else leaves the
     * stored content choice unchanged.
     */
    private void saveNotiContent(int index) {
        int saving = 0;
        switch (index) {
            case 0:
                logDebug("from + msg");
                saving = 0;
                break;
            case 1:
                logDebug("from");
                saving = 1;
                break;
            case 2:
                logDebug("no");
                saving = 2;
                break;
            default:
                return;
        }
        PrefsManager.getInstance().putInt("PREF_NOTI_CONTENT", saving);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noti_setting);
        setBackActionBarTitle(R.string.setting_noti);

        switchBtn.setSwitchToggleListener(switchListener);

        for (LinearLayout view : section1views) {
            view.setOnClickListener(section1ClickListener);
        }

        for (LinearLayout view : section2views) {
            view.setOnClickListener(section2ClickListener);
        }

        // The stored values are used directly as icon indexes below, so they must be 0, 1 or 2.
        boolean isToggleOn = PrefsManager.getInstance().getBoolean("PREF_NOTI_ON_");
        int notiMode = PrefsManager.getInstance().getInt2("PREF_NOTI_MODE");
        int notiContent = PrefsManager.getInstance().getInt2("PREF_NOTI_CONTENT");

        updateCheckboxes(section1checkboxes, notiMode);
        updateCheckboxes(section2checkboxes, notiContent);

        switchBtn.setToggle(isToggleOn);

        // The bottom view is set explicitly here, so its visibility matches the restored switch
        // state on entry.
        updateBottomView(isToggleOn);
    }
}
