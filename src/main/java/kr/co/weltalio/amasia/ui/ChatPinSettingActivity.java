/*
 * Screen for changing the pin value of one chat channel. It reads the receiver and channel models
 * from the launching intent, shows the current pin, and lets a seek bar pick a new pin in steps of
 * ten. Pressing OK either closes the screen when the pin is unchanged or sends the new pin to the
 * server and returns it to the caller. The seek bar position and the pin are linked by the
 * round-up-to-ten rule used in both the listener and the start-up search.
 */
package kr.co.weltalio.amasia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.model.ChatListModel;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.AMSquareTextView;

import session.AppSession;

import retrofit2.Response;

import response.EmptyResponse;

public class ChatPinSettingActivity extends AMActivity {
  /**
   * Current pin shown on screen; the initial 10 is replaced by the channel's pin in onCreate.
   */
  private int pin = 10;
  /**
   * Pin at screen start, compared on OK to decide whether a server call is needed.
   */
  private int originalPin;
  /**
   * Created once in onCreate and reused for both the unchanged and the saved case.
   */
  private Toast toast;

  @BindView(R.id.sub_title_textview)
  TextView subTitleTextView;
  @BindView(R.id.default_pin_textview)
  TextView defaultPinTextView;
  @BindView(R.id.pin_textview)
  AMSquareTextView pinTextView;
  @BindView(R.id.seekBar)
  SeekBar seekBar;
  @BindView(R.id.all_btn)
  RelativeLayout allBtn;

  private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // Same rule as roundUpToNextTen: progress 0–9 gives 10, and progress 37 gives 40.
      pin = progress - (progress % 10) + 10;
      logDebug(String.valueOf(progress) + "," + pin);
      updatePinText();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) { }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) { }
  };

  private void updatePinText() {
    String text = String.format(getString(R.string.multimsg_pin2), pin);
    pinTextView.setText(text);
  }

  /**
   * Returns the next multiple of ten above n: 0 gives 10, 10 gives 20, and 25 gives 30.
   */
  public int roundUpToNextTen(int n) {
    return n - (n % 10) + 10;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pin_setting);

    toast = Toast.makeText(this, getString(R.string.change_ok), Toast.LENGTH_SHORT);
    // The launching intent must carry both models; a missing extra fails at the getPin or
    // getNickname call below.
    final UserModel receiverModel = (UserModel) getIntent().getSerializableExtra("INTENT_PIN_CHANGE_RECEIVER_MODEL");
    final ChatListModel channelModel = (ChatListModel) getIntent().getSerializableExtra("INTENT_PIN_CHANGE_CHATLIST_MODEL");
    pin = channelModel.getPin();
    updatePinText();

    final String titleText = String.format(getString(R.string.pin_setting_title), receiverModel.getNickname());
    final String subTitleText = String.format(getString(R.string.pin_setting_sub_title), receiverModel.getNickname());
    // The default pin is the session user's chat pin and is rendered as HTML at the setText call
    // below.
    final String defaultPinText = String.format(getString(R.string.pin_setting_default_pin_value), AppSession.getInstance().user.getChatPin());

    setBackActionBarTitleText(titleText);
    subTitleTextView.setText(subTitleText);
    defaultPinTextView.setText(Html.fromHtml(defaultPinText));
    allBtn.setVisibility(View.GONE);

    findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // An unchanged pin finishes without a request and without setResult, so the caller sees no
        // result.
        if (pin == originalPin) {
          toast.show();
          finish();
        } else {
          // On success the new pin is returned under INTENT_PIN with RESULT_OK.
          ApiFactory.INSTANCE.getApiForActivity(ChatPinSettingActivity.this)
              .updateChatPin(AppSession.getInstance().getUserId(), channelModel.getChannelId(), pin).enqueue(new AMCallback<AMResponse<EmptyResponse>>(ChatPinSettingActivity.this) {
            @Override
            public void onResponse(Response<AMResponse<EmptyResponse>> response) {
              toast.show();
              Intent intent = new Intent();
              intent.putExtra("INTENT_PIN", pin);
              setResult(RESULT_OK, intent);
              finish();
            }

            @Override
            public void onFailure(Throwable error) {

            }
          });
        }
      }
    });

    // Recorded before any listener fires, because onCreate runs before the user can press OK.
    originalPin = pin;
    // Find the seek bar progress that maps to the current pin.
    int start = 0;
    // Searches upward for the smallest progress that maps to pin, so pin 30 stops at progress 20;
    // a match exists only when pin is a multiple of ten of at least 10.
    while (pin != roundUpToNextTen(start)) {
      ++start;
    }
    // The progress is set before the listener is attached, so this call does not run
    // onProgressChanged or rewrite pin.
    seekBar.setProgress(start);
    seekBar.setOnSeekBarChangeListener(seekBarListener);
  }
}
