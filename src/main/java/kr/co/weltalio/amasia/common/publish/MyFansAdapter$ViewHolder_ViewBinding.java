/*
 * Looks up every view the fans-list row holder needs by resource id inside the inflated row and
 * stores each one straight into the holder's fields. It also loads the gender and cupid drawables
 * and three strings from the row's context. The constructor does all the work in one pass when the
 * holder is created. Nothing is released afterwards, because the unbind method is empty.
 */
package kr.co.weltalio.amasia.common.publish;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import com.ahing.korean.R;

import butterknife.internal.Utils;

import kr.co.weltalio.amasia.ui.GradeImageView;

/**
 * Binder for MyFansAdapter.ViewHolder; its field list must match the holder's annotated fields, or
 * a lookup here points at a field that no longer exists.
 */
public class MyFansAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Runs on the UI thread with the inflated row as source. Each required lookup fails with an
   * exception whose message names the field if the id is absent or the view has a different type,
   * so a layout change shows up at holder creation rather than during bind.
   */
  @UiThread
  public MyFansAdapter$ViewHolder_ViewBinding(MyFansAdapter.ViewHolder target, View source) {
    target.profileImgView = Utils.findRequiredViewAsType(source, R.id.profile_imageview, "field 'profileImgView'", GradeImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name_textview, "field 'nameTextView'", TextView.class);
    target.descTextView = Utils.findRequiredViewAsType(source, R.id.desc_textview, "field 'descTextView'", TextView.class);
    target.distanceTextView = Utils.findRequiredViewAsType(source, R.id.distance_textview, "field 'distanceTextView'", TextView.class);
    target.ageTextView = Utils.findRequiredViewAsType(source, R.id.age_textview, "field 'ageTextView'", TextView.class);
    target.locationTextView = Utils.findRequiredViewAsType(source, R.id.location_textview, "field 'locationTextView'", TextView.class);
    target.genderImageView = Utils.findRequiredViewAsType(source, R.id.gender_imageview, "field 'genderImageView'", ImageView.class);
    target.cupidImageView = Utils.findRequiredViewAsType(source, R.id.cupid_imageview, "field 'cupidImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.item_title_textview, "field 'titleTextView'", TextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.item_title_view, "field 'titleView'", RelativeLayout.class);
    target.detailGradeTextView = Utils.findRequiredViewAsType(source, R.id.detail_grade_textview, "field 'detailGradeTextView'", TextView.class);
    target.detailGradeImageView = Utils.findRequiredViewAsType(source, R.id.detail_grade_imageview, "field 'detailGradeImageView'", ImageView.class);
    target.newUserImageView = Utils.findRequiredViewAsType(source, R.id.new_user_imageview, "field 'newUserImageView'", ImageView.class);
    target.statusImageView = Utils.findRequiredViewAsType(source, R.id.status_imageview, "field 'statusImageView'", ImageView.class);
    target.statusTextView = Utils.findRequiredViewAsType(source, R.id.status_textview, "field 'statusTextView'", TextView.class);
    target.femaleVoiceImageView = Utils.findRequiredViewAsType(source, R.id.female_voice_imageview, "field 'femaleVoiceImageView'", ImageView.class);
    target.femaleAlbumImageView = Utils.findRequiredViewAsType(source, R.id.female_album_imageview, "field 'femaleAlbumImageView'", ImageView.class);
    target.rankImageView = Utils.findRequiredViewAsType(source, R.id.trophy_imageview, "field 'rankImageView'", ImageView.class);
    target.rankTextView = Utils.findRequiredViewAsType(source, R.id.rank_textview, "field 'rankTextView'", TextView.class);
    target.countryImageView = Utils.findRequiredViewAsType(source, R.id.country_imageview, "field 'countryImageView'", ImageView.class);
    // These two targets are declared as plain View, so the type-checked lookup is not needed and
    // any view class is accepted.
    target.distanceInfoView = Utils.findRequiredView(source, R.id.distance_info_view, "field 'distanceInfoView'");
    target.publishInfoView = Utils.findRequiredView(source, R.id.publish_info_view, "field 'publishInfoView'");
    target.remainTextView = Utils.findRequiredViewAsType(source, R.id.remain_textview, "field 'remainTextView'", TextView.class);
    // Drawables and strings are resolved from the row's context, so they follow that context's
    // theme and locale at the moment the holder is built.
    Context context = source.getContext();
    Resources res = context.getResources();
    // Each holder gets its own drawable references. The holder's bind method later hands them to
    // the gender and cupid image views.
    target.femaleDrawable = ContextCompat.getDrawable(context, R.drawable.icon_main_female);
    target.maleDrawable = ContextCompat.getDrawable(context, R.drawable.icon_main_male);
    target.cupid1 = ContextCompat.getDrawable(context, R.drawable.icon_main_cupid1);
    target.cupid2 = ContextCompat.getDrawable(context, R.drawable.icon_main_cupid2);
    target.cupid3 = ContextCompat.getDrawable(context, R.drawable.icon_main_cupid3);
    // The rank string is later used as a format pattern with the user's ranking, so its
    // placeholders must fit that argument.
    target.titleMy = res.getString(R.string.publish_title1);
    target.titleRecommended = res.getString(R.string.publish_title2);
    target.rankText = res.getString(R.string.ranking);
  }

  /**
   * Clears nothing, so the holder keeps all its view and resource references after unbind is
   * called.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
