/*
 * Binds ProfileActivity's annotated fields and click handlers to the views of its layout. The
 * constructor looks up each view by id on the given root and stores it in the activity's public or
 * package fields. It attaches debounced click listeners that call the activity's handler methods
 * and loads the play and pause drawables. It keeps its own references to every view with a
 * listener so that unbind can detach them.
 */
package kr.co.weltalio.amasia.common.profile;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.ui.GradeImageView;

public class ProfileActivity_ViewBinding implements Unbinder {
    /**
     * Each view reference here is one that has a click listener, and unbind clears them all.
     */
    private View viewBackgroundImage;
    private View viewBgHolder;
    private View viewBackName;
    private View viewBackButton;
    private View viewBlockButton;
    private View viewReportButton;

    @UiThread
    public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
        View view;
        target.containerView = Utils.findRequiredViewAsType(source, R.id.bottom_container, "field 'containerView'", FrameLayout.class);
        target.paymentContainerView = Utils.findRequiredViewAsType(source, R.id.payment_container, "field 'paymentContainerView'", FrameLayout.class);
        target.backgroundContainerView = Utils.findRequiredViewAsType(source, R.id.imageview_container, "field 'backgroundContainerView'", RelativeLayout.class);
        // One lookup fills both a field and a click target, and the description names both for
        // error messages.
        view = Utils.findRequiredView(source, R.id.background_imageview, "field 'backgroundImageView' and method 'onClickBackgroundImg'");
        target.backgroundImageView = Utils.castView(view, R.id.background_imageview, "field 'backgroundImageView'", ImageView.class);
        viewBackgroundImage = view;
        // The debouncing listener drops a tap that comes too soon after another, so repeated taps
        // do not start duplicate activities.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBackgroundImg();
            }
        });
        target.bgThumbImageView = Utils.findRequiredViewAsType(source, R.id.bg_thumb_imageview, "field 'bgThumbImageView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.bg_holder, "field 'bgHolder' and method 'onCLickBGThumb'");
        target.bgHolder = view;
        viewBgHolder = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCLickBGThumb();
            }
        });
        target.bgHintView = Utils.findRequiredView(source, R.id.profile_video_hint_view, "field 'bgHintView'");
        target.profileImageView = Utils.findRequiredViewAsType(source, R.id.profile_imageview, "field 'profileImageView'", GradeImageView.class);
        // Both the back-name text and the separate back button call onClickBackBtn.
        view = Utils.findRequiredView(source, R.id.back_name_textview, "field 'backBtnTextView' and method 'onClickBackBtn'");
        target.backBtnTextView = Utils.castView(view, R.id.back_name_textview, "field 'backBtnTextView'", TextView.class);
        viewBackName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBackBtn();
            }
        });
        target.descTextView = Utils.findRequiredViewAsType(source, R.id.desc_textview, "field 'descTextView'", TextView.class);
        target.chatPinTextView = Utils.findRequiredViewAsType(source, R.id.chat_pin_textview, "field 'chatPinTextView'", TextView.class);
        target.heartBtn = Utils.findRequiredViewAsType(source, R.id.heart_image_button, "field 'heartBtn'", ImageButton.class);
        target.descEditBtn = Utils.findRequiredViewAsType(source, R.id.desc_edit_btn, "field 'descEditBtn'", ImageButton.class);
        target.bgEditBtn = Utils.findRequiredViewAsType(source, R.id.bg_edit_btn, "field 'bgEditBtn'", ImageButton.class);
        target.profileImgEditBtn = Utils.findRequiredViewAsType(source, R.id.profile_img_edit_btn, "field 'profileImgEditBtn'", ImageButton.class);
        target.pinInfoView = Utils.findRequiredViewAsType(source, R.id.chat_pin, "field 'pinInfoView'", LinearLayout.class);
        target.publishInfoView = Utils.findRequiredViewAsType(source, R.id.publish_info_view, "field 'publishInfoView'", LinearLayout.class);
        target.fanCountTextView = Utils.findRequiredViewAsType(source, R.id.fancount_textview, "field 'fanCountTextView'", TextView.class);
        target.publishImageBtn = Utils.findRequiredViewAsType(source, R.id.publish_image_button, "field 'publishImageBtn'", ImageButton.class);
        target.publishHintTextview = Utils.findRequiredViewAsType(source, R.id.publish_hint_textview, "field 'publishHintTextview'", TextView.class);
        target.extendView = Utils.findRequiredView(source, R.id.publish_extend_view, "field 'extendView'");
        target.publishRemainTextView = Utils.findRequiredViewAsType(source, R.id.publish_remain_days_textview, "field 'publishRemainTextView'", TextView.class);
        target.voicePlayBtn = Utils.findRequiredViewAsType(source, R.id.profile_voice_play_btn, "field 'voicePlayBtn'", ImageButton.class);
        target.profileProReportLayout = Utils.findRequiredViewAsType(source, R.id.profile_report_layout, "field 'profileProReportLayout'", LinearLayout.class);
        // This view has a listener but no field in the activity, so it is kept only here.
        view = Utils.findRequiredView(source, R.id.back_button, "method 'onClickBackBtn'");
        viewBackButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBackBtn();
            }
        });
        // Block and report share one handler and pass the clicked view, which prifileReportClick
        // uses to tell them apart by id.
        view = Utils.findRequiredView(source, R.id.profile_block_btn, "method 'prifileReportClick'");
        viewBlockButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.prifileReportClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.profile_report_btn, "method 'prifileReportClick'");
        viewReportButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.prifileReportClick(v);
            }
        });

        // The drawables are loaded from the root view's context, which the activity later swaps
        // between in updateVoiceButton.
        Context context = source.getContext();
        target.playDrawable = ContextCompat.getDrawable(context, R.drawable.icon_profile_voice);
        target.pauseDrawable = ContextCompat.getDrawable(context, R.drawable.btn_pause_profile);
    }

    @Override
    @CallSuper
    public void unbind() {
        // viewBackgroundImage becomes null only in unbind, so it serves as the marker that blocks
        // a second call.
        if (viewBackgroundImage == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Only listeners and this binder's own references are cleared; the activity's view fields
        // keep their values.
        viewBackgroundImage.setOnClickListener(null);
        viewBackgroundImage = null;
        viewBgHolder.setOnClickListener(null);
        viewBgHolder = null;
        viewBackName.setOnClickListener(null);
        viewBackName = null;
        viewBackButton.setOnClickListener(null);
        viewBackButton = null;
        viewBlockButton.setOnClickListener(null);
        viewBlockButton = null;
        viewReportButton.setOnClickListener(null);
        viewReportButton = null;
    }
}
