/*
 * Binds the activity's three view fields by looking up their ids in the source view. Butter
 * Knife's findRequiredViewAsType fails when a view is missing or has another type.
 */
package kr.co.weltalio.amasia.main.multimessage;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.ahing.korean.R;

public class MultiMessageEditActivity_ViewBinding implements Unbinder {

  @UiThread
  public MultiMessageEditActivity_ViewBinding(MultiMessageEditActivity target, View source) {
    target.xBtn = Utils.findRequiredViewAsType(source, R.id.mult_msg_edit_x_button, "field 'xBtn'", Button.class);
    target.msgEdit = Utils.findRequiredViewAsType(source, R.id.mult_msg_edit_text, "field 'msgEdit'", EditText.class);
    target.textViewCount = Utils.findRequiredViewAsType(source, R.id.mult_msg_edit_text_count, "field 'textViewCount'", TextView.class);
  }

  /**
   * Does nothing, so the target's view fields stay assigned.
   */
  @Override
  public void unbind() {
  }
}
