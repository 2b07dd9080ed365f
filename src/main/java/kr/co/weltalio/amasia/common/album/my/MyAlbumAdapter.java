/*
 * Keeps a private copy of the albums, ordered by creation time parsed through DateUtil.toMillis,
 * with the direction set by oldestFirst. Every list replacement or order change re-sorts and then
 * rebinds the whole grid. Each cell's root gets the one shared click listener, and positions
 * passed to getItem follow the current sorted order. The holder fills the thumbnail, marks, status
 * label, date, image count, price and likes for each cell.
 */
package kr.co.weltalio.amasia.common.album.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ahing.korean.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import kr.co.weltalio.amasia.model.AlbumModel;
import kr.co.weltalio.amasia.util.DateUtil;

/**
 * The signed-in user's own albums as grid cells: thumbnail, video and new marks, review status,
 * creation day, image count, price and likes. Newest first until sortByOldest is chosen. One
 * click listener serves every cell, which the caller maps back with getChildLayoutPosition.
 */
public class MyAlbumAdapter extends RecyclerView.Adapter<MyAlbumAdapter.ViewHolder> {

    /**
     * Set on every cell's root view as it is created.
     */
    private View.OnClickListener clickListener;
    /**
     * Replaced by a new list in setItems, so the caller's list is never reordered.
     */
    private List<AlbumModel> items = new ArrayList<>();
    /**
     * The comparator reads this flag at compare time, so flipping it and re-sorting reverses the
     * grid.
     */
    private boolean oldestFirst = false;

    public MyAlbumAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The list is copied and shown in the current order.
     */
    public void setItems(List<AlbumModel> albums) {
        // Copied first so that sort() reorders only the adapter's own list.
        items = new ArrayList<>(albums);
        sort();
    }

    /**
     * Returns the adapter's own list in display order; changes made through it are not followed by
     * a sort or a notify.
     */
    public List<AlbumModel> getItems() {
        return items;
    }

    /**
     * The position is in the current sorted order, the same one the grid shows.
     */
    public AlbumModel getItem(int position) {
        return items.get(position);
    }

    public void sortByNewest() {
        oldestFirst = false;
        sort();
    }

    public void sortByOldest() {
        oldestFirst = true;
        sort();
    }

    /**
     * Long.compare returns only -1, 0 or 1, so negating it cannot overflow. Times of 1000 and 2000
     * ms give -1, which becomes 1 for newest first, putting 2000 ahead. Collections.sort is
     * stable, so equal times keep their previous order.
     */
    private void sort() {
        Collections.sort(items, new Comparator<AlbumModel>() {
            @Override
            public int compare(AlbumModel left, AlbumModel right) {
                int order = Long.compare(DateUtil.toMillis(left.getCreatedAt()), DateUtil.toMillis(right.getCreatedAt()));
                return oldestFirst ? order : -order;
            }
        });
        // The full refresh is needed because any reorder can move every cell.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_album, parent, false);
        // Because the listener is the same object for every cell, the click handler has to work
        // out the album from the clicked view.
        view.setOnClickListener(clickListener);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView videoImageView;
        ImageView newImageView;
        TextView statusTextView;
        TextView countTextView;
        TextView dateTextView;
        TextView pinTextView;
        TextView likeTextView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageview);
            videoImageView = itemView.findViewById(R.id.video_imageview);
            newImageView = itemView.findViewById(R.id.new_imageview);
            statusTextView = itemView.findViewById(R.id.status_textview);
            countTextView = itemView.findViewById(R.id.count_textview);
            dateTextView = itemView.findViewById(R.id.date_textview);
            pinTextView = itemView.findViewById(R.id.pin_textview);
            likeTextView = itemView.findViewById(R.id.like_textview);
        }

        void bind(AlbumModel album) {
            Context context = itemView.getContext();

            // An album without images has no thumbnail.
            String[] images = album.getImages();
            // A null array clears any pending or shown load, so a recycled cell does not keep the
            // previous album's thumbnail. Three images with a max of 10 show "3/10"; an empty but
            // non-null array still loads the thumbnail and shows "0/10".
            if (images != null) {
                Glide.with(imageView).load(album.getThumb()).centerCrop().into(imageView);
                countTextView.setText(images.length + "/" + album.getMaxCount());
            } else {
                Glide.with(imageView).clear(imageView);
                countTextView.setText("0/" + album.getMaxCount());
            }

            // Both visibilities are set on every bind because holders are reused between albums.
            videoImageView.setVisibility(album.isVideo() ? View.VISIBLE : View.GONE);
            newImageView.setVisibility(album.isNew() ? View.VISIBLE : View.GONE);

            // Albums under review or rejected carry a status label; approved ones none.
            if (album.getStatus() == AlbumModel.Status.WAITING) {
                statusTextView.setVisibility(View.VISIBLE);
                statusTextView.setText(context.getString(R.string.my_album_status_waiting));
            } else if (album.getStatus() == AlbumModel.Status.REJECTED) {
                statusTextView.setVisibility(View.VISIBLE);
                statusTextView.setText(context.getString(R.string.my_album_status_rejected));
            } else {
                statusTextView.setVisibility(View.GONE);
            }

            dateTextView.setText(album.getFormattedCreatedDay());
            // The resource text is used as the format string, with the price as its only argument.
            pinTextView.setText(String.format(context.getString(R.string.album_pin), album.getPin()));
            likeTextView.setText(String.valueOf(album.getLikeCount()));
        }
    }
}
