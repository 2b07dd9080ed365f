package kr.co.weltalio.amasia.main.chatlist.chatroom.bottom;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import binding.ClickListener;
import binding.ViewFinder;

import com.ahing.korean.R;

public class ChatRoomBottomGalleryView_ViewBinding implements Unbinder {

    /**
     * Keeps the gallery button that gets the click listener.
     */
    private View openGalleryView;

    @UiThread
    public ChatRoomBottomGalleryView_ViewBinding(final ChatRoomBottomGalleryView target, View source) {
        target.recyclerView = ViewFinder.findViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        View view;
        // The button must exist in the inflated layout. openGallery is called from here, so it
        // must stay visible within this package.
        view = ViewFinder.findView(source, R.id.open_gallery_btn, "method 'openGallery'");
        openGalleryView = view;
        view.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View p0) {
                target.openGallery();
            }
        });
    }

}
