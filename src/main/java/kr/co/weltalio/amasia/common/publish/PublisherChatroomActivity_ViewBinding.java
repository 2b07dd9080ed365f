/*
 * ButterKnife-style binder that wires the publisher chat layout into the activity's fields by view
 * id. It attaches debounced click handlers to the send, plus and emoticon buttons, and reads the
 * bottom panel height in pixels. It must run after the activity's layout is set, since every
 * lookup is "required" and fails when the id is missing from the source view.
 */
package kr.co.weltalio.amasia.common.publish;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ahing.korean.R;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import kr.co.weltalio.amasia.main.chatlist.chatroom.bottom.ChatRoomBottomView;

public class PublisherChatroomActivity_ViewBinding implements Unbinder {
  /**
   * Views kept after binding so the binder holds on to the clicked buttons; unbind leaves them and
   * the target's fields in place.
   */
  private View sendButtonView; 

  private View plusButtonView;



  private View emoticonButtonView;



  @UiThread
  public PublisherChatroomActivity_ViewBinding(final PublisherChatroomActivity target, View source) {
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.msgEditText = Utils.findRequiredViewAsType(source, R.id.message_edittext, "field 'msgEditText'", EditText.class);
    target.bottomView = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'bottomView'", ChatRoomBottomView.class);
    target.customViewContainer = Utils.findRequiredViewAsType(source, R.id.custom_view_container, "field 'customViewContainer'", FrameLayout.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.editTextArea = Utils.findRequiredViewAsType(source, R.id.edit_text_area, "field 'editTextArea'", LinearLayout.class);
    View view;
    // The send button is both a field and a click target, so it is found once, cast for the field,
    // and then given its listener.
    view = Utils.findRequiredView(source, R.id.send_btn, "field 'sendBtn' and method 'onClickSendBtn'");
    target.sendBtn = Utils.castView(view, R.id.send_btn, "field 'sendBtn'", Button.class);
    sendButtonView = view;
    // The debouncing listener ignores a rapid second tap, so a double tap does not send twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSendBtn();
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipy, "field 'refreshLayout'", SwipyRefreshLayout.class);
    // The plus and emoticon buttons have no fields; they are looked up only to attach their
    // handlers.
    view = Utils.findRequiredView(source, R.id.plus_btn, "method 'onClickPlusBtn'");
    plusButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPlusBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.emoticon_btn, "method 'onClickEmoticonBtn'");
    emoticonButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEmoticonBtn();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    // The dimension is converted to whole pixels, which matches the layout height that
    // onClickPlusBtn assigns.
    target.bottomViewHeight = res.getDimensionPixelSize(R.dimen.chat_bottom_height);
  }


  @Override
  public void unbind() {
  }
}
