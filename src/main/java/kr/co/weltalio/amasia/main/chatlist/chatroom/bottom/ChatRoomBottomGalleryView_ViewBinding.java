/*
 * Binds the gallery view's recycler view and routes clicks on the open-gallery button to
 * openGallery through a debouncing listener, which drops clicks that follow each other too
 * closely.
 */
package kr.co.weltalio.amasia.main.chatlist.chatroom.bottom;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ahing.korean.R;

public class ChatRoomBottomGalleryView_ViewBinding implements Unbinder {
    private ChatRoomBottomGalleryView target;

    /**
     * Kept so unbind can detach the click listener from the button.
     */
    private View openGalleryView;

    @UiThread
    public ChatRoomBottomGalleryView_ViewBinding(final ChatRoomBottomGalleryView target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.open_gallery_btn, "method 'openGallery'");
        openGalleryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openGallery();
            }
        });
    }

    @Override
    public void unbind() {
        ChatRoomBottomGalleryView target = this.target;
        // A second unbind throws, since target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;

        // Removing the listener stops later clicks from reaching a view whose bindings are gone.
        openGalleryView.setOnClickListener(null);
        openGalleryView = null;
    }
}
