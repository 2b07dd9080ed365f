/*
 * Shows a reward event banner chosen by the session user's locale and gender. The four candidate
 * URLs are read from EventBannerUrls at construction, and onCreate picks one and starts a Glide
 * bitmap load into a custom target. The target applies the bitmap only if the dialog is still
 * showing, and marks the image loaded so back press can close it. Tapping the image dismisses the
 * dialog, but outside touches do not.
 */
package kr.co.weltalio.amasia.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ahing.korean.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.constants.EventBannerUrls;

import kr.co.weltalio.amasia.util.Gender;

import session.AppSession;

public class
RewardEventDialog extends Dialog {
  private final String maleKoreanUrl;
  private final String femaleKoreanUrl;

  private final String maleOtherUrl;
  private final String femaleOtherUrl;

  @BindView(R.id.imageview)
  ImageView imageView;

  private boolean imageLoaded;
  private CustomTarget<Bitmap> imageTarget;

  public RewardEventDialog(Context context) {
    super(context);
    EventBannerUrls inst=EventBannerUrls.INSTANCE;
    maleKoreanUrl=inst.getMaleEventUrl();
    femaleKoreanUrl=inst.getFemaleEventUrl();
    maleOtherUrl=inst.getGlobalMaleEventUrl();
    femaleOtherUrl=inst.getGlobalFemaleEventUrl();

    imageLoaded=false;
    imageTarget=new CustomTarget<Bitmap>() {
      @Override
      public void onResourceReady(@NonNull Bitmap glideBitmapDrawable, @Nullable Transition<? super Bitmap> glideAnimation) {
        // A load that finishes after dismissal is discarded here and leaves imageLoaded false.
        if (RewardEventDialog.this.isShowing()) {
          imageLoaded=true;
          imageView.setImageBitmap(glideBitmapDrawable);
          imageView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
              RewardEventDialog.this.dismiss();
            }
          });
        }
      }

      @Override
      public void onLoadCleared(@Nullable Drawable placeholder) {

      }
    };
  }

  @Override
  public void onBackPressed() {
    // Back is swallowed until the image appears, so a blank dialog cannot be closed with back.
    if (imageLoaded) {
      this.dismiss();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.dialog_reword_event);
    ButterKnife.bind(this);

    this.setCanceledOnTouchOutside(false);
    imageView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        RewardEventDialog.this.dismiss();
      }
    });

    // Example: a Korean-locale female user gets femaleKoreanUrl, and a non-Korean male user gets
    // maleOtherUrl. Any gender other than FEMALE takes the male URL.
    boolean isKoreaLocale=AppSession.getInstance().user.getLocale().isKorean();
    String eventUrl;
    if (isKoreaLocale) {
      eventUrl=AppSession.getInstance().user.getGender()==Gender.FEMALE?
          femaleKoreanUrl : maleKoreanUrl;
    } else {
      eventUrl=AppSession.getInstance().user.getGender()==Gender.FEMALE?
          femaleOtherUrl : maleOtherUrl;
    }

    Glide.with(this.getContext())
        .asBitmap()
        .load(eventUrl)
        .into(imageTarget);
  }
}
