/*
 * Shows a modal busy indicator with one text line. Neither back press nor an outside touch
 * dismisses it, so the caller must close it.
 */
package kr.co.weltalio.amasia.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ahing.korean.R;

public class ProgressDialog extends Dialog {

  private TextView messageView;
  /**
   * When true, onCreate clears the window's dim flag so the screen behind is not darkened.
   */
  private boolean clearDimBehind = false;

  public ProgressDialog(Context context) {
    super(context);
  }

  public ProgressDialog(Context context, boolean clearDimBehind) {
    super(context);
    this.clearDimBehind = clearDimBehind;
  }

  public void setMessage(String message) {
    // messageView is assigned only in onCreate, which runs on first show, so calling this earlier
    // hits a null view.
    messageView.setText(message);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    if (clearDimBehind) {
      this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
    this.setContentView(R.layout.dialog_progress);
    this.setCancelable(false);
    this.setCanceledOnTouchOutside(false);

    messageView = (TextView) findViewById(R.id.progress_txt);

  }
}
