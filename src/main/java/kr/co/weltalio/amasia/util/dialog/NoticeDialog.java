/*
 * Displays a popup notice image, loaded with Glide, in a translucent no-title window with two
 * buttons. All three clickable views share buttonClicked, which switches on the view id. The right
 * button just closes the dialog. The left button stores a true flag keyed by the notice id before
 * closing. A tap on the image is handed to the NoticeListener.
 */
package kr.co.weltalio.amasia.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ahing.korean.R;
import com.bumptech.glide.Glide;

import kr.co.weltalio.amasia.model.PopupNoticeModel;
import kr.co.weltalio.amasia.util.PrefsManager;

public class NoticeDialog extends Dialog {

  @BindView(R.id.notice_dialog_image)
  ImageView imageView;

  private PopupNoticeModel notice;
  private NoticeListener listener;

  /**
   * Time in ms of the last image click that was let through. It starts at 0, so the first click
   * passes.
   */
  long lastClickTime = 0;

  public NoticeDialog(Context context, PopupNoticeModel notice, NoticeListener listener) {
    super(context, android.R.style.Theme_Translucent_NoTitleBar);
    this.notice = notice;
    this.listener = listener;
  }

  public interface NoticeListener {

    public void onImageClicked();

    public void openLink(String link);

  }

  @OnClick({R.id.notice_dialog_image, R.id.notice_dialog_left_btn, R.id.notice_dialog_right_btn})
  void buttonClicked(View button) {
    switch (button.getId()) {
      case R.id.notice_dialog_right_btn:
        this.dismiss();
        break;
      case R.id.notice_dialog_left_btn:
        // The key is the prefix plus the notice id, so id 12 gives POPUP_ID12. ReviewDialog uses
        // the same prefix with "review".
        String prefsKey = "POPUP_ID" + notice.getId();
        PrefsManager.getInstance().putBoolean(prefsKey, true);

        this.dismiss();
        break;
      case R.id.notice_dialog_image:
        // With no image there is nothing to act on, so the tap is ignored and the dialog stays
        // open.
        if (notice.getImage() == null) {
          return;
        }

        //Throttle
        long currentClickTime = System.currentTimeMillis();
        // Example: with last=0, a click at 1000 passes and sets last=1000. A click at 1300 is only
        // 300 ms later, not over 500, so it is dropped.
        if (currentClickTime - lastClickTime > 500) {
          lastClickTime = currentClickTime;
        } else {
          return;
        }

        // Neither listener path dismisses the dialog.
        if (notice.hasLink()) {
          listener.openLink(notice.getLink());
        } else {
          listener.onImageClicked();
        }
        break;
      default:
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    this.setContentView(R.layout.dialog_notice);
    ButterKnife.bind(this);

    Glide.with(this.getContext())
        .load(notice.getImage())
        .into(imageView);
  }
}
