/*
 * Connects a MemberLongClickMenuDialog to its inflated layout. It looks up the four labelled views
 * and assigns them to the dialog's fields. It gives each of the five menu rows a click handler
 * that forwards to the dialog's onClick. It also loads the color, drawable and string the dialog
 * uses for a followed member. ButterKnife.bind in the dialog's onCreate runs this constructor, so
 * every id used here must exist in dialog_member_long_click_menu.
 */
package kr.co.weltalio.amasia.main.memberlist;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import com.ahing.korean.R;

public class MemberLongClickMenuDialog_ViewBinding implements Unbinder {

    @UiThread
    public MemberLongClickMenuDialog_ViewBinding(final MemberLongClickMenuDialog target, View source) {
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name_textview, "field 'nameTextView'", TextView.class);
        target.followingTextView = Utils.findRequiredViewAsType(source, R.id.following_text_view, "field 'followingTextView'", TextView.class);
        target.followingImageView = Utils.findRequiredViewAsType(source, R.id.following_imageview, "field 'followingImageView'", ImageView.class);
        target.menuBlockTextView = Utils.findRequiredViewAsType(source, R.id.menu_block_text, "field 'menuBlockTextView'", TextView.class);
        // All five rows share the single onClick target, which tells them apart by view id.
        View menu_following = Utils.findRequiredView(source, R.id.menu_following, "method 'onClick'");
        followingMenuView = menu_following;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a quick double tap does not fire two menu actions.
        menu_following.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View menu_chat = Utils.findRequiredView(source, R.id.menu_chat, "method 'onClick'");
        chatMenuView = menu_chat;
        menu_chat.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The album row gets a listener even though the dialog hides it in onCreate after binding.
        View menu_album = Utils.findRequiredView(source, R.id.menu_album, "method 'onClick'");
        albumMenuView = menu_album;
        menu_album.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View menu_report = Utils.findRequiredView(source, R.id.menu_report, "method 'onClick'");
        reportMenuView = menu_report;
        menu_report.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View menu_block = Utils.findRequiredView(source, R.id.menu_block, "method 'onClick'");
        blockMenuView = menu_block;
        menu_block.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // Resources are resolved through the layout's context, so colors and drawables follow that
        // context's theme.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.redColor = ContextCompat.getColor(context, R.color.text_favorite);
        target.favoriteOn = ContextCompat.getDrawable(context, R.drawable.icon_popup_favorite_on);
        target.unFollowTitle = res.getString(R.string.member_list_popup_unfollowing);
    }

    /**
     * Does nothing, so the dialog's fields and the row listeners stay set after unbind.
     */
    @CallSuper
    @Override
    public void unbind() {
    }

    /**
     * Each menu row view is kept in one of these fields once its listener is attached.
     */
    private View followingMenuView;

    private View chatMenuView;

    private View albumMenuView;

    private View reportMenuView;

    private View blockMenuView;
}
