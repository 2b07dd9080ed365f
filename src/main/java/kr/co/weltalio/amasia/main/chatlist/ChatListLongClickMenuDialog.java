package kr.co.weltalio.amasia.main.chatlist;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.main.followinglist.FollowingManager;
import kr.co.weltalio.amasia.main.myinfo.setting.block.BlockManager;
import kr.co.weltalio.amasia.model.UserModel;

/*
 * 채팅 목록 롱클릭 메뉴 창: 신고, 채팅방 나가기, 채팅방 이름 설정, 관심 등록/해제, 차단/차단 해제
 */
public class ChatListLongClickMenuDialog extends Dialog implements View.OnClickListener {

    public enum MenuAction {
        Report, Exit, SetRoomName, Follow, UnFollow, Block
    }

    public interface MenuActionListener {
        void onMenuSelected(MenuAction action, UserModel user);
    }

    private MenuActionListener listener;
    private UserModel user;
    /**
     * Read once when the dialog is built; both the follow label and the Follow/UnFollow choice use
     * this value.
     */
    private boolean isFollowing;

    /**
     * The user must be non-null: it is the other member of the chat room the menu was opened on.
     */
    public ChatListLongClickMenuDialog(Context context, UserModel user, MenuActionListener listener) {
        super(context);
        // Must run before setContentView in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.listener = listener;
        this.user = user;
        this.isFollowing = FollowingManager.getInstance().isFollowing(user.getUserId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chat_list_long_click_menu);

        ((TextView) findViewById(R.id.name_textview)).setText(user.getNickname());

        TextView followingTextView = (TextView) findViewById(R.id.menu_following);
        followingTextView.setText(isFollowing ? R.string.member_list_popup_unfollowing : R.string.views_menu_follow);

        // 차단 리스트에 있다면 "차단해제"로 텍스트 변경
        TextView blockTextView = (TextView) findViewById(R.id.menu_block);
        if (BlockManager.getInstance().isBlocked(user.getUserId())) {
            blockTextView.setText(R.string.member_list_popup_unblock);
        } else {
            blockTextView.setText(R.string.member_list_popup_block);
        }

        findViewById(R.id.menu_report).setOnClickListener(this);
        findViewById(R.id.menu_exit).setOnClickListener(this);
        findViewById(R.id.menu_room_name).setOnClickListener(this);
        followingTextView.setOnClickListener(this);
        blockTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        MenuAction action;
        if (v.getId() == R.id.menu_report) {
            action = MenuAction.Report;
        } else if (v.getId() == R.id.menu_exit) {
            action = MenuAction.Exit;
        } else if (v.getId() == R.id.menu_room_name) {
            action = MenuAction.SetRoomName;
        } else if (v.getId() == R.id.menu_following) {
            action = isFollowing ? MenuAction.UnFollow : MenuAction.Follow;
        } else if (v.getId() == R.id.menu_block) {
            action = MenuAction.Block;
        } else {
            return;
        }

        // The dialog is already dismissed when the listener runs.
        dismiss();
        listener.onMenuSelected(action, user);
    }
}
