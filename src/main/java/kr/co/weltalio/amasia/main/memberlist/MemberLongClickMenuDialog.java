/*
 * Shows a popup menu for one member from the member list and passes the chosen entry to a listener
 * supplied by the caller. The constructor stores the member and checks whether they are already
 * followed. onCreate binds the layout and sets the follow and block rows to match the current
 * state. onClick maps the tapped row to a MenuAction, closes the dialog and hands the action and
 * member back.
 */
package kr.co.weltalio.amasia.main.memberlist;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ahing.korean.R;

import kr.co.weltalio.amasia.main.followinglist.FollowingManager;
import kr.co.weltalio.amasia.main.myinfo.setting.block.BlockManager;
import kr.co.weltalio.amasia.model.UserModel;

/*
 * 회원리스트 롱클릭 메뉴 창
 */

public class MemberLongClickMenuDialog extends Dialog {

    /**
     * Must be non-null, because onClick calls it after every tap with no check.
     */
    OnMenuItemListener listener;
    /**
     * Read once in the constructor and used both by onCreate for the follow row and by onClick to
     * choose Follow or UnFollow, so the label and the action agree even if following changes while
     * the dialog is open.
     */
    private boolean isFollowing;
    private UserModel member;

    /**
     * These three resources are applied only when the member is already followed, turning the
     * follow row into a red unfollow row.
     */
    @BindColor(R.color.text_favorite) int redColor;
    @BindString(R.string.member_list_popup_unfollowing) String unFollowTitle;
    @BindDrawable(R.drawable.icon_popup_favorite_on) Drawable favoriteOn;

    @BindView(R.id.name_textview) TextView nameTextView;
    @BindView(R.id.following_text_view) TextView followingTextView;
    @BindView(R.id.following_imageview) ImageView followingImageView;
    @BindView(R.id.menu_block_text) TextView menuBlockTextView;


    /**
     * Album is still handled in onClick, but its row is hidden in onCreate, so it is not normally
     * chosen.
     */
    public enum MenuAction {
        Follow, UnFollow, Chat, Album, Report, Block
    }

    public MemberLongClickMenuDialog(Context context, UserModel user, OnMenuItemListener onMenuItemListener) {
        super(context);
        // The title feature has to be requested before any content is set; doing it here comes
        // before setContentView in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        Drawable d = new ColorDrawable(Color.TRANSPARENT);
        getWindow().setBackgroundDrawable(d);

        this.listener = onMenuItemListener;
        this.member = user;
        // user must be non-null; the follow lookup by user id happens once here, not on each
        // click.
        this.isFollowing = FollowingManager.getInstance().isFollowing(user.getUserId());
    }


    @OnClick({R.id.menu_following, R.id.menu_chat, R.id.menu_album, R.id.menu_report, R.id.menu_block})
    void onClick(View v) {

        // Stays null only if a view id outside the five bound menu rows reaches this method.
        MenuAction menuAction = null;
        switch ((v.getId())) {
            case R.id.menu_following :
                // The follow row toggles the state: for example, isFollowing true gives UnFollow
                // and false gives Follow.
                menuAction = isFollowing ? MenuAction.UnFollow : MenuAction.Follow;
                break;
            case R.id.menu_chat :
                menuAction = MenuAction.Chat;
                break;
            case R.id.menu_album :
                menuAction = MenuAction.Album;
                break;
            case R.id.menu_report :
                menuAction = MenuAction.Report;
                break;
            case R.id.menu_block :
                menuAction = MenuAction.Block;
        }

        // The dialog closes before the listener runs, so anything the listener opens is not
        // covered by this menu.
        dismiss();
        listener.onMenuItemSelected(menuAction, member);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_member_long_click_menu);
        // Binding must come after setContentView because it looks views up in the inflated layout;
        // it also fills the color, string and drawable fields.
        ButterKnife.bind(this);

        nameTextView.setText(member.getNickname());
        // Only the followed case changes the row; otherwise the layout's default follow text,
        // color and icon stay.
        if(isFollowing) {
            followingTextView.setText(unFollowTitle);
            followingTextView.setTextColor(redColor);
            followingImageView.setImageDrawable(favoriteOn);
        }
        // 앨범 메뉴 숨김
        findViewById(R.id.menu_album).setVisibility(View.GONE);
        // The divider under the album row is hidden with it, so no stray line remains.
        findViewById(R.id.album_underline).setVisibility(View.GONE);
        // 차단 리스트에 있다면 "차단해제"로 텍스트 변경
        if(BlockManager.getInstance().isBlocked(member.getUserId()))
            menuBlockTextView.setText(R.string.member_list_popup_unblock);
        else
            menuBlockTextView.setText(R.string.member_list_popup_block);
    }

    /**
     * Called once per tap, with the same member the dialog was built for.
     */
    public interface OnMenuItemListener {
        void onMenuItemSelected(MenuAction menuAction, UserModel member);
    }
}
