/*
 * Connects ChatRoomActivity to its layout and resources. The constructor looks up each view by id,
 * type-checks it into the activity's fields and attaches debounced click listeners that forward to
 * the activity's handlers. Some views get both a field and a handler and some only a handler, and
 * two pairs of views share one handler that receives the clicked view. It also loads one dimension
 * and three drawables into the activity. unbind clears the view fields, detaches every listener it
 * attached and forgets the target, so it can succeed only once.
 */
package kr.co.weltalio.amasia.main.chatlist.chatroom;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ahing.korean.R;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import kr.co.weltalio.amasia.main.chatlist.chatroom.bottom.ChatRoomBottomView;

public class ChatRoomActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding fills. It is null after unbind, which is how a repeated
   * unbind is detected.
   */
  private ChatRoomActivity target;

  /**
   * Each of these holds a clickable view so unbind can detach the listener put on it. Views bound
   * only to a handler have no activity field and are kept only here.
   */
  private View backButtonView;

  private View heartButtonView;

  private View sendButtonView;

  private View navGalleryButtonView;

  private View naviButtonView;

  private View starButtonView;

  private View emoticonButtonView;

  private View plusButtonView;

  private View exitButtonView;

  private View deleteAllButtonView;

  private View makeRoomNameButtonView;

  private View choiceRoomColorButtonView;

  private View choiceRoomNameColorButtonView;

  private View user1LayoutView;

  private View user2LayoutView;

  private View pinChangeAreaView;

  private View chatRoomBlockButtonView;

  private View chatRoomReportButtonView;

  /**
   * Every id listed here must be in the layout with the stated type, or the find or cast call
   * throws and binding stops.
   */
  @UiThread
  public ChatRoomActivity_ViewBinding(final ChatRoomActivity target, View source) {
    this.target = target;
    // Field-only views are found and cast to the declared type in one call.
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.msgEditText = Utils.findRequiredViewAsType(source, R.id.message_edittext, "field 'msgEditText'", EditText.class);
    // The back button is both a field and a click target, so it is found once as a View, cast for
    // the field, and then given its listener. The heart, send and gallery buttons below follow the
    // same three steps.
    backButtonView = Utils.findRequiredView(source, R.id.back_button, "field 'backBtn' and method 'onClickBackBtn'");
    target.backBtn = Utils.castView(backButtonView, R.id.back_button, "field 'backBtn'", Button.class);
    // Each listener only forwards to the activity. The debouncing base class drops a click that
    // comes before a re-enable step, posted to the main thread after the previous click, has run.
    backButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClickBackBtn();
      }
    });
    target.pinTextView = Utils.findRequiredViewAsType(source, R.id.pin_textview, "field 'pinTextView'", TextView.class);
    heartButtonView = Utils.findRequiredView(source, R.id.heart_btn, "field 'heartBtn' and method 'onClickHeartBtn'");
    // Cast to ImageButton, unlike the other buttons, which are cast to Button.
    target.heartBtn = Utils.castView(heartButtonView, R.id.heart_btn, "field 'heartBtn'", ImageButton.class);
    heartButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClickHeartBtn();
      }
    });
    // bottom_view must be a ChatRoomBottomView. The fields that follow have no click handling
    // here.
    target.bottomView = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'bottomView'", ChatRoomBottomView.class);
    target.customViewContainer = Utils.findRequiredViewAsType(source, R.id.custom_view_container, "field 'customViewContainer'", FrameLayout.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    // blockView and blockCancelView are stored as plain View, so no type check is made for them.
    target.blockView = Utils.findRequiredView(source, R.id.block_view, "field 'blockView'");
    target.editTextArea = Utils.findRequiredViewAsType(source, R.id.edit_text_area, "field 'editTextArea'", LinearLayout.class);
    target.blockCancelView = Utils.findRequiredView(source, R.id.block_cancel_view, "field 'blockCancelView'");
    sendButtonView = Utils.findRequiredView(source, R.id.send_btn, "field 'sendBtn' and method 'onClickSendBtn'");
    target.sendBtn = Utils.castView(sendButtonView, R.id.send_btn, "field 'sendBtn'", Button.class);
    sendButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClickSendBtn();
      }
    });
    // The two user slots each get a name text and an image.
    target.user1NameTextView = Utils.findRequiredViewAsType(source, R.id.user1_name_textview, "field 'user1NameTextView'", TextView.class);
    target.user2NameTextView = Utils.findRequiredViewAsType(source, R.id.user2_name_textview, "field 'user2NameTextView'", TextView.class);
    target.user1ImageView = Utils.findRequiredViewAsType(source, R.id.user1_imageview, "field 'user1ImageView'", ImageView.class);
    target.user2ImageView = Utils.findRequiredViewAsType(source, R.id.user2_imageview, "field 'user2ImageView'", ImageView.class);
    // The gallery image and its new-item marker are separate image views from the gallery button
    // bound just after.
    target.navGalleryImageView = Utils.findRequiredViewAsType(source, R.id.gallery_imageview, "field 'navGalleryImageView'", ImageView.class);
    target.navGalleryNewImageView = Utils.findRequiredViewAsType(source, R.id.gallery_new_imageview, "field 'navGalleryNewImageView'", ImageView.class);
    navGalleryButtonView = Utils.findRequiredView(source, R.id.nav_gallery_btn, "field 'navGalleryButton' and method 'onClickNavGalleryBtn'");
    target.navGalleryButton = Utils.castView(navGalleryButtonView, R.id.nav_gallery_btn, "field 'navGalleryButton'", Button.class);
    navGalleryButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClickNavGalleryBtn();
      }
    });
    // The translation area, its bottom line and its switch are plain Views. The switch is looked
    // up under the id on.
    target.translateView = Utils.findRequiredView(source, R.id.translate_view, "field 'translateView'");
    target.translateBottomLineView = Utils.findRequiredView(source, R.id.translate_bottom_line, "field 'translateBottomLineView'");
    target.translateTextView = Utils.findRequiredViewAsType(source, R.id.translate_textview, "field 'translateTextView'", TextView.class);
    target.translateSwitchView = Utils.findRequiredView(source, R.id.on, "field 'translateSwitchView'");
    // The refresh container comes from the SwipyRefreshLayout library and must be that type in the
    // layout.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipy, "field 'refreshLayout'", SwipyRefreshLayout.class);
    // From here the views serve only as click targets, so one local variable is reused for each
    // lookup and copied into the matching private field for unbind.
    View view;
    // The navigation button has no activity field; only its handler is bound.
    view = Utils.findRequiredView(source, R.id.navi_btn, "method 'onClickNaviBtn'");
    naviButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClickNaviBtn();
      }
    });
    // The star and emoticon buttons are bound the same way, handler only.
    view = Utils.findRequiredView(source, R.id.star_btn, "method 'onClickSendStarBtn'");
    starButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClickSendStarBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.emoticon_btn, "method 'onClickEmoticonBtn'");
    emoticonButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClickEmoticonBtn();
      }
    });
    // The plus button forwards to onClickPlusBtn with no arguments.
    view = Utils.findRequiredView(source, R.id.plus_btn, "method 'onClickPlusBtn'");
    plusButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClickPlusBtn();
      }
    });
    // The exit and delete-all buttons each call their own handler and keep no field.
    view = Utils.findRequiredView(source, R.id.exit_btn, "method 'onClickExitBtn'");
    exitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClickExitBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_all_btn, "method 'onClickDeleteAllBtn'");
    deleteAllButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClickDeleteAllBtn();
      }
    });
    // The room name and the two colour-choice buttons each forward to a separate handler.
    view = Utils.findRequiredView(source, R.id.make_roomname_btn, "method 'onClickMakeRoomNameBtn'");
    makeRoomNameButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClickMakeRoomNameBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.choice_room_color_btn, "method 'onClickChoiceRoomColorBtn'");
    choiceRoomColorButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClickChoiceRoomColorBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.choice_roomname_color_btn, "method 'onClickChoiceRoomNameColorBtn'");
    choiceRoomNameColorButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClickChoiceRoomNameColorBtn();
      }
    });
    // Both user layouts call onClickUserLayout and pass the clicked view, so the handler can tell
    // user1_layout from user2_layout by that view.
    view = Utils.findRequiredView(source, R.id.user1_layout, "method 'onClickUserLayout'");
    user1LayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClickUserLayout(source);
      }
    });
    // This is a separate listener object from user1's, so each layout is detached on its own in
    // unbind.
    view = Utils.findRequiredView(source, R.id.user2_layout, "method 'onClickUserLayout'");
    user2LayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClickUserLayout(source);
      }
    });
    // The pin change area forwards to onClickChangePin; the pin text shown above is bound
    // separately as pinTextView.
    view = Utils.findRequiredView(source, R.id.pin_change_area, "method 'onClickChangePin'");
    pinChangeAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClickChangePin();
      }
    });
    // The block and report buttons share clickedReportBtn in the same way, and the handler gets
    // the clicked view to tell them apart.
    view = Utils.findRequiredView(source, R.id.chat_room_block_btn, "method 'clickedReportBtn'");
    chatRoomBlockButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.clickedReportBtn(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_room_report_btn, "method 'clickedReportBtn'");
    chatRoomReportButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.clickedReportBtn(source);
      }
    });
    // Resources come from the root view's context. getDimensionPixelSize turns the dimension into
    // whole pixels; for example, 50dp on a density-3 screen gives 150.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.bottomViewHeight = res.getDimensionPixelSize(R.dimen.chat_bottom_height);
    // The heart's off and on images and the lock icon are loaded once here and stored on the
    // activity.
    target.heartOff = ContextCompat.getDrawable(context, R.drawable.icon_top_favorite);
    target.heartOn = ContextCompat.getDrawable(context, R.drawable.icon_top_favorite_on);
    target.lock = ContextCompat.getDrawable(context, R.drawable.icon_chatroom_menu_deactive);
  }

  /**
   * Order: fail if already unbound, drop the target, null the view fields, then detach each stored
   * listener and drop its view.
   */
  @Override
  public void unbind() {
    ChatRoomActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are nulled. bottomViewHeight and the three drawables stay set on the
    // activity.
    target.drawer = null;
    target.recyclerView = null;
    target.msgEditText = null;
    target.backBtn = null;
    target.pinTextView = null;
    target.heartBtn = null;
    target.bottomView = null;
    target.customViewContainer = null;
    target.fragmentContainer = null;
    target.blockView = null;
    target.editTextArea = null;
    target.blockCancelView = null;
    target.sendBtn = null;
    target.user1NameTextView = null;
    target.user2NameTextView = null;
    target.user1ImageView = null;
    target.user2ImageView = null;
    target.navGalleryImageView = null;
    target.navGalleryNewImageView = null;
    target.navGalleryButton = null;
    target.translateView = null;
    target.translateBottomLineView = null;
    target.translateTextView = null;
    target.translateSwitchView = null;
    target.refreshLayout = null;

    // Setting a null listener stops each view from holding its anonymous listener, which in turn
    // holds the activity.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    heartButtonView.setOnClickListener(null);
    heartButtonView = null;
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
    navGalleryButtonView.setOnClickListener(null);
    navGalleryButtonView = null;
    naviButtonView.setOnClickListener(null);
    naviButtonView = null;
    starButtonView.setOnClickListener(null);
    starButtonView = null;
    emoticonButtonView.setOnClickListener(null);
    emoticonButtonView = null;
    plusButtonView.setOnClickListener(null);
    plusButtonView = null;
    exitButtonView.setOnClickListener(null);
    exitButtonView = null;
    deleteAllButtonView.setOnClickListener(null);
    deleteAllButtonView = null;
    makeRoomNameButtonView.setOnClickListener(null);
    makeRoomNameButtonView = null;
    choiceRoomColorButtonView.setOnClickListener(null);
    choiceRoomColorButtonView = null;
    choiceRoomNameColorButtonView.setOnClickListener(null);
    choiceRoomNameColorButtonView = null;
    user1LayoutView.setOnClickListener(null);
    user1LayoutView = null;
    user2LayoutView.setOnClickListener(null);
    user2LayoutView = null;
    pinChangeAreaView.setOnClickListener(null);
    pinChangeAreaView = null;
    // The block and report views had separate listener objects, so each is cleared here even
    // though they share one handler.
    chatRoomBlockButtonView.setOnClickListener(null);
    chatRoomBlockButtonView = null;
    chatRoomReportButtonView.setOnClickListener(null);
    chatRoomReportButtonView = null;
  }
}
