/*
 * Builds the photo list for a new album. The add button opens GalleryActivity asking only for the
 * room left, and the picked paths come back in onActivityResult and are merged into imagePaths.
 * That same list drives the three-column OrderedThumbnailAdapter. The next button hands a copy of
 * the list to NewAlbumPinSettingActivity, and that screen's RESULT_OK closes this one too.
 */
package kr.co.weltalio.amasia.common.album.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ahing.korean.R;

import java.util.ArrayList;

import kr.co.weltalio.amasia.common.gallery.OrderedThumbnailAdapter;
import kr.co.weltalio.amasia.common.gallery.GalleryActivity;
import kr.co.weltalio.amasia.util.AMActivity;

/**
 * First step of a photo album: the user picks up to nine photos from the gallery (tap one to take
 * it out again), then continues to NewAlbumPinSettingActivity with their paths in
 * INTENT_NEW_ALBUM_IMAGES. This screen closes once the album is created.
 */
public class NewAlbumActivity extends AMActivity {

    /** A photo album holds at most nine images (AlbumModel.getMaxCount). */
    private static final int MAX_IMAGES = 9;

    /**
     * Owned here and shared by reference with the adapter, which shows changes after
     * notifyDataSetChanged.
     */
    private final ArrayList<String> imagePaths = new ArrayList<>();
    private OrderedThumbnailAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_album);
        setBackActionBarTitle(R.string.my_album_post_new);

        RecyclerView recyclerView = findViewById(R.id.new_album_recyclerview);
        // The adapter gets this same list object, and the lambda passes each path string through
        // unchanged.
        adapter = new OrderedThumbnailAdapter<>(this, imagePaths, path -> path, R.string.media_album_remove_confirm);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);

        // Opens the gallery for the remaining number of photos.
        findViewById(R.id.new_album_add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with 7 photos chosen the gallery may return at most 2. At 9 it is not
                // opened, and a toast names the limit.
                int remaining = MAX_IMAGES - imagePaths.size();
                if (remaining <= 0) {
                    Toast.makeText(NewAlbumActivity.this, String.format(getString(R.string.media_album_max), MAX_IMAGES), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(NewAlbumActivity.this, GalleryActivity.class);
                intent.putExtra("INTENT_GALLERY_ACTIVITY_MAX_NUM", remaining);
                startActivityForResult(intent, 1003);
            }
        });
        // Continues to the price setting.
        findViewById(R.id.new_album_next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imagePaths.isEmpty()) {
                    Toast.makeText(NewAlbumActivity.this, getString(R.string.media_album_min_photo), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(NewAlbumActivity.this, NewAlbumPinSettingActivity.class);
                // A fresh list is put in the extra rather than the field itself.
                intent.putStringArrayListExtra("INTENT_NEW_ALBUM_IMAGES", new ArrayList<>(imagePaths));
                startActivityForResult(intent, 1011);
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled gallery or pin screen leaves the list as it is.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 1011) {
            // The album was created.
            finish();
        } else if (requestCode == 1003 && data != null) {
            ArrayList<String> picked = (ArrayList<String>) data.getSerializableExtra("INTENT_ALBUM_IMG_LIST");
            if (picked != null) {
                for (String path : picked) {
                    // Paths already chosen are skipped, and the cap is checked again for each
                    // path, so the list never passes nine. Example: with 8 chosen and the gallery
                    // returning two new paths a and b, a is added and b is dropped.
                    if (!imagePaths.contains(path) && imagePaths.size() < MAX_IMAGES) {
                        imagePaths.add(path);
                    }
                }
                // The whole list is refreshed because any number of items may have been added.
                adapter.notifyDataSetChanged();
            }
        }
    }
}
