/*
 * Connects MyInfoFragment to its inflated view: each field is filled by an id lookup, and click
 * listeners send taps to two handlers on the fragment. The background and profile images share
 * onClickImage, and the six edit and style buttons share onClickCommon. Each handler receives the
 * tapped view, so it can tell the sources apart. Every lookup is required, so a layout missing any
 * of these ids fails at bind time rather than later.
 */
package kr.co.weltalio.amasia.main.myinfo;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.ui.GradeImageView;

public class MyInfoFragment_ViewBinding implements Unbinder {
  @UiThread
  public MyInfoFragment_ViewBinding(MyInfoFragment target, View source) {
    target.settingContainer = Utils.findRequiredViewAsType(source, R.id.setting_container, "field 'settingContainer'", RelativeLayout.class);
    target.bottomContainer = Utils.findRequiredViewAsType(source, R.id.bottom_container, "field 'bottomContainer'", FrameLayout.class);
    View view;
    // A view that is both a field and a click target is looked up once, cast to the field's type,
    // and then given its listener; the local view variable is reused for each such lookup.
    view = Utils.findRequiredView(source, R.id.background_imageview, "field 'backgroundImageView' and method 'onClickImage'");
    target.backgroundImageView = Utils.castView(view, R.id.background_imageview, "field 'backgroundImageView'", ImageView.class);
    // A tap within the debounce window after an earlier click is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickImage(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_imageview, "field 'profileImageView' and method 'onClickImage'");
    // The profile image is cast to GradeImageView, so the layout must declare that type at this
    // id, or castView throws.
    target.profileImageView = Utils.castView(view, R.id.profile_imageview, "field 'profileImageView'", GradeImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickImage(v);
      }
    });
    // The remaining image and text fields have no click handling and are bound by type directly.
    target.genderImageView = Utils.findRequiredViewAsType(source, R.id.gender_imageview, "field 'genderImageView'", ImageView.class);
    target.crownImageView = Utils.findRequiredViewAsType(source, R.id.crownImageView, "field 'crownImageView'", ImageView.class);
    target.profileMsgTextView = Utils.findRequiredViewAsType(source, R.id.profile_message_textview, "field 'profileMsgTextView'", TextView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name_textview, "field 'nameTextView'", TextView.class);
    target.idTextView = Utils.findRequiredViewAsType(source, R.id.id_textview, "field 'idTextView'", TextView.class);
    target.ageTextView = Utils.findRequiredViewAsType(source, R.id.age_textview, "field 'ageTextView'", TextView.class);
    target.locationTextView = Utils.findRequiredViewAsType(source, R.id.location_textview, "field 'locationTextView'", TextView.class);
    target.locationImageView = Utils.findRequiredViewAsType(source, R.id.location_imageview, "field 'locationImageView'", ImageView.class);
    target.paymentContainerView = Utils.findRequiredViewAsType(source, R.id.myinfo_payment_container, "field 'paymentContainerView'", FrameLayout.class);
    // From here down, the buttons have no field; only their listener is kept, and each button
    // passes itself to onClickCommon.
    view = Utils.findRequiredView(source, R.id.edit_msg_btn, "method 'onClickCommon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCommon(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_background_btn, "method 'onClickCommon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCommon(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_location_btn, "method 'onClickCommon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCommon(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.style_btn, "method 'onClickCommon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCommon(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_style_btn, "method 'onClickCommon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCommon(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_img_edit_btn, "method 'onClickCommon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCommon(v);
      }
    });
  }

  /**
   * Does nothing, so the bound fields and listeners stay in place after unbind is called.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
