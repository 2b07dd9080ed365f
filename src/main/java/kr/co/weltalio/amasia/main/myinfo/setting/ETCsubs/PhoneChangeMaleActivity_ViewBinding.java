/*
 * Connects PhoneChangeMaleActivity to its layout: the constructor looks up the phone field, check
 * icon and send button in the given root view, stores them in the activity's fields and routes
 * send-button clicks to clickedSendCodeBtn. The activity's onCreate uses phoneEdit right after
 * setContentView, so this binding must already have run by then.
 */
package kr.co.weltalio.amasia.main.myinfo.setting.ETCsubs;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ahing.korean.R;

public class PhoneChangeMaleActivity_ViewBinding implements Unbinder {
  /**
   * Reference to the send button view.
   */
  private View sendBtnView;

  @UiThread
  public PhoneChangeMaleActivity_ViewBinding(final PhoneChangeMaleActivity target, View source) {
    target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'phoneEdit'", EditText.class);
    target.checkImage = Utils.findRequiredViewAsType(source, R.id.check_image, "field 'checkImage'", ImageView.class);
    View view;
    // The send button is both a field and a click target, so it is found once and cast separately;
    // the description names both uses in the error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.send_btn, "field 'sendBtn' and method 'clickedSendCodeBtn'");
    target.sendBtn = Utils.castView(view, R.id.send_btn, "field 'sendBtn'", Button.class);
    sendBtnView = view;
    // The debouncing listener drops a click that follows another too closely, so a double tap does
    // not send the update twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickedSendCodeBtn();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
