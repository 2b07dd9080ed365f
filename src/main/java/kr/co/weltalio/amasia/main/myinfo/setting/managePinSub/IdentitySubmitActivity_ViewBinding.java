/*
 * Binds the single info text view of IdentitySubmitActivity; unbind has nothing to do, because no
 * listeners are attached and no views are kept here.
 */
package kr.co.weltalio.amasia.main.myinfo.setting.managePinSub;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.ahing.korean.R;

public class IdentitySubmitActivity_ViewBinding implements Unbinder {

  @UiThread
  public IdentitySubmitActivity_ViewBinding(IdentitySubmitActivity target, View source) {
    target.info1 = Utils.findRequiredViewAsType(source, R.id.id_submint_info1, "field 'info1'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
