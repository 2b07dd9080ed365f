package kr.co.weltalio.amasia.main.chatlist.chatroom.bottom;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import binding.ViewFinder;

import com.ahing.korean.R;

/**
 * The holder fields are assigned directly from this class, so they must not be private. The three
 * IDs must exist in item_chat_bottom_gallery.
 */
public class ChatRoomBottomGalleryView$ImageAdapter$ImageViewHolder_ViewBinding implements Unbinder {

    @UiThread
    public ChatRoomBottomGalleryView$ImageAdapter$ImageViewHolder_ViewBinding(ChatRoomBottomGalleryView.ImageAdapter.ImageViewHolder target, View source) {
        target.imageView = ViewFinder.findViewAsType(source, R.id.imageview, "field 'imageView'", ImageView.class);
        target.selectedView = ViewFinder.findViewAsType(source, R.id.selected_view, "field 'selectedView'", RelativeLayout.class);
        target.orderTextView = ViewFinder.findViewAsType(source, R.id.order_textview, "field 'orderTextView'", TextView.class);
    }

}
