/*
 * Lets the user pick a per-message pin price on a seek bar and save it to her profile with
 * updateUserInfo. If the apply-all box is checked, a second request then pushes the same pin to
 * all her chats. The changed rooms it returns are written into ChatListManager. The requests run
 * strictly in sequence: the apply-all call starts only after the profile update succeeds, and the
 * toast and finish happen only after the last step succeeds.
 */
package kr.co.weltalio.amasia.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ahing.korean.R;

import java.util.List;

import kr.co.weltalio.amasia.main.chatlist.ChatListManager;
import kr.co.weltalio.amasia.model.ChatListModel;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.network.JsonBodyBuilder;
import kr.co.weltalio.amasia.util.AMActivity;

import session.AppSession;

import retrofit2.Response;

/**
 * A female user's own chat pin: the pins a man pays for each message to her. Saved on her
 * profile (chatPin); optionally also applied to every chat she already has.
 */
public class MyPinSettingActivity extends AMActivity {
    /**
     * The pin being edited; it starts equal to originalPin and changes only through the seek bar
     * listener.
     */
    private int pin;
    /**
     * The profile's pin when the screen opened, used to skip a request when nothing changed.
     */
    private int originalPin;

    private TextView pinTextView;
    private CheckBox applyAllCheckBox;

    /**
     * Worked values: progress 0 gives 10, 9 gives 10, 10 gives 20, 37 gives 40.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Same steps as the per-chat pin: the next ten above progress, 10 to 110.
            pin = progress - (progress % 10) + 10;
            updatePinText();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) { }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) { }
    };

    private void updatePinText() {
        pinTextView.setText(String.format(getString(R.string.multimsg_pin2), pin));
    }

    /**
     * Shared end point of every save path: it shows the toast and closes the screen.
     */
    private void onSaved() {
        Toast.makeText(this, getString(R.string.change_ok), Toast.LENGTH_SHORT).show();
        finish();
    }

    private void applyToAllChats() {
        ApiFactory.INSTANCE.getApiForActivity(this)
                .updateAllChatPin(AppSession.getInstance().getToken(), AppSession.getInstance().user.getUserId(), pin)
                .enqueue(new AMCallback<AMResponse<List<ChatListModel>>>(this) {
                    @Override
                    public void onResponse(Response<AMResponse<List<ChatListModel>>> response) {
                        // When success is false, or on failure, nothing happens and the screen
                        // stays open, so the user can press OK again.
                        if (response.body().success) {
                            // The server answers with the chats it changed.
                            if (response.body().data != null) {
                                for (ChatListModel room : response.body().data) {
                                    ChatListManager.getInstance().updateRoom(room);
                                }
                            }
                            onSaved();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                    }
                });
    }

    /**
     * If the box is checked, the profile update is still sent even when the pin is unchanged, and
     * the chats are updated after it.
     */
    private void save() {
        // Nothing changed and nothing to apply: closes without a request.
        if (pin == originalPin && !applyAllCheckBox.isChecked()) {
            onSaved();
            return;
        }

        JsonBodyBuilder body = new JsonBodyBuilder();
        body.put("chatPin", pin);

        ApiFactory.INSTANCE.getApiForActivity(this)
                .updateUserInfo(AppSession.getInstance().getToken(), AppSession.getInstance().user.getUserId(), body.build())
                .enqueue(new AMCallback<AMResponse<UserModel>>(this) {
                    @Override
                    public void onResponse(Response<AMResponse<UserModel>> response) {
                        // The response's user object replaces the session user only when data is
                        // present. Otherwise the session keeps the old chat pin.
                        if (response.body().success) {
                            // The server's copy of the user carries the new chat pin.
                            if (response.body().data != null) {
                                AppSession.getInstance().user = response.body().data;
                            }

                            // The checkbox is read when the answer arrives, not when OK was
                            // pressed.
                            if (applyAllCheckBox.isChecked()) {
                                applyToAllChats();
                            } else {
                                onSaved();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_pin_setting);
        setBackActionBarTitle(R.string.mainscreens_my_pin_title);

        pinTextView = findViewById(R.id.my_pin_textview);
        applyAllCheckBox = findViewById(R.id.my_pin_apply_all_checkbox);
        TextView defaultPinTextView = findViewById(R.id.my_pin_default_textview);
        SeekBar seekBar = findViewById(R.id.my_pin_seekbar);

        // The session user must already be loaded; its chat pin seeds both the display and the
        // comparison in save.
        originalPin = AppSession.getInstance().user.getChatPin();
        pin = originalPin;
        defaultPinTextView.setText(Html.fromHtml(String.format(getString(R.string.pin_setting_default_pin_value), originalPin)));
        updatePinText();

        // The bar starts at the current pin; the listener is set afterwards so this does not
        // round the pin.
        seekBar.setProgress(Math.max(0, Math.min(seekBar.getMax(), originalPin - 10)));
        // For example, an original pin of 45 sets progress 35. If the listener were set first,
        // that would turn the pin into 40.
        seekBar.setOnSeekBarChangeListener(seekBarListener);

        findViewById(R.id.my_pin_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }
}
