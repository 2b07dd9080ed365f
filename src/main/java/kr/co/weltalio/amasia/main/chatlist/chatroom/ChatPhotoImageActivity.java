/*
 * Shows one chat photo full screen in a zoomable view, with the sender's profile, name and time,
 * and blocks screen capture. For a received photo marked to expire, a background thread counts
 * remainingSeconds down once a second and closes the screen at zero. The close button and back key
 * end that countdown early by zeroing the same field. dispatchTouchEvent toggles the top bar after
 * a short quick tap, while a double tap, long press or sideways swipe leaves it as it is.
 */
package kr.co.weltalio.amasia.main.chatlist.chatroom;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ahing.korean.R;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.Calendar;

import kr.co.weltalio.amasia.model.MessageModel;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.ui.GradeImageView;
import kr.co.weltalio.amasia.util.AMActivity;

/**
 * 1:1 채팅 - 사진 확대해서 보여주는 액티비티
 */

public class ChatPhotoImageActivity extends AMActivity {

    @BindView(R.id.img_navi_bar)            LinearLayout    naviBar;
    @BindView(R.id.photo_imageview)         PhotoView        photoView;
    @BindView(R.id.profile_imageview)       GradeImageView  profileImageView;
    @BindView(R.id.name_textview)           TextView        nameTextView;
    @BindView(R.id.time_textview)           TextView        timeTextView;
    @BindView(R.id.auto_delete_textview)    TextView        autoDeleteTextView;
    /**
     * Shared by the countdown thread and onClickCloseBtn; setting it to 0 is how the loop is
     * stopped.
     */
    int remainingSeconds = 10;
    /**
     * Once true, onClickCloseBtn stops the countdown instead of calling finish itself.
     */
    boolean countdownRunning = false;

    private Long touchDownTime = 0L;
    private Runnable hideNaviRunnable = null;
    /**
     * Non-null only while a bar toggle is waiting to run.
     */
    private Handler hideNaviHandler = null;
    private int touchDownX = 0;
    private int touchUpX = 0;

    // live counting down
    private void startCountdown() {
        countdownRunning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sleeps, then decrements, so starting from 10 the label shows 9, 8, down to 0,
                // and the loop ends after about ten seconds.
                while (remainingSeconds > 0) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    --remainingSeconds;
                    // The label may only change on the UI thread, so each new value is posted
                    // there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() { autoDeleteTextView.setText(String.valueOf(remainingSeconds)); }
                    });
                }
                // Reached both when the count runs out and when the close button zeroes it.
                finish();
            }
        }).start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int y = (int)ev.getRawY();

        // getRawY is in screen coordinates, so any touch in the top strip as tall as the bar goes
        // to normal dispatch and never toggles the bar.
        if (naviBar.getHeight() > y) {
            return super.dispatchTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = Calendar.getInstance().getTimeInMillis();
                touchDownX = (int) ev.getX();
                break;

            case MotionEvent.ACTION_UP:
            touchUpX = (int) ev.getX();
                logDebug("distance: " + Math.abs(touchUpX - touchDownX));

                // A toggle still pending means this is a second quick tap. The tap cancels it and
                // schedules nothing, so a double tap leaves the bar unchanged.
                if (hideNaviHandler != null) {
                    hideNaviHandler.removeCallbacks(hideNaviRunnable);
                    hideNaviHandler = null;
                    hideNaviRunnable = null;
                    break;
                }

                // Example: down at x=100 and up at x=300 gives 200, which is over 150, so this
                // counts as a swipe and no toggle is scheduled.
                if (Math.abs(touchUpX - touchDownX) > 150) {
                    if (hideNaviHandler != null) {
                        hideNaviHandler.removeCallbacks(hideNaviRunnable);
                        hideNaviHandler = null;
                        hideNaviRunnable = null;
                    }

                } else {
                    // 오래 누르고 있을 때는 navi 바 모양 안 바꾸기
                    if (Calendar.getInstance().getTimeInMillis() - touchDownTime < 160) {
                        // Only taps under 160 ms get here. The bar flips 200 ms later, and that
                        // delay is the window in which a second tap can cancel it.
                        hideNaviRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if (naviBar.getVisibility() == View.VISIBLE) {
                                    naviBar.setVisibility(View.INVISIBLE);
                                } else {
                                    naviBar.setVisibility(View.VISIBLE);
                                }

                                touchDownTime = 0L;
                                hideNaviHandler = null;
                                hideNaviRunnable = null;
                            }
                        };
                        hideNaviHandler = new Handler();
                        hideNaviHandler.postDelayed(hideNaviRunnable, 200);
                    }

                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        onClickCloseBtn();
    }

    @OnClick(R.id.close_btn)
    void onClickCloseBtn() {
        // While counting down, a close press only stops the countdown and hides the label. The
        // thread finishes the screen after its current sleep.
        if (countdownRunning == true) {
            remainingSeconds = 0;
            autoDeleteTextView.setVisibility(View.GONE);
            return;
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen();
        hideActionBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_photo_image);

        // 화면 캡쳐 못하게
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE , WindowManager.LayoutParams.FLAG_SECURE );

        // Both extras are used without null checks, so the caller must supply a MessageModel and a
        // UserModel under these keys.
        MessageModel message = (MessageModel) getIntent().getSerializableExtra("INTENT_CHAT_IMAGE_MESSAGE_DATA");
        UserModel receiver = (UserModel) getIntent().getSerializableExtra("INTENT_CHAT_IMAGE_RECEIVER_DATA");

        // 사진
        Glide.with(this)
                .load(message.getMessage())
                .into(photoView);

        // 이름, 시간, 프로필
        profileImageView.setGradeImageWithGender(receiver.getImageUrl(), null, null);
        nameTextView.setText(receiver.getNickname());
        timeTextView.setText(message.getFormattedFullCreatedDay());

        // This works out to a countdown only for a received message with expiry set. Own messages
        // and non-expiring ones just hide the label.
        if (message.isMy() || (!message.isMy() && message.isSetExpired() == false)) {
            autoDeleteTextView.setVisibility(View.GONE);
        } else {
            startCountdown();
        }
    }

}
