/*
 * Shows three switches, for photo, voice and video, and keeps each one in step with a boolean
 * preference. onCreate reads each stored value into its switch and registers the activity as the
 * toggle listener. onToggle then writes any later change back under the matching key.
 */
package kr.co.weltalio.amasia.main.chatlist.chatroom;

import android.os.Bundle;

import butterknife.BindView;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.ui.SwitchButton;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.PrefsManager;

public class AutoDeleteActivity extends AMActivity implements SwitchButton.SwitchToggleListener {

    /**
     * These stay null until the binding constructor fills them, so nothing may touch them before
     * the layout is bound.
     */
    @BindView(R.id.switch_camera)   SwitchButton photoSwitchButton;
    @BindView(R.id.switch_voice)    SwitchButton voiceSwitchButton;
    @BindView(R.id.switch_video)    SwitchButton videoSwitchButton;

    @Override
    public void onToggle(SwitchButton onOff, boolean on) {
        // The sender is matched by view id, so the three layout ids must differ. A toggle from any
        // other switch falls through every branch, and nothing is stored.
        if (onOff.getId() == photoSwitchButton.getId()) {
            PrefsManager.getInstance().putBoolean("PREF_AUTO_DELETE_PHOTO", on);
            logDebug("photo btn state : " + on);
        } else if (onOff.getId() == voiceSwitchButton.getId()) {
            PrefsManager.getInstance().putBoolean("PREF_AUTO_DELETE_VOICE", on);
            logDebug("voice btn state : " + on);
        } else if (onOff.getId() == videoSwitchButton.getId()) {
            PrefsManager.getInstance().putBoolean("PREF_AUTO_DELETE_VIDEO", on);
            logDebug("video btn state : " + on);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_delete);

        setBackActionBarTitle(R.string.auto_del_title);

        // 포토 버튼 초기화
        photoSwitchButton.setSwitchToggleListener(this);
        // getBoolean is called without a default, so whatever PrefsManager returns for a missing
        // key becomes the switch's first state.
        photoSwitchButton.setToggle(PrefsManager.getInstance().getBoolean("PREF_AUTO_DELETE_PHOTO"));

        // 보이스 버튼 초기화
        voiceSwitchButton.setSwitchToggleListener(this);
        voiceSwitchButton.setToggle(PrefsManager.getInstance().getBoolean("PREF_AUTO_DELETE_VOICE"));

        // 비디오 버튼 초기화
        videoSwitchButton.setSwitchToggleListener(this);
        videoSwitchButton.setToggle(PrefsManager.getInstance().getBoolean("PREF_AUTO_DELETE_VIDEO"));

    }

}
