/*
 * Binds the two GradeImageView image view fields from required lookups in the source view.
 */
package kr.co.weltalio.amasia.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ahing.korean.R;

public class GradeImageView_ViewBinding implements Unbinder {
  /**
   * Each lookup fails with its quoted description if the id is missing; nothing is cleared on
   * unbind.
   */
  @UiThread
  public GradeImageView_ViewBinding(GradeImageView target, View source) {
    target.backgroundImageView = Utils.findRequiredViewAsType(source, R.id.background_imageview, "field 'backgroundImageView'", ImageView.class);
    target.mainImageView = Utils.findRequiredViewAsType(source, R.id.main_imageview, "field 'mainImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {

  }
}
