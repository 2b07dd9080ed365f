/*
 * Connects AutoDeleteActivity to its layout. The constructor finds the three switches by id in the
 * given root view, checks their type and stores them in the activity's fields. unbind later clears
 * those fields so the activity holds no views.
 */
package kr.co.weltalio.amasia.main.chatlist.chatroom;

import butterknife.internal.Utils;
import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.ui.SwitchButton;

public class AutoDeleteActivity_ViewBinding implements Unbinder {
  private AutoDeleteActivity target;

  @UiThread
  public AutoDeleteActivity_ViewBinding(AutoDeleteActivity target, View source) {
    this.target = target;
    // Throws if the id is missing from the layout or the view is not a SwitchButton.
    target.photoSwitchButton = Utils.findRequiredViewAsType(source, R.id.switch_camera, "field 'photoSwitchButton'", SwitchButton.class);
    target.voiceSwitchButton = Utils.findRequiredViewAsType(source, R.id.switch_voice, "field 'voiceSwitchButton'", SwitchButton.class);
    target.videoSwitchButton = Utils.findRequiredViewAsType(source, R.id.switch_video, "field 'videoSwitchButton'", SwitchButton.class);
  }

  @Override
  public void unbind() {
    AutoDeleteActivity target = this.target;
    // target is nulled on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoSwitchButton = null;
    target.voiceSwitchButton = null;
    target.videoSwitchButton = null;
  }
}
