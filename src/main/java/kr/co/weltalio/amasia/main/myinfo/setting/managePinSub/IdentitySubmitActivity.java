/*
 * Shows the identity submission screen with its title, and sets the first info text again through
 * a SpannableStringBuilder, which keeps any spans the layout text carries.
 */
package kr.co.weltalio.amasia.main.myinfo.setting.managePinSub;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import butterknife.BindView;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.util.AMActivity;

public class IdentitySubmitActivity extends AMActivity {

  @BindView(R.id.id_submint_info1) TextView info1;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_identity_submit);
    setToolbarTitle(R.string.identity_submit_title);
    SpannableStringBuilder builder = new SpannableStringBuilder(info1.getText());
    info1.setText(builder);
  }
}
