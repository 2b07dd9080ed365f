/*
 * Shows the device's images in a horizontal strip and lets the user pick up to maxCount of them,
 * numbering picks in the order they were made. On construction it inflates its layout, queries
 * MediaStore for image file paths, reverses them and sizes selectedOrders to match.
 * selectedOrders[i] holds the pick number of imagePaths[i], or 0 when that image is not picked.
 * Row clicks update that array and send the picked paths, sorted by pick number, to the listener.
 * A button opens GalleryActivity, with its result going to the hosting Activity under request code
 * 1003.
 */
package kr.co.weltalio.amasia.main.chatlist.chatroom.bottom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ahing.korean.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;

import kr.co.weltalio.amasia.common.gallery.GalleryActivity;

/**
 * Gallery viewer for chat room
 */
public class ChatRoomBottomGalleryView extends RelativeLayout {

    public interface GallerySelectionListener {
        void onSelectionChanged(ArrayList<String> images);
    }

    @BindView(R.id.recyclerview) RecyclerView recyclerView;

    private ArrayList<String> imagePaths;
    /**
     * Parallel to imagePaths; picked entries hold distinct numbers 1 to count with no gaps, which
     * the removal step in the click handler keeps.
     */
    private int[] selectedOrders;
    /**
     * Defaults to 10; setMaxCount changes it for later clicks and for the limit sent to
     * GalleryActivity.
     */
    private int maxCount = 10;

    /**
     * Must be set before the first row click, as the click handler calls it without a null check.
     */
    private GallerySelectionListener selectionListener;

    public ChatRoomBottomGalleryView(@NonNull Context context) {
        super(context);
        initViews();
    }

    /**
     * gallery image layout initializer
     * Get all device images and set in recyclerview
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching, then added explicitly so ButterKnife binds against the
        // inflated view.
        View view = inflater.inflate(R.layout.view_chat_bottom_gallery, this, false);
        addView(view);
        ButterKnife.bind(this, view);

        // Also allocates selectedOrders, so it must run before the adapter is attached.
        imagePaths = getAllShownImagesPath();

        ImageAdapter imageAdapter = new ImageAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
                false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(imageAdapter);
    }

    /**
     * Crawl all the gallery images and return the filepaths
     */
    private ArrayList<String> getAllShownImagesPath() {
        ArrayList<String> listOfAllImages = new ArrayList<String>();
        Uri uri;
        Cursor cursor;
        int column_index_data;
        String PathOfImage;
        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection = { MediaStore.MediaColumns.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME };

        // No selection or sort order is given, so every external image row is returned; only the
        // DATA column is read into the list.
        cursor = getContext().getContentResolver().query(uri, projection, null,
                null, null);

        column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        while (cursor.moveToNext()) {
            PathOfImage = cursor.getString(column_index_data);

            listOfAllImages.add(PathOfImage);
        }
        cursor.close();

        Collections.reverse(listOfAllImages);

        this.selectedOrders = new int[listOfAllImages.size()];
        for (int i = 0; i < selectedOrders.length; i++) {
            selectedOrders[i] = 0;
        }

        return listOfAllImages;
    }

    /**
     * Get number of images selected
     */
    public int getSelectedCounts() {
        // Counts nonzero entries; with the no-gap rule this also equals the highest pick number.
        int count = 0;
        for (int order : selectedOrders) {
            if (order > 0) count++;
        }

        return count;
    }

    /**
     * Get paths of the images selected by users, in selection order
     */
    public ArrayList<String> getSelectedPaths() {
        // Collects picked paths in gallery order, then exchange-sorts both lists together by pick
        // number; picks 2 at index 0 and 1 at index 5 give [path5, path0].
        ArrayList<Integer> selectedOrderList = new ArrayList<>();
        ArrayList<String> selectedPaths = new ArrayList<>();
        for (int i = 0; i < selectedOrders.length; i++) {
            if (selectedOrders[i] > 0) {
                selectedPaths.add(imagePaths.get(i));
                selectedOrderList.add(selectedOrders[i]);
            }
        }

        // sort paths by selection order

        for (int i = 0; i < selectedPaths.size() - 1; i++) {
            for (int j = i + 1; j < selectedPaths.size(); j++) {
                if (selectedOrderList.get(i) > selectedOrderList.get(j)) {
                    int temp = selectedOrderList.get(i);
                    selectedOrderList.set(i, selectedOrderList.get(j));
                    selectedOrderList.set(j, temp);

                    String s = selectedPaths.get(i);
                    selectedPaths.set(i, selectedPaths.get(j));
                    selectedPaths.set(j, s);
                }
            }
        }

        return selectedPaths;
    }

    @OnClick(R.id.open_gallery_btn) void openGallery() {
        Intent intent = new Intent(getContext(), GalleryActivity.class);
        // The extra passes the same limit as the strip, and the result arrives in the Activity's
        // onActivityResult; getContext must be an Activity or the cast throws ClassCastException.
        intent.putExtra("INTENT_GALLERY_ACTIVITY_MAX_NUM", maxCount);
        ((Activity)getContext()).startActivityForResult(intent, 1003);
    }

    /**
     * Image selection listener
     */
    public void setBottomGalleryListener(GallerySelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

        @NonNull
        @Override
        public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            ImageViewHolder viewHolder = new ImageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.item_chat_bottom_gallery, viewGroup, false));
            // One listener is shared by all rows; it finds the row from the clicked view's layout
            // position.
            viewHolder.itemView.setOnClickListener(clickListener);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ImageViewHolder imageViewHolder, int i) {
            String imagePath = imagePaths.get(i);

            Glide.with(getContext())
                    .load(imagePath)
                    .centerCrop()
                    .into(imageViewHolder.imageView);

            // Rows are reused, so both branches set the badge text and visibility.
            if (selectedOrders[i] > 0) {
                imageViewHolder.orderTextView.setText(String.valueOf(selectedOrders[i]));
                imageViewHolder.selectedView.setVisibility(VISIBLE);
            } else {
                imageViewHolder.selectedView.setVisibility(INVISIBLE);
                imageViewHolder.orderTextView.setText(null);
            }
        }

        @Override
        public int getItemCount() {
            return imagePaths.size();
        }

        View.OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                final int pos = recyclerView.getChildLayoutPosition(v);

                // An unpicked row is ignored once maxCount is reached, else it gets the next
                // number, count + 1.
                if (selectedOrders[pos] == 0) {
                    if (getSelectedCounts() >= maxCount) {
                        return;
                    }
                    selectedOrders[pos] = getSelectedCounts() + 1;
                } else {
                    // A picked row is removed and every later pick moves down by one to close the
                    // gap, so picks 1, 2, 3 with 2 removed become 1, 2; each shifted row is
                    // redrawn.
                    for (int i = 0; i < selectedOrders.length; i++) {
                        if (selectedOrders[i] > selectedOrders[pos]) {
                            selectedOrders[i]--;
                            notifyItemChanged(i);
                        }
                    }
                    selectedOrders[pos] = 0;
                }

                notifyItemChanged(pos);

                // The listener gets the full sorted selection after each accepted change; clicks
                // refused at the limit return before this.
                selectionListener.onSelectionChanged(getSelectedPaths());
            }
        };

        class ImageViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.imageview) ImageView imageView;
            @BindView(R.id.selected_view) RelativeLayout selectedView;
            @BindView(R.id.order_textview) TextView orderTextView;

            public ImageViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
