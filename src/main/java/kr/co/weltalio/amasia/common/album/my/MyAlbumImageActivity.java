/*
 * Shows one of the user's albums as a horizontal pager. onCreate reads the AlbumModel from the
 * intent, fills the status, date and price texts, and attaches a RecyclerView with a
 * PagerSnapHelper so each swipe lands on a single page. The scroll listener and showCount keep the
 * "n/total" counter in step with the page that settles. PageAdapter binds each image and, for
 * video albums, starts the player through videoAt. The images array is set once in onCreate and is
 * read by both the counter and the adapter, so it is made non-null before the adapter is attached.
 */
package kr.co.weltalio.amasia.common.album.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ahing.korean.R;
import com.bumptech.glide.Glide;

import kr.co.weltalio.amasia.model.AlbumModel;
import kr.co.weltalio.amasia.model.VideoModel;
import kr.co.weltalio.amasia.util.AMActivity;
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;
import kr.co.weltalio.amasia.util.video.AMVideoActivity;

/**
 * One of the user's own albums (INTENT_MY_ALBUM_IMAGE_ACTIVITY, an AlbumModel): its pages one at a
 * time with "n/total", its review status, date and price. A video page plays the video. Delete
 * asks first, then returns the album id under INTENT_MY_ALBUM_IMAGE_ACTIVITY with RESULT_OK; the
 * caller deletes it.
 */
public class MyAlbumImageActivity extends AMActivity {

    /**
     * The album from the intent. The delete button and the page click handler read it after
     * onCreate.
     */
    private AlbumModel album;
    /**
     * Page image URLs, never null after onCreate. A missing array becomes empty, which gives zero
     * pages and a "0/0" counter.
     */
    private String[] images;
    private TextView countTextView;
    private LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_album_image);
        setBackActionBarTitle(R.string.my_album_title);

        // Without an album there is nothing to show, so the screen closes before any view is
        // filled. The return keeps the rest of onCreate from dereferencing null.
        album = (AlbumModel) getIntent().getSerializableExtra("INTENT_MY_ALBUM_IMAGE_ACTIVITY");
        if (album == null) {
            finish();
            return;
        }
        images = album.getImages();
        if (images == null) {
            images = new String[0];
        }

        TextView statusTextView = findViewById(R.id.my_album_status_textview);
        statusTextView.setText(statusText(album.getStatus()));
        ((TextView) findViewById(R.id.my_album_date_textview)).setText(album.getFormattedCreatedDay());
        ((TextView) findViewById(R.id.my_album_pin_textview)).setText(String.format(getString(R.string.multimsg_pin2), album.getPin()));
        countTextView = findViewById(R.id.my_album_count_textview);

        RecyclerView recyclerView = findViewById(R.id.my_album_image_recyclerview);
        // Horizontal and not reversed, so position 0 is the first page, at the left.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new PageAdapter());
        // The snap helper stops a fling on a whole page, so once scrolling settles one page is
        // fully visible and the counter can read its position.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Only the idle state is used, so the counter changes once per swipe rather than
                // on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // NO_POSITION comes back when no page is fully visible; the counter then keeps
                    // its last value.
                    int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        showCount(position);
                    }
                }
            }
        });
        // Sets the counter for the first page, because the scroll listener fires only after a
        // scroll.
        showCount(0);

        // Deletes the album after a confirmation.
        findViewById(R.id.my_album_delete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BasicDialogFactory.showConfirm(MyAlbumImageActivity.this, getString(R.string.media_album_delete_confirm))
                        .setRightListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent data = new Intent();
                                // Only the id goes back, under the same key the album arrived
                                // with.
                                data.putExtra("INTENT_MY_ALBUM_IMAGE_ACTIVITY", album.getId());
                                setResult(RESULT_OK, data);
                                finish();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Any status other than WAITING and REJECTED, null included, reads as ready.
     */
    private String statusText(AlbumModel.Status status) {
        if (status == AlbumModel.Status.WAITING) {
            return getString(R.string.media_album_status_waiting);
        } else if (status == AlbumModel.Status.REJECTED) {
            return getString(R.string.media_album_status_rejected);
        }
        return getString(R.string.media_album_status_ready);
    }

    private void showCount(int position) {
        // Example: 5 images at position 2 read "3/5". With no images the shown page is 0 instead
        // of 1, giving "0/0".
        int total = images.length;
        countTextView.setText(String.format(getString(R.string.media_album_count), total == 0 ? 0 : position + 1, total));
    }

    /**
     * A premium video album holds several videos, one per page; a plain video album one.
     */
    private VideoModel videoAt(int position) {
        // Premium albums pick the video by page, so tapping page 2 plays getVideoModel(2). Other
        // albums play their single video whichever page is tapped.
        return album.isPremium() ? album.getVideoModel(position) : album.getVideoModel();
    }

    private class PageAdapter extends RecyclerView.Adapter<PageAdapter.PageHolder> {

        @NonNull
        @Override
        public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_image_page, parent, false);
            final PageHolder holder = new PageHolder(view);
            // A video page plays its video.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not captured at creation, because the
                    // holder is reused for other pages.
                    int position = holder.getAdapterPosition();
                    // Image albums ignore taps. NO_POSITION means the holder no longer stands for
                    // a page.
                    if (position == RecyclerView.NO_POSITION || !album.isVideo()) {
                        return;
                    }
                    VideoModel video = videoAt(position);
                    if (video != null) {
                        AMVideoActivity.start(MyAlbumImageActivity.this, video);
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull PageHolder holder, int position) {
            Glide.with(MyAlbumImageActivity.this).load(images[position]).into(holder.imageView);
            // The play mark follows the album, not the page, so every page of a video album shows
            // it.
            holder.playImageView.setVisibility(album.isVideo() ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return images.length;
        }

        class PageHolder extends RecyclerView.ViewHolder {
            final ImageView imageView;
            final ImageView playImageView;

            PageHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.album_page_imageview);
                playImageView = itemView.findViewById(R.id.album_page_play_imageview);
            }
        }
    }
}
