/*
 * Connects a MemberViewFragment to its inflated layout. The constructor finds each view in source
 * by id and casts it into a field of the fragment. It attaches debounced click listeners that
 * forward to the fragment's handler methods, collects related views into ordered arrays, and loads
 * colors and drawables into the fragment. Every view that gets a listener is also kept in a
 * private field here, so unbind can detach the listener later, including views the fragment
 * reaches only through an array or has no field for. unbind is meant to be called once: it clears
 * the fragment's view fields, detaches all listeners and drops this object's references, and a
 * second call throws IllegalStateException.
 */
package kr.co.weltalio.amasia.main.memberlist;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ahing.korean.R;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class MemberViewFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that null is how a repeated unbind call
   * is detected.
   */
  private MemberViewFragment target;
  /**
   * Each of these fields holds a view that received a click listener in the constructor, so unbind
   * can remove that listener. Several of them, such as the sort views, the star image, the
   * recommend button and the message-area controls, have no single field of their own in the
   * fragment.
   */
  private View profileImageView;

  private View voicePlayButton;

  private View purchaseIconView;

  private View playIconView;

  private View subscribeView;

  private View likeView;

  private View sortAllView;

  private View sortKoreanView;

  private View sortForeignView;

  private View sortSubscribeView;

  private View starImageView;

  private View recommendAlbumButton;

  private View albumImageView;

  private View albumListRecommendButton;

  private View albumListRandomButton;

  private View albumListLikeButton;

  private View albumListSubscribeButton;

  private View albumListPremiumButton;

  private View editTextArea;

  private View messageTextView;

  private View plusButton;

  private View emoticonButton;

  private View starButton;

  private View sendButton;

  @UiThread
  public MemberViewFragment_ViewBinding(final MemberViewFragment target, View source) {
    this.target = target;
    View view;
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.emptyListFramelayout = Utils.findRequiredViewAsType(source, R.id.list_empty_framelayout, "field 'emptyListFramelayout'", FrameLayout.class);
    target.dotLayout = Utils.findRequiredViewAsType(source, R.id.dots, "field 'dotLayout'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipy, "field 'refreshLayout'", SwipyRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.chatpin = Utils.findRequiredViewAsType(source, R.id.chat_pin_textview, "field 'chatpin'", TextView.class);
    // A view that is both a fragment field and a click target follows four steps: it is found
    // once, cast into the fragment's field, stored locally for unbind, and then given its
    // listener.
    view = Utils.findRequiredView(source, R.id.profile_imageview, "field 'profileImage' and method 'onClickProfile'");
    target.profileImage = Utils.castView(view, R.id.profile_imageview, "field 'profileImage'", ImageView.class);
    profileImageView = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that comes before the previous
    // debounced click has been re-enabled on the main thread. This keeps a quick double tap from
    // running the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_voice_play_btn, "field 'voicePlayBtn' and method 'onClickPlayVoiceProfile'");
    target.voicePlayBtn = Utils.castView(view, R.id.profile_voice_play_btn, "field 'voicePlayBtn'", ImageButton.class);
    voicePlayButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPlayVoiceProfile();
      }
    });
    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname_textview, "field 'nickname'", TextView.class);
    target.age = Utils.findRequiredViewAsType(source, R.id.age_textview, "field 'age'", TextView.class);
    target.locationImageView = Utils.findRequiredViewAsType(source, R.id.location_imageview, "field 'locationImageView'", ImageView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.location_textview, "field 'location'", TextView.class);
    target.distanceTextView = Utils.findRequiredViewAsType(source, R.id.distance_textview, "field 'distanceTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.purchase_icon, "field 'purchaseAlbumIcon' and method 'onPurchasedAlbumIcon'");
    target.purchaseAlbumIcon = Utils.castView(view, R.id.purchase_icon, "field 'purchaseAlbumIcon'", ImageView.class);
    purchaseIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPurchasedAlbumIcon();
      }
    });
    target.purchaseAlbumIconText = Utils.findRequiredViewAsType(source, R.id.purchase_icon_text, "field 'purchaseAlbumIconText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.play_icon, "field 'playIcon' and method 'onPlayAlbumIcon'");
    target.playIcon = Utils.castView(view, R.id.play_icon, "field 'playIcon'", ImageView.class);
    playIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayAlbumIcon();
      }
    });
    target.statusImageView = Utils.findRequiredViewAsType(source, R.id.status_imageview, "field 'statusImageView'", ImageView.class);
    target.statusTextView = Utils.findRequiredViewAsType(source, R.id.status_textview, "field 'statusTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.subscribe_imageview, "field 'subscribeImageView', method 'onClickSubscribe', and method 'onSubscribeToUser'");
    target.subscribeImageView = Utils.castView(view, R.id.subscribe_imageview, "field 'subscribeImageView'", ImageView.class);
    subscribeView = view;
    // A single tap on the subscribe image runs two fragment handlers in sequence: onClickSubscribe
    // first, then onSubscribeToUser. Changing the order of these calls changes which side effect
    // happens first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSubscribe();
        target.onSubscribeToUser();
      }
    });
    target.subscribeTextView = Utils.findRequiredViewAsType(source, R.id.subscribe_textview, "field 'subscribeTextView'", TextView.class);
    target.descTextView = Utils.findRequiredViewAsType(source, R.id.description_textview, "field 'descTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.like_imageview, "field 'likeImageView' and method 'onClickLike'");
    target.likeImageView = Utils.castView(view, R.id.like_imageview, "field 'likeImageView'", ImageView.class);
    likeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLike();
      }
    });
    target.likeTextView = Utils.findRequiredViewAsType(source, R.id.like_textview, "field 'likeTextView'", TextView.class);
    target.premiumImage = Utils.findRequiredViewAsType(source, R.id.premium_imageview, "field 'premiumImage'", ImageView.class);
    // All four sort views share onSelectSort and pass the tapped view as v. The handler must work
    // out which sort option was chosen from that argument.
    view = Utils.findRequiredView(source, R.id.sort_all_view, "method 'onSelectSort'");
    sortAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectSort(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sort_korean_view, "method 'onSelectSort'");
    sortKoreanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectSort(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sort_foreign_view, "method 'onSelectSort'");
    sortForeignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectSort(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sort_subscribe_view, "method 'onSelectSort'");
    sortSubscribeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectSort(v);
      }
    });
    // The star image, the recommend button and the album image each call their own no-argument
    // handler.
    view = Utils.findRequiredView(source, R.id.star_imageview, "method 'onClickStar'");
    starImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickStar();
      }
    });
    view = Utils.findRequiredView(source, R.id.recommend_album_button, "method 'onRecommendMember'");
    recommendAlbumButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRecommendMember();
      }
    });
    view = Utils.findRequiredView(source, R.id.album_imageview, "method 'onClickAlbumMore'");
    albumImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAlbumMore();
      }
    });
    // The five album list buttons share onClickAlbumList(v), so the handler tells the list types
    // apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.album_list_recommend_button, "method 'onClickAlbumList'");
    albumListRecommendButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAlbumList(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.album_list_random_button, "method 'onClickAlbumList'");
    albumListRandomButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAlbumList(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.album_list_like_button, "method 'onClickAlbumList'");
    albumListLikeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAlbumList(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.album_list_subscribe_button, "method 'onClickAlbumList'");
    albumListSubscribeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAlbumList(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.album_list_premium_button, "method 'onClickAlbumList'");
    albumListPremiumButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAlbumList(v);
      }
    });
    // Six message-area controls all call the same no-argument onClickTextArea: the text area, the
    // message text, and the plus, emoticon, star and send buttons. The handler therefore cannot
    // tell which one was tapped.
    view = Utils.findRequiredView(source, R.id.edit_text_area, "method 'onClickTextArea'");
    editTextArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTextArea();
      }
    });
    view = Utils.findRequiredView(source, R.id.message_textview, "method 'onClickTextArea'");
    messageTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTextArea();
      }
    });
    view = Utils.findRequiredView(source, R.id.plus_btn, "method 'onClickTextArea'");
    plusButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTextArea();
      }
    });
    view = Utils.findRequiredView(source, R.id.emoticon_btn, "method 'onClickTextArea'");
    emoticonButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTextArea();
      }
    });
    view = Utils.findRequiredView(source, R.id.star_btn, "method 'onClickTextArea'");
    starButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTextArea();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_btn, "method 'onClickTextArea'");
    sendButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTextArea();
      }
    });
    // The same four sort views that got listeners above are looked up again, this time as
    // RelativeLayout. Their order is all, korean, foreign, subscribe, giving indices 0 to 3.
    // sortTexts and sortImageViews use the same order, so index i in all three arrays means the
    // same sort option. arrayFilteringNull drops null entries, but required lookups never return
    // null, so every array here keeps its full length.
    target.sorts = Utils.arrayFilteringNull(new RelativeLayout[]{
        Utils.findRequiredViewAsType(source, R.id.sort_all_view, "field 'sorts'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.sort_korean_view, "field 'sorts'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.sort_foreign_view, "field 'sorts'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.sort_subscribe_view, "field 'sorts'", RelativeLayout.class)});
    target.sortTexts = Utils.arrayFilteringNull(new TextView[]{
        Utils.findRequiredViewAsType(source, R.id.sort_all_textview, "field 'sortTexts'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.sort_korean_textview, "field 'sortTexts'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.sort_foreign_textview, "field 'sortTexts'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.sort_subscribe_textview, "field 'sortTexts'", TextView.class)});
    target.sortImageViews = Utils.arrayFilteringNull(new ImageView[]{
        Utils.findRequiredViewAsType(source, R.id.sort_all_imageview, "field 'sortImageViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.sort_korean_imageview, "field 'sortImageViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.sort_foreign_imageview, "field 'sortImageViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.sort_subscribe_imageview, "field 'sortImageViews'", ImageView.class)});
    // The nine dot images dot0 to dot8 end up at indices 0 to 8, in layout id order.
    target.dots = Utils.arrayFilteringNull(new ImageView[]{
        Utils.findRequiredViewAsType(source, R.id.dot0, "field 'dots'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.dot1, "field 'dots'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.dot2, "field 'dots'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.dot3, "field 'dots'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.dot4, "field 'dots'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.dot5, "field 'dots'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.dot6, "field 'dots'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.dot7, "field 'dots'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.dot8, "field 'dots'", ImageView.class)});
    // These are the same five views that received album list listeners, now typed as Button. They
    // are in the order recommend, random, like, subscribe, premium. If the layout used a
    // non-Button view for any of these ids, this cast would fail.
    target.albumListButtons = Utils.arrayFilteringNull(new Button[]{
        Utils.findRequiredViewAsType(source, R.id.album_list_recommend_button, "field 'albumListButtons'", Button.class),
        Utils.findRequiredViewAsType(source, R.id.album_list_random_button, "field 'albumListButtons'", Button.class),
        Utils.findRequiredViewAsType(source, R.id.album_list_like_button, "field 'albumListButtons'", Button.class),
        Utils.findRequiredViewAsType(source, R.id.album_list_subscribe_button, "field 'albumListButtons'", Button.class),
        Utils.findRequiredViewAsType(source, R.id.album_list_premium_button, "field 'albumListButtons'", Button.class)});
    // Colors and drawables are resolved through the source view's context. ContextCompat chooses
    // the resource call that suits the running API level.
    Context context = source.getContext();
    target.whiteColor = ContextCompat.getColor(context, R.color.white);
    target.blackColor = ContextCompat.getColor(context, R.color.black);
    target.greyColor = ContextCompat.getColor(context, R.color.greyish_brown);
    target.uncheck = ContextCompat.getDrawable(context, R.drawable.icon_album_menu_select);
    target.check = ContextCompat.getDrawable(context, R.drawable.icon_album_menu_select_on);
    target.dotOff = ContextCompat.getDrawable(context, R.drawable.icon_dot_copy_unselected);
    target.dotOn = ContextCompat.getDrawable(context, R.drawable.icon_dot_copy_selected);
    target.playMiniDrawable = ContextCompat.getDrawable(context, R.drawable.icon_profile_voice);
    target.pauseMiniDrawable = ContextCompat.getDrawable(context, R.drawable.btn_pause_profile);
    target.purchaseUnlock = ContextCompat.getDrawable(context, R.drawable.btn_main_sidemenu_active);
    target.purchaseLock = ContextCompat.getDrawable(context, R.drawable.btn_main_sidemenu_lock);
    target.repurchaseDrawble = ContextCompat.getDrawable(context, R.drawable.icon_repurchase);
    target.purchaseDrawble = ContextCompat.getDrawable(context, R.drawable.icon_album_purchasealbum_lock);
    target.playDrawable = ContextCompat.getDrawable(context, R.drawable.icon_play);
    target.likeHeartOnDrawable = ContextCompat.getDrawable(context, R.drawable.btn_main_sidemenu_heart_on);
    target.likeHeartOffDrawable = ContextCompat.getDrawable(context, R.drawable.btn_main_sidemenu_heart);
  }

  @Override
  public void unbind() {
    // The target is copied to a local variable and the field is cleared first. Because of this,
    // any later call sees null and throws instead of clearing twice.
    MemberViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fragment's view fields are cleared. The color and drawable fields set in the
    // constructor keep their values after unbind.
    target.drawer = null;
    target.emptyListFramelayout = null;
    target.dotLayout = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.chatpin = null;
    target.profileImage = null;
    target.voicePlayBtn = null;
    target.nickname = null;
    target.age = null;
    target.locationImageView = null;
    target.location = null;
    target.distanceTextView = null;
    target.purchaseAlbumIcon = null;
    target.purchaseAlbumIconText = null;
    target.playIcon = null;
    target.statusImageView = null;
    target.statusTextView = null;
    target.subscribeImageView = null;
    target.subscribeTextView = null;
    target.descTextView = null;
    target.likeImageView = null;
    target.likeTextView = null;
    target.premiumImage = null;
    target.sorts = null;
    target.sortTexts = null;
    target.sortImageViews = null;
    target.dots = null;
    target.albumListButtons = null;

    // For each of the 24 stored views, the listener is removed before the reference is dropped.
    // Nulling the field first would leave nothing to call setOnClickListener(null) on.
    profileImageView.setOnClickListener(null);
    profileImageView = null;
    voicePlayButton.setOnClickListener(null);
    voicePlayButton = null;
    purchaseIconView.setOnClickListener(null);
    purchaseIconView = null;
    playIconView.setOnClickListener(null);
    playIconView = null;
    subscribeView.setOnClickListener(null);
    subscribeView = null;
    likeView.setOnClickListener(null);
    likeView = null;
    sortAllView.setOnClickListener(null);
    sortAllView = null;
    sortKoreanView.setOnClickListener(null);
    sortKoreanView = null;
    sortForeignView.setOnClickListener(null);
    sortForeignView = null;
    sortSubscribeView.setOnClickListener(null);
    sortSubscribeView = null;
    starImageView.setOnClickListener(null);
    starImageView = null;
    recommendAlbumButton.setOnClickListener(null);
    recommendAlbumButton = null;
    albumImageView.setOnClickListener(null);
    albumImageView = null;
    albumListRecommendButton.setOnClickListener(null);
    albumListRecommendButton = null;
    albumListRandomButton.setOnClickListener(null);
    albumListRandomButton = null;
    albumListLikeButton.setOnClickListener(null);
    albumListLikeButton = null;
    albumListSubscribeButton.setOnClickListener(null);
    albumListSubscribeButton = null;
    albumListPremiumButton.setOnClickListener(null);
    albumListPremiumButton = null;
    editTextArea.setOnClickListener(null);
    editTextArea = null;
    messageTextView.setOnClickListener(null);
    messageTextView = null;
    plusButton.setOnClickListener(null);
    plusButton = null;
    emoticonButton.setOnClickListener(null);
    emoticonButton = null;
    starButton.setOnClickListener(null);
    starButton = null;
    sendButton.setOnClickListener(null);
    sendButton = null;
  }
}
