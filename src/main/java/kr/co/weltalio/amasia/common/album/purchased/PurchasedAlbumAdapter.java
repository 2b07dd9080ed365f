/*
 * Holds the purchased albums for a grid, keeps them sorted by purchase time and draws each cell
 * from its PurchasedAlbumModel. The list and the order flag are the adapter's state: setItems
 * replaces the list, sort reapplies the flag, and each change ends in notifyDataSetChanged. The
 * server time comes from the caller and is read only while binding, so it should be set with the
 * list for the expiry labels to be right. Several public methods are plain aliases of one another.
 */
package kr.co.weltalio.amasia.common.album.purchased;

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
import kr.co.weltalio.amasia.model.PurchasedAlbumModel;
import kr.co.weltalio.amasia.model.UserModel;
import kr.co.weltalio.amasia.util.DateUtil;

/**
 * Purchased albums as grid cells: thumbnail, owner, price, like state and the time left of the
 * 48-hour access judged against the server time set by the caller (premium albums never expire).
 * Newest purchase first until the oldest-first order is chosen. One click listener serves each
 * cell and its profile area; the caller tells them apart by view id.
 */
public class PurchasedAlbumAdapter extends RecyclerView.Adapter<PurchasedAlbumAdapter.ViewHolder> {

    /**
     * Shared by every cell and by its profile area.
     */
    private View.OnClickListener clickListener;
    /**
     * Always a private copy of what the caller passed in.
     */
    private List<PurchasedAlbumModel> items = new ArrayList<>();
    /**
     * False means newest purchase first.
     */
    private boolean oldestFirst = false;
    /**
     * Zero until the caller sets it. Each purchase is compared against it for expiry and time
     * left.
     */
    private long serverTimeMillis;

    public PurchasedAlbumAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setServerTimeMillis(long serverTimeMillis) {
        this.serverTimeMillis = serverTimeMillis;
        // All rows are redrawn so their time labels follow the new value.
        notifyDataSetChanged();
    }

    public void setServerTime(long serverTimeMillis) {
        setServerTimeMillis(serverTimeMillis);
    }

    /**
     * The list is copied and shown in the current order.
     */
    public void setItems(List<PurchasedAlbumModel> albums) {
        // Copied so that sorting does not reorder the caller's list.
        items = new ArrayList<>(albums);
        sort();
    }

    public void setAlbums(List<PurchasedAlbumModel> albums) {
        setItems(albums);
    }

    public PurchasedAlbumModel getItem(int position) {
        return items.get(position);
    }

    public boolean isOldestFirst() {
        return oldestFirst;
    }

    /**
     * True when the order was switched from the default newest-first to oldest-first.
     */
    public boolean isReversed() {
        // Reads the same flag as isOldestFirst.
        return oldestFirst;
    }

    public void sortByNewest() {
        oldestFirst = false;
        sort();
    }

    public void sortByOldest() {
        oldestFirst = true;
        sort();
    }

    public void showNewestFirst() {
        sortByNewest();
    }

    public void showOldestFirst() {
        sortByOldest();
    }

    private void sort() {
        Collections.sort(items, new Comparator<PurchasedAlbumModel>() {
            @Override
            public int compare(PurchasedAlbumModel left, PurchasedAlbumModel right) {
                // DateUtil turns both purchase times into milliseconds. Long.compare returns -1, 0
                // or 1, so negating it cannot overflow.
                int order = Long.compare(DateUtil.toMillis(left.getPurchasedAt()), DateUtil.toMillis(right.getPurchasedAt()));
                // Negation gives newest first. Example: for purchases at 1000 and 2000 ms the
                // order is -1, so oldest-first puts 1000 first. Newest-first returns 1 and puts
                // 2000 first.
                return oldestFirst ? order : -order;
            }
        });
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_purchased_album, parent, false);
        // The listener is attached once per created view, not per bind, so the caller finds the
        // row from the clicked view.
        view.setOnClickListener(clickListener);
        ViewHolder holder = new ViewHolder(view);
        // Profile clicks reach the same listener with the profile area as the view.
        holder.profileArea.setOnClickListener(clickListener);
        return holder;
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
        ImageView lockImageView;
        TextView timeTextView;
        View profileArea;
        ImageView profileImageView;
        TextView nameTextView;
        TextView pinTextView;
        ImageView likeImageView;
        TextView likeTextView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageview);
            videoImageView = itemView.findViewById(R.id.video_imageview);
            newImageView = itemView.findViewById(R.id.new_imageview);
            lockImageView = itemView.findViewById(R.id.lock_imageview);
            timeTextView = itemView.findViewById(R.id.time_textview);
            profileArea = itemView.findViewById(R.id.profile_area);
            profileImageView = itemView.findViewById(R.id.profile_imageview);
            nameTextView = itemView.findViewById(R.id.name_textview);
            pinTextView = itemView.findViewById(R.id.pin_textview);
            likeImageView = itemView.findViewById(R.id.like_imageview);
            likeTextView = itemView.findViewById(R.id.like_textview);
        }

        void bind(PurchasedAlbumModel purchased) {
            Context context = itemView.getContext();
            AlbumModel album = purchased.getAlbum();

            String[] images = album.getImages();
            // A thumbnail is loaded only when the album has an images array. Otherwise any earlier
            // load in this reused cell is cleared.
            if (images != null) {
                Glide.with(imageView).load(album.getThumb()).centerCrop().into(imageView);
            } else {
                Glide.with(imageView).clear(imageView);
            }
            videoImageView.setVisibility(album.isVideo() ? View.VISIBLE : View.GONE);
            newImageView.setVisibility(purchased.isNew() ? View.VISIBLE : View.GONE);

            // Premium albums stay open; others show the time left or, once the 48 hours have
            // passed, a locked mark and the expired label.
            if (album.isPremium()) {
                lockImageView.setImageResource(R.drawable.icon_album_purchasealbum_unlock);
                timeTextView.setText(context.getString(R.string.purchased_album_premium));
            } else if (purchased.isExpired(serverTimeMillis)) {
                lockImageView.setImageResource(R.drawable.icon_album_purchasealbum_lock);
                timeTextView.setText(context.getString(R.string.purchased_album_expired));
            } else {
                lockImageView.setImageResource(R.drawable.icon_album_purchasealbum_unlock);
                timeTextView.setText(purchased.getDueTime(serverTimeMillis, context));
            }

            UserModel owner = album.getUser();
            // Without an owner, the name and picture are blanked so a reused cell shows nothing of
            // its previous row.
            if (owner != null) {
                nameTextView.setText(owner.getNickname());
                Glide.with(profileImageView).load(owner.getImageUrl()).circleCrop().into(profileImageView);
            } else {
                nameTextView.setText(null);
                Glide.with(profileImageView).clear(profileImageView);
            }

            // The price goes through the album_pin format.
            pinTextView.setText(String.format(context.getString(R.string.album_pin), album.getPin()));
            // The heart shows whether the user liked it; the count comes from the album.
            likeImageView.setImageResource(purchased.isLiked() ? R.drawable.heart_on : R.drawable.heart_off);
            likeTextView.setText(String.valueOf(album.getLikeCount()));
        }
    }
}
