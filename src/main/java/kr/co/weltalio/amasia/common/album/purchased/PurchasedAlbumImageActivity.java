/*
 * Shows a purchased album full screen with screenshots blocked: a pager holds each image of the
 * album passed in the intent, or a video preview, under top and bottom bars that a short tap shows
 * or hides. The bars carry like, star, chat, close and flag actions, and like and star change the
 * button or the user's star count only when the server or chat layer answers. Blocking runs
 * through blockUser, BlockConfirmListener and BlockResponseCallback, which calls back into
 * sendBlockNotice. dispatchTouchEvent and the delayed toggle runnable share the tap fields.
 */
package kr.co.weltalio.amasia.common.album.purchased;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.ahing.korean.R;
import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import kr.co.weltalio.amasia.common.publish.PublishActivity;
import kr.co.weltalio.amasia.main.chatlist.chatroom.ChatRoomActivity;
import kr.co.weltalio.amasia.main.memberlist.memberlistsubs.ReportActivity;
import kr.co.weltalio.amasia.main.myinfo.setting.block.BlockManager;
import kr.co.weltalio.amasia.model.BlockModel;
import kr.co.weltalio.amasia.model.PurchasedAlbumModel;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.network.AMCallback;
import kr.co.weltalio.amasia.network.AMResponse;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.payment.PurchasePinDialog;
import kr.co.weltalio.amasia.payment.PurchaseStarDialog;
import kr.co.weltalio.amasia.ui.CustomViewPager;
import kr.co.weltalio.amasia.ui.ImageFlagClickMenuDialog;
import kr.co.weltalio.amasia.ui.SendStarDialog;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.ChatMessenger;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;
import kr.co.weltalio.amasia.util.video.AMVideoActivity;

import retrofit2.Call;
import retrofit2.Response;

import response.EmptyResponse;
import session.AppSession;

public class PurchasedAlbumImageActivity extends AMActivity {

    @BindView(R.id.viewpager)
    CustomViewPager viewPager;

    @BindView(R.id.count_textview)
    TextView countTextView;

    @BindView(R.id.due_textview)
    TextView dueTextView;

    @BindView(R.id.top_view)
    LinearLayout topView;

    @BindView(R.id.bottom_view)
    LinearLayout bottomView;

    @BindView(R.id.flag_imageview)
    ImageView flagImageView;

    @BindView(R.id.like_btn)
    ImageButton likeBtn;

    @BindDrawable(R.drawable.btn_album_mygallery_view_like_on)
    Drawable isLikedDrawable;

    @BindDrawable(R.drawable.btn_album_mygallery_view_like)
    Drawable isUnlikedDrawable;

    /**
     * Set once in onCreate from intent extras. album must be present, since the pager, counter and
     * every button read it without a null check; user may be null, which only turns off the flag
     * menu.
     */
    private PurchasedAlbumModel album;
    private UserModel user;
    private LayoutInflater inflater;

    /**
     * Tap state: touch-down time and x, the up x, and the toggle waiting to run. toggleHandler is
     * non-null exactly while a toggle is posted and has not yet run or been cancelled.
     */
    private Long touchDownTime = 0L;
    private Runnable pendingToggle = null;
    private Handler toggleHandler = null;
    private int downX = 0;
    private int upX = 0;

