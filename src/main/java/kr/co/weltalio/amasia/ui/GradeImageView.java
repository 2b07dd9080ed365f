/*
 * Profile picture view that draws a circle-cropped image loaded with Glide over a grade badge
 * background. The layout is inflated through view binding, and both image views are taken from it.
 * The setters store a grade and start a load, and one shared Glide target sets the bitmap and then
 * the badge for whatever grade is stored when the load finishes. The gender variant first shows a
 * gender placeholder and may replace the grade depending on the session user's gender.
 */
package kr.co.weltalio.amasia.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.ahing.korean.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.constants.AppFlavor;

import databinding.ViewGradeImageviewBinding;

import kr.co.weltalio.amasia.util.Gender;
import kr.co.weltalio.amasia.util.UserGrade;

import session.AppSession;

public class GradeImageView extends RelativeLayout {
  private ViewGradeImageviewBinding binding;
  private UserGrade grade;
  @BindView(R.id.background_imageview)
  ImageView backgroundImageView;
  @BindView(R.id.main_imageview)
  ImageView mainImageView;

  /**
   * The only constructor takes an AttributeSet, so this view is built from XML layouts.
   */
  public GradeImageView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  /**
   * Shared by every load, so the grade read here is the one stored by the most recent setter call,
   * not the one set when the request began.
   */
  private CustomTarget<Bitmap> bitmapTarget = new CustomTarget<Bitmap>() {
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {

    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
      mainImageView.setImageBitmap(resource);

      Drawable backgroundImageDrawable;

      // A null grade clears the badge instead of keeping the previous one.
      if (grade == null) {
        backgroundImageDrawable = null;
      } else {
        backgroundImageDrawable = grade.getThumbnail(getContext());
      }

      backgroundImageView.setImageDrawable(backgroundImageDrawable);
    }
  };

  /**
   * Reusing the same target makes Glide cancel any earlier request into it, so only the latest
   * image is delivered.
   */
  private void loadImage(String imageUrl) {
    ((RequestBuilder) Glide.with(getContext()).asBitmap()
        .load(imageUrl)
        .circleCrop())
        .into(bitmapTarget);
  }

  private void initView() {
    LayoutInflater inflater = (LayoutInflater) getContext()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.view_grade_imageview, this, false);

    // Inflated unattached and then added explicitly, so the view has one child holding both
    // images.
    binding = ViewGradeImageviewBinding
        .inflate(inflater, this, false);

    addView(binding.getRoot());

    // These assignments make both fields point at the binding's views without any ButterKnife
    // binding.
    backgroundImageView = binding.backgroundImageView;
    mainImageView = binding.mainImageView;
  }

  public void setGradeImage(String imagePath, UserGrade grade) {
    this.grade = grade;
    // The result is not used; every flavor loads the image the same way.
    "ahing".equals(AppFlavor.YEOBO.getFlavorName());
    loadImage(imagePath);
  }

  public void setGradeImageWithGender(String imagePath, UserGrade grade, Gender gender) {
    // The gender placeholder is shown until the Glide load delivers the real bitmap; a null gender
    // leaves the current image as it is.
    Drawable defaultImage = null;

    ImageView defaultImageView;
    if (gender != null) {
      if (gender == Gender.FEMALE) {
        defaultImageView = binding.mainImageView;
        defaultImage = ContextCompat.getDrawable(getContext(), R.drawable.thum_profile_female);
      } else {
        defaultImageView = binding.mainImageView;
        defaultImage = ContextCompat.getDrawable(getContext(), R.drawable.thum_profile_male);
      }
      defaultImageView.setImageDrawable(defaultImage);
    }

    this.grade = grade;
    // The grade is kept when the viewer's gender matches, the viewer is female, or the grade is
    // GRADE_PUBLISHER; otherwise it becomes GRADE_FEMALE, so a male viewer looking at a female
    // user of another grade sees the GRADE_FEMALE badge, while a null grade stays null.
    if (grade != null) {
      if (AppSession.getInstance().user.getGender() == gender ||
          AppSession.getInstance().user.getGender() == Gender.FEMALE ||
          grade == UserGrade.GRADE_PUBLISHER) {
        this.grade = grade;
      } else {
        this.grade = UserGrade.GRADE_FEMALE;
      }
    }

    loadImage(imagePath);
  }

  /**
   * setProfileImage is the name the signup and profile screens use for the two setters above.
   */
  public void setProfileImage(String imagePath, UserGrade grade) {
    setGradeImage(imagePath, grade);
  }

  public void setProfileImage(String imagePath, UserGrade grade, Gender gender) {
    setGradeImageWithGender(imagePath, grade, gender);
  }

  public ImageView getBackgroundImageView() {
    return backgroundImageView;
  }

  public ImageView getMainImageView() {
    return mainImageView;
  }
}
