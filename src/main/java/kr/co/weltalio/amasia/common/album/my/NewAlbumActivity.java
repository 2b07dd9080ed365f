package kr.co.weltalio.amasia.common.album.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ahing.korean.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import kr.co.weltalio.amasia.common.gallery.GalleryActivity;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;

/**
 * First step of a photo album: the user picks up to nine photos from the gallery (tap one to take
 * it out again), then continues to NewAlbumPinSettingActivity with their paths in
 * INTENT_NEW_ALBUM_IMAGES. This screen closes once the album is created.
 */
public class NewAlbumActivity extends AMActivity {

    /** A photo album holds at most nine images (AlbumModel.getMaxCount). */
    private static final int MAX_IMAGES = 9;

    private final ArrayList<String> imagePaths = new ArrayList<>();
    private ImageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_album);
        setBackActionBarTitle(R.string.my_album_post_new);

        RecyclerView recyclerView = findViewById(R.id.new_album_recyclerview);
        adapter = new ImageAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);

        // Opens the gallery for the remaining number of photos.
        findViewById(R.id.new_album_add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                intent.putStringArrayListExtra("INTENT_NEW_ALBUM_IMAGES", new ArrayList<>(imagePaths));
                startActivityForResult(intent, 1011);
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
                    if (!imagePaths.contains(path) && imagePaths.size() < MAX_IMAGES) {
                        imagePaths.add(path);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    private class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {

        @NonNull
        @Override
        public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false);
            final ImageHolder holder = new ImageHolder(view);
            // Takes the photo out of the album after a confirmation.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    BasicDialogFactory.showConfirm(NewAlbumActivity.this, getString(R.string.media_album_remove_confirm))
                            .setRightListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (position < imagePaths.size()) {
                                        imagePaths.remove(position);
                                        notifyDataSetChanged();
                                    }
                                }
                            })
                            .show();
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
            Glide.with(NewAlbumActivity.this).load(imagePaths.get(position)).centerCrop().into(holder.imageView);
            holder.orderTextView.setVisibility(View.VISIBLE);
            holder.orderTextView.setText(String.valueOf(position + 1));
        }

        @Override
        public int getItemCount() {
            return imagePaths.size();
        }

        class ImageHolder extends RecyclerView.ViewHolder {
            final ImageView imageView;
            final TextView orderTextView;

            ImageHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.gallery_item_imageview);
                orderTextView = itemView.findViewById(R.id.gallery_item_order_textview);
            }
        }
    }
}