    /**
     * Server time from the intent, 0 if the extra is absent, used only to build the due text.
     */
    private long serverTime;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        setFullScreen();
        hideActionBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_album_image);
        // Hide screenshot
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        user = (UserModel) getIntent().getSerializableExtra("INTENT_IMAGE_ACTIVITY_USERMODEL");
        album = (PurchasedAlbumModel) getIntent().getSerializableExtra("INTENT_PURCHASED_ALBUM_IMAGE_ACTIVITY");
        serverTime = getIntent().getLongExtra("INTENT_PURCHASED_ALBUM_IMAGE_ACTIVITY_SERVER_TIME", 0L);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        viewPager.setAdapter(imagePagerAdapter);
        // An off-screen limit equal to the image count keeps every page once it is built, so
        // swiping back does not inflate it or load it through Glide again.
        viewPager.setOffscreenPageLimit(album.getAlbum().getImages().length);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // The counter starts at the first page; later updates come from pageChangeListener.
        updatePageCounter(0);
        dueTextView.setText(album.getDueTime(serverTime, this));

        // Only the liked state is set here; otherwise the button keeps the image the layout gives
        // it.
        if (album.isLiked()) {
            likeBtn.setImageDrawable(isLikedDrawable);
        }
    }
    
    /**
     * Checks run in order and the first match ends the call. A publisher account gets an offer to
     * open PublishActivity for it, a master ID gets a toast, and an already blocked user gets a
     * message. Only otherwise is a confirm dialog shown, whose listener sends the block request.
     */
    private void blockUser(final UserModel user) {
        if (BlockModel.isPublisherBlock(user.getUserId())) {
            BasicDialogFactory.showConfirm(this, getString(R.string.pub_block_info))
                    .setOnConfirmListener(v -> {
                        Intent i = new Intent(PurchasedAlbumImageActivity.this, PublishActivity.class);
                        i.putExtra("PUB_USER", user.getUserId());
                        startActivity(i);
                    }).show();
            return;
        }
        // It's master!
        if (AppSession.getInstance().masterIds.contains(user.getUserId())) {
            Toast.makeText(this, getString(R.string.masterid_block), Toast.LENGTH_SHORT).show();
            return;
        }
        final String blockedUserId = user.getUserId();

        if (BlockManager.getInstance().isBlocked(blockedUserId)) {
            BasicDialogFactory.showMessage(this, getString(R.string.block_already_blocked)).show();
            return;
        } else {
            // Session, own ID and gender are read now and stored in the listener, so the request
            // uses the values from when the dialog opened, not from when it is confirmed.
            final String sessionId = AppSession.getInstance().getSessionId();
            final String myUserId = AppSession.getInstance().currentUser.getUserId();
            final String myGender = AppSession.getInstance().currentUser.getGender().toString();
            String nickname = user.getNickname();
            BasicDialogFactory.showConfirm(this, String.format(getString(R.string.block_check), nickname))
                    .setOnConfirmListener(new BlockConfirmListener(this, sessionId, myUserId, blockedUserId, myGender, user))
                    .show();
        }
    }

    /**
     * Called by BlockResponseCallback once the server has stored the block. The progress dialog
     * opened here is closed in the ChatMessenger callback, which moves to the UI thread for the
     * toast. AppSession's blocked IDs gain the user only when that callback fires.
     */
    final void sendBlockNotice(UserModel user) {
        showProgressDialog();
        ChatMessenger m = new ChatMessenger(user.getUserId(), user.getChatPin(), message -> runOnUiThread(() -> {
            String s = String.format(getString(R.string.block_blocked), user.getNickname());
            Toast.makeText(PurchasedAlbumImageActivity.this, s, Toast.LENGTH_SHORT).show();
            dismissProgressDialog();
            AppSession.getInstance().blockedUserIds.add(user.getUserId());
        }));
        m.sendBlocked(true);
    }

    private void updatePageCounter(final int page) {
        // The page is zero-based and the total is the album's total count, not the image array
        // length the adapter uses. Page 2 of an album with a total of 5 shows "3/5".
        String pageCount = (page + 1) + "/" + album.getAlbum().getTotalCount();
        countTextView.setText(pageCount);
    }

    @OnClick
    void clickedImageFlag() {
        // No menu opens without a user, or when the viewed user is the current user, so report and
        // block are never offered against oneself.
        if (user == null || user.getUserId().equals(AppSession.getInstance().currentUser.getUserId())) {
            return;
        }
        new ImageFlagClickMenuDialog(this, user, flagMenuListener).show();
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        // Touches on the top bar (raw Y less than its height) or below the bottom bar's Y position
        // skip tap tracking and go straight to normal dispatch, so pressing a bar button never
        // toggles the bars.
        int currentY = (int) ev.getRawY();
        //0 is top
        if (topView.getHeight() > currentY) {
            return super.dispatchTouchEvent(ev);
        }

        if (bottomView.getY() < currentY) {
            return super.dispatchTouchEvent(ev);
        }

        // Tracked events also reach super at the end, so the pager still swipes and the photo view
        // still gets its gestures; this code only watches them.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = Calendar.getInstance().getTimeInMillis();
                downX = (int) ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                upX = (int) ev.getX();

                logDebug("distance: " + Math.abs(upX - downX));

                // Another tap while a toggle is pending cancels it
                if (toggleHandler != null) {
                    toggleHandler.removeCallbacks(pendingToggle);
                    toggleHandler = null;
                    pendingToggle = null;
                } else if (Math.abs(upX - downX) > 150) {
                    if (toggleHandler != null) {
                        toggleHandler.removeCallbacks(pendingToggle);
                        toggleHandler = null;
                        pendingToggle = null;
                    }
                    // This would be moving the page, not a click event
                } else {
                    final long now = Calendar.getInstance().getTimeInMillis();

                    // Only presses shorter than 160 ms count as taps. Down at t=1000 and up at
                    // t=1120 (120 ms) schedules a toggle; a 300 ms hold does not.
                    if (now - touchDownTime < 160) {
                        pendingToggle = new Runnable() {
                            public void run() {
                                if (topView.getVisibility() == View.VISIBLE) {
                                    topView.setVisibility(View.INVISIBLE);
                                    bottomView.setVisibility(View.INVISIBLE);
                                    countTextView.setVisibility(View.INVISIBLE);
                                } else {
                                    topView.setVisibility(View.VISIBLE);
                                    bottomView.setVisibility(View.VISIBLE);
                                    countTextView.setVisibility(View.VISIBLE);
                                }
                                // Clearing the fields marks the toggle as done, so the next tap
                                // schedules a new toggle instead of cancelling one.
                                touchDownTime = 0L;
                                toggleHandler = null;
                                pendingToggle = null;
                            }
                        };
                        // wait to see whether another tap follows
                        toggleHandler = new Handler();
                        // The 200 ms delay is the window in which a second tap's ACTION_UP cancels
                        // this toggle, so a double tap leaves the bars as they were.
                        toggleHandler.postDelayed(pendingToggle, 200);
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }


    @OnClick
    void onClickCloseBtn() {
        logDebug("close");
        finish();
    }

    @OnClick
    void onClickLikeBtn() {

        // Withdrawn owners cannot be liked. The call is picked from the local liked flag, and the
        // flag and icon flip only in onResponse, so a failed call leaves both unchanged.
        if (album.getAlbum().getUser().isWithdraw()) {
            Toast.makeText(this, getString(R.string.profile_withrawed), Toast.LENGTH_SHORT).show();
            return;
        }

        logDebug("like");

        Call call;
        AMCallback<AMResponse<EmptyResponse>> callback;

        if (album.isLiked()) {
            call = ApiFactory.INSTANCE.getApiForActivity(this)
                    .unlikeAlbum(AppSession.getInstance().getSessionId(), album.getId());
            callback = new AMCallback<AMResponse<EmptyResponse>>(PurchasedAlbumImageActivity.this) {
                @Override
                public void onFailure(final Throwable t) {
                    // Silently
                }

                @Override
                public void onResponse(final Response<AMResponse<EmptyResponse>> response) {
                    album.setLiked(false);
                    likeBtn.setImageDrawable(isUnlikedDrawable);
                    Toast.makeText(PurchasedAlbumImageActivity.this, getString(R.string.purchased_album_unliked), Toast.LENGTH_SHORT)
                            .show();
                }
            };
        } else {
            call = ApiFactory.INSTANCE.getApiForActivity(this)
                    .likeAlbum(AppSession.getInstance().getSessionId(), album.getId());
            callback = new AMCallback<AMResponse<EmptyResponse>>(PurchasedAlbumImageActivity.this) {
                @Override
                public void onFailure(final Throwable t) {
                    // Silently
                }

                @Override
                public void onResponse(final Response<AMResponse<EmptyResponse>> response) {
                    // A like is also logged as an AppsFlyer event with the current user's ID,
                    // gender, age and country and the album ID.
                    Map<String, Object> eventValue = new HashMap<>();
                    eventValue.put("userId", AppSession.getInstance().currentUser.getUserId());
                    eventValue.put("gender", AppSession.getInstance().currentUser.getGender().toString());
                    eventValue.put("age", AppSession.getInstance().currentUser.getAge());
                    eventValue.put("country", AppSession.getInstance().currentUser.getCountry());
                    eventValue.put("albumId", album.getAlbumId());
                    AppsFlyerLib.getInstance()
                            .logEvent(getApplicationContext(), "addAlbumlike", eventValue);

                    album.setLiked(true);
                    likeBtn.setImageDrawable(isLikedDrawable);
                    Toast.makeText(PurchasedAlbumImageActivity.this, getString(R.string.purchased_album_liked), Toast.LENGTH_SHORT)
                            .show();
                }
            };
        }
        call.enqueue(callback);
    }

    @OnClick
    void onClickStarBtn() {

        // Stars are refused for a withdrawn owner, or for one on the local block list, before any
        // dialog opens.
        if (album.getAlbum().getUser().isWithdraw()) {
            Toast.makeText(this, getString(R.string.profile_withrawed), Toast.LENGTH_SHORT).show();
            return;
        }

        if (BlockManager.getInstance().isBlocked(album.getAlbum().getUserId())) {
            BasicDialogFactory.showMessage(PurchasedAlbumImageActivity.this, getString(R.string.block_info)).show();
            return;
        }
        SendStarDialog dialog = new SendStarDialog(this, new SendStarDialog.SendStarListener() {
            @Override
            public void onStarSend(final int star) {

                showProgressDialog();

                // The messenger callback takes the stars off the cached current user at once;
                // sending 10 calls addStar(-10). It then moves to the UI thread to close the
                // progress dialog and show the toast.
                new ChatMessenger(album.getAlbum().getUserId(), album.getAlbum().getUser().getChatPin(), message -> {
                    AppSession.getInstance().currentUser.addStar(star * -1);
                    runOnUiThread(() -> {
                        String s = String.format(getString(R.string.chat_room_sent_star), album.getAlbum().getUser()
                                .getNickname(), String.valueOf(star));
                        dismissProgressDialog();
                        Toast.makeText(PurchasedAlbumImageActivity.this, s, Toast.LENGTH_SHORT).show();
                    });
                }).sendStar(star);
            }

            @Override
            public void onNotEnoughStars() {
            }

            // Buying stars from here reports back through starDialogListener, which opens the pin
            // purchase if pins run short.
            @Override
            public void onPurchaseStar() {
                PurchaseStarDialog dialog = new PurchaseStarDialog(PurchasedAlbumImageActivity.this);
                dialog.setListener(starDialogListener);
                dialog.show();
            }
        });

        dialog.show();

    }

    @OnClick
    void onClickTalkBtn() {
        // Opens the chat with the album owner's user ID.
        ChatRoomActivity.start(this, album.getAlbum().getUser().getUserId());
    }

    /**
     * Report opens ReportActivity for this user, marked as an album report, with request code
     * 1018. Block goes through all the blockUser checks.
     */
    private ImageFlagClickMenuDialog.ImageFlagMenuListener flagMenuListener = new ImageFlagClickMenuDialog.ImageFlagMenuListener() {
        @Override
        public void onMenuAction(final ImageFlagClickMenuDialog.ImageFlagMenuAction action, final UserModel user) {
            Intent i;
            switch (action) {
                case Report:
                    i = new Intent(PurchasedAlbumImageActivity.this, ReportActivity.class);
                    i.putExtra("INTENT_REPORT_USERID", user.getUserId());
                    i.putExtra("INTENT_REPORT_REPORT_TO", "album");
                    startActivityForResult(i, 1018);
                    break;
                case Block:
                    blockUser(user);
                    break;
            }
        }
    };

    /**
     * Only page selection is used; it keeps the counter in step with swipes.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(final int i, final float v, final int i1) {
        }

        @Override
        public void onPageSelected(final int page) {
            updatePageCounter(page);
        }

        @Override
        public void onPageScrollStateChanged(final int i) {
        }
    };

    private PurchaseStarDialog.OnStarPurchaseListener starDialogListener = new PurchaseStarDialog.OnStarPurchaseListener() {
        @Override
        public void onStarPurchased(int star) {
        }

        @Override
        public void onInsufficientPin() {
            // Falling short of pins while buying stars opens the pin purchase dialog.
            PurchasePinDialog dialog = new PurchasePinDialog(PurchasedAlbumImageActivity.this);
            dialog.setListener(new PurchasePinDialog.OnPurchaseListener() {
                @Override
                public void onPinPurchased(int pins) {
                }
            });
            dialog.show();
        }
    };

    /**
     * Pages are plain views: instantiateItem returns the inflated view itself, so isViewFromObject
     * compares by identity and destroyItem removes that same view.
     */
    private PagerAdapter imagePagerAdapter = new PagerAdapter() {
        @Override
        public boolean isViewFromObject(final View view, final Object o) {
            return view == o;
        }

        @Override
        public int getCount() {
            // The page count is the image array length, which onCreate also uses as the off-screen
            // limit.
            return album.getAlbum().getImages().length;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // Inflated without a parent and then added to the container below, as PagerAdapter
            // expects instantiateItem to do.
            View view = inflater.inflate(R.layout.item_image, null);
            PhotoView imageView = (PhotoView) view.findViewById(R.id.imageview);

            Glide.with(PurchasedAlbumImageActivity.this)
                    .load(album.getAlbum().getImages()[position]).into(imageView);

            // For a video album every page shows the play button, and tapping the image opens the
            // album's video. Other albums hide the button and clear the click listener, so a tap
            // does nothing there.
            if (album.getAlbum().isVideo()) {
                view.findViewById(R.id.play_btn).setVisibility(View.VISIBLE);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        AMVideoActivity.start(PurchasedAlbumImageActivity.this, album.getAlbum().getVideoModel());
                    }
                });
            } else {
                view.findViewById(R.id.play_btn).setVisibility(View.GONE);
                imageView.setOnClickListener(null);
            }

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            container.removeView((View) object);
        }
    };
}
