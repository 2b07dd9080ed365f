/*
 * Connects the three views of one gallery row holder by resource id when constructed, and unbind
 * clears them again.
 */
package kr.co.weltalio.amasia.main.chatlist.chatroom.bottom;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.ahing.korean.R;

public class ChatRoomBottomGalleryView$ImageAdapter$ImageViewHolder_ViewBinding implements Unbinder {
    private ChatRoomBottomGalleryView.ImageAdapter.ImageViewHolder target;

    @UiThread
    public ChatRoomBottomGalleryView$ImageAdapter$ImageViewHolder_ViewBinding(ChatRoomBottomGalleryView.ImageAdapter.ImageViewHolder target, View source) {
        this.target = target;
        // findRequiredViewAsType throws when the id is absent or the view has another type; the
        // quoted field name appears in that error.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'imageView'", ImageView.class);
        target.selectedView = Utils.findRequiredViewAsType(source, R.id.selected_view, "field 'selectedView'", RelativeLayout.class);
        target.orderTextView = Utils.findRequiredViewAsType(source, R.id.order_textview, "field 'orderTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        ChatRoomBottomGalleryView.ImageAdapter.ImageViewHolder target = this.target;
        // A second unbind throws, since target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.selectedView = null;
        target.orderTextView = null;
    }
}
