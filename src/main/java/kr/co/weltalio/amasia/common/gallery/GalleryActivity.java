/*
 * Shows a three-column grid of media paths and lets the user pick some, keeping track of the order
 * of picks. onCreate reads the title and the limit through overridable hooks, then either loads at
 * once or asks for the read permission first. showPaths fills paths from loadPaths and refreshes
 * the grid. Taps go through toggle, which edits selectedPaths, and onBindViewHolder derives each
 * tile's number and dimming from that list. Because of this split, a subclass can change the
 * title, limit, permission need and path source without touching the selection logic.
 */
package kr.co.weltalio.amasia.common.gallery;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ahing.korean.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import kr.co.weltalio.amasia.util.AMActivity;

/**
 * Picks up to INTENT_GALLERY_ACTIVITY_MAX_NUM images from the device's MediaStore, newest first.
 * Each picked image shows its pick number; the done button returns the paths in pick order as
 * the ArrayList&lt;String&gt; extra INTENT_ALBUM_IMG_LIST with RESULT_OK.
 */
public class GalleryActivity extends AMActivity {

    /**
     * Request code that ties the permission prompt to onRequestPermissionsResult.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 1020;

    private RecyclerView recyclerView;
    private TextView emptyTextView;
    private Button doneButton;

    /**
     * Everything the grid shows. showPaths replaces it as a whole, and the adapter reads this
     * field on each call, so it picks up the new list.
     */
    protected ArrayList<String> paths = new ArrayList<>();
    /** Picked paths in pick order. */
    protected final ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Upper bound on picks, at least one; set once in onCreate from getMaxCount.
     */
    protected int maxCount;
    private GalleryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        setBackActionBarTitleText(getTitleText());

        maxCount = getMaxCount();

        recyclerView = findViewById(R.id.gallery_recyclerview);
        emptyTextView = findViewById(R.id.gallery_empty_textview);
        doneButton = findViewById(R.id.gallery_done_btn);
        // Returns the picked paths.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickDone();
            }
        });

        adapter = new GalleryAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        // Fills in the "0 of max" label before anything is picked.
        updateDoneButton();

        // A subclass that returns false from needsStoragePermission loads straight away. Otherwise
        // the grid stays empty until the prompt is answered.
        if (!needsStoragePermission() || hasStoragePermission()) {
            showPaths();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{storagePermission()}, REQUEST_STORAGE_PERMISSION);
        }
    }

    protected String getTitleText() {
        return getString(R.string.media_gallery_title);
    }

    protected int getMaxCount() {
        // A missing, zero or negative extra becomes 1, so maxCount is never below one.
        return Math.max(1, getIntent().getIntExtra("INTENT_GALLERY_ACTIVITY_MAX_NUM", 1));
    }

    protected boolean needsStoragePermission() {
        return true;
    }

    /**
     * Paths of the device's images, newest first.
     */
    protected ArrayList<String> loadPaths() {
        ArrayList<String> images = new ArrayList<>();
        String[] projection = {MediaStore.MediaColumns.DATA};
        // Asks only for the file path column, sorted by DATE_ADDED descending so the newest image
        // comes first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
        // A null cursor yields an empty list, and showPaths then shows the empty text.
        if (cursor == null) {
            return images;
        }

        int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        while (cursor.moveToNext()) {
            String path = cursor.getString(dataIndex);
            // Rows without a path are skipped, so every entry can be loaded by Glide and compared
            // as a string.
            if (path != null) {
                images.add(path);
            }
        }
        cursor.close();

        return images;
    }

    private String storagePermission() {
        // Android 13 reads images under READ_MEDIA_IMAGES; before it the storage group covers
        // reading.
        if (Build.VERSION.SDK_INT >= 33) {
            return "android.permission.READ_MEDIA_IMAGES";
        }
        return Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, storagePermission()) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_STORAGE_PERMISSION) {
            return;
        }

        // An empty grantResults array counts as denied. A denial closes the screen, since there
        // would be nothing to show.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showPaths();
        } else {
            Toast.makeText(this, getString(R.string.permission_denied_external_storage), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void showPaths() {
        paths = loadPaths();
        // The empty text is visible only when there is nothing to pick.
        emptyTextView.setVisibility(paths.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Tapping a picked item unpicks it. With a limit of one a new pick replaces the old one;
     * otherwise picks beyond the limit are refused.
     */
    private void toggle(String path) {
        // Example with maxCount 3: pick A, B and C. A tap on D shows the limit toast and changes
        // nothing. A tap on B then removes it, leaving A and C numbered 1 and 2.
        if (selectedPaths.contains(path)) {
            selectedPaths.remove(path);
        } else if (selectedPaths.size() < maxCount) {
            selectedPaths.add(path);
        } else if (maxCount == 1) {
            selectedPaths.clear();
            selectedPaths.add(path);
        } else {
            Toast.makeText(this, String.format(getString(R.string.media_gallery_max), maxCount), Toast.LENGTH_SHORT).show();
            // Returns before the refresh, because the selection did not change.
            return;
        }

        // A full refresh is needed because removing one pick renumbers every later pick.
        adapter.notifyDataSetChanged();
        updateDoneButton();
    }

    private void updateDoneButton() {
        // Shows the picked count against the limit, for example 2 of 5.
        doneButton.setText(String.format(getString(R.string.media_gallery_done), selectedPaths.size(), maxCount));
    }

    private void onClickDone() {
        // Done with nothing picked shows a hint and keeps the screen open.
        if (selectedPaths.isEmpty()) {
            Toast.makeText(this, getString(R.string.media_gallery_select_first), Toast.LENGTH_SHORT).show();
            return;
        }

        Intent data = new Intent();
        // A copy is sent, so the result does not share the live selection list.
        data.putExtra("INTENT_ALBUM_IMG_LIST", new ArrayList<>(selectedPaths));
        setResult(RESULT_OK, data);
        finish();
    }

    private class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ItemHolder> {

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false);
            final ItemHolder holder = new ItemHolder(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time because the holder may have been rebound to
                    // another item. NO_POSITION, which occurs during a data change, makes the tap
                    // do nothing.
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        toggle(paths.get(position));
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            String path = paths.get(position);
            // Glide draws a frame for a video file and the picture for an image file.
            Glide.with(GalleryActivity.this).load(path).centerCrop().into(holder.imageView);

            // The index in selectedPaths is the pick order, shown counting from one. Picked tiles
            // are also dimmed to 0.6 alpha.
            int order = selectedPaths.indexOf(path);
            if (order >= 0) {
                holder.orderTextView.setVisibility(View.VISIBLE);
                holder.orderTextView.setText(String.valueOf(order + 1));
                holder.imageView.setAlpha(0.6f);
            } else {
                // Both branches set visibility and alpha because recycled holders keep their
                // previous state.
                holder.orderTextView.setVisibility(View.GONE);
                holder.imageView.setAlpha(1f);
            }
        }

        @Override
        public int getItemCount() {
            return paths.size();
        }

        class ItemHolder extends RecyclerView.ViewHolder {
            final ImageView imageView;
            final TextView orderTextView;

            ItemHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.gallery_item_imageview);
                orderTextView = itemView.findViewById(R.id.gallery_item_order_textview);
            }
        }
    }
}
