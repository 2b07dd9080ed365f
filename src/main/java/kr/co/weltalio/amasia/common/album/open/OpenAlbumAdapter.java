/*
 * Feeds a RecyclerView with album rows, each showing a thumbnail, counters and a purchase status
 * judged against a server timestamp. The owner supplies the list with setAlbums and the timestamp
 * with setServerTimeMillis. Each bind switches on the model's status to choose which image gets
 * the thumbnail and which badges show. reverseOrder and restoreOrder flip the same list in place.
 * updateItem refreshes a row and one neighbour through a payload, which triggers the lighter
 * status-only bind.
 */
package kr.co.weltalio.amasia.common.album.open;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.ahing.korean.R;
import com.bumptech.glide.Glide;

import java.util.Collections;
import java.util.List;

import kr.co.weltalio.amasia.model.OpenAlbumModel;
import kr.co.weltalio.amasia.util.BlurTransformation;

public class OpenAlbumAdapter extends RecyclerView.Adapter<OpenAlbumAdapter.ViewHolder> {

    /**
     * Stored by reference, not copied, so reversing it here also reorders the caller's list. It is
     * null until setAlbums is first called, and getItemCount then reports 0.
     */
    private List<OpenAlbumModel> albums;
    private View.OnClickListener clickListener;
    /**
     * True while the list is held in reverse of the order it was given in. It stops reverseOrder
     * and restoreOrder from flipping the list twice.
     */
    private boolean reversed = false;
    /**
     * Defaults to 0 until set, so rows bound before setServerTimeMillis is called get their status
     * judged at time 0.
     */
    private long serverTimeMillis;

    public OpenAlbumAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public OpenAlbumModel getItem(int position) {
        return this.albums.get(position);
    }

    public boolean isReversed() {
        return reversed;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindAlbum(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // RecyclerView passes an empty payload list for a full rebind, and the base class sends
        // that to the two-argument onBindViewHolder. Any payload, such as the 0 sent by
        // updateItem, only refreshes the status views.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.bindPayloadStatus(position);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_open_album, parent, false);
        // The adapter's single listener is attached to every row root, so the listener must work
        // out the position from the clicked view itself.
        view.setOnClickListener(this.clickListener);
        return new ViewHolder(view);
    }

    public void setServerTimeMillis(long serverTimeMillis) {
        this.serverTimeMillis = serverTimeMillis;
    }

    @Override
    public int getItemCount() {
        return this.albums == null? 0 : this.albums.size();
    }

    /**
     * Collections.reverse works on the stored list in place, and notifyDataSetChanged redraws
     * every row. A null list or an already reversed one makes this do nothing.
     */
    public void reverseOrder() {
        if (!this.reversed && this.albums != null) {
            this.reversed = true;
            Collections.reverse(this.albums);
            this.notifyDataSetChanged();
        }
    }

    public void restoreOrder() {
        if (this.reversed && this.albums != null) {
            this.reversed = false;
            Collections.reverse(this.albums);
            this.notifyDataSetChanged();
        }
    }

    public void setAlbums(List<OpenAlbumModel> albums) {
        this.albums = albums;
        this.notifyDataSetChanged();
    }

    /**
     * Copies the new data into the existing element instead of replacing it, then marks the row
     * and one neighbour as changed with payload 0. The neighbour is position + 1, or position - 1
     * while reversed. Example with five rows, not reversed: position 3 also refreshes 4, but
     * position 4 stops because 5 is past the end.
     */
    public void updateItem(@NonNull OpenAlbumModel model, int position) {
        this.albums.get(position).update(model);
        this.notifyItemChanged(position, 0);

        int nextPosition = position;
        if (this.reversed) {
            if ((nextPosition -= 1) < 0)
                return;
        } else {
            if ((nextPosition += 1) >= this.getItemCount())
                return;
        }
        this.notifyItemChanged(nextPosition, 0);
    }

    /**
     * Non-static, so the bind methods can read the adapter's list and serverTimeMillis directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imageview) ImageView imageView;
        @BindView(R.id.purchased_imageview) ImageView purchasedImageView;
        @BindView(R.id.new_imageview) ImageView newImageView;
        @BindView(R.id.video_imageview) ImageView videoImageView;
        @BindView(R.id.lock_imageview) ImageView lockImageView;
        @BindView(R.id.status_imageview) ImageView statusImageView;
        @BindView(R.id.date_textview) TextView dateTextView;
        @BindView(R.id.time_textview) TextView timeTextView;
        @BindView(R.id.count_textview) TextView countTextView;
        @BindView(R.id.pin_textview) TextView pinTextView;
        @BindView(R.id.like_textview) TextView likeTextView;
        @BindView(R.id.alert_textview) TextView alertTextView;
        @BindView(R.id.time_background) LinearLayout timeBackground;
        @BindDrawable(R.drawable.icon_album_mygallery_open) Drawable statusOpenDrawable;
        @BindDrawable(R.drawable.icon_album_mygallery_purchase) Drawable statusPurchasedDrawable;
        @BindDrawable(R.drawable.icon_album_purchasealbum_lock) Drawable unavailableDrawable;
        @BindDrawable(R.drawable.icon_album_purchasealbum_unlock) Drawable availableDrawable;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Uses GONE rather than INVISIBLE, so hidden badges also give up their space in the
         * layout.
         */
        private void setViewVisible(View view, boolean visible) {
            view.setVisibility(visible? View.VISIBLE: View.GONE);
        }

        public Context getItemContext() {
            return this.itemView.getContext();
        }

        public void bindAlbum(int position) {
            OpenAlbumModel model = OpenAlbumAdapter.this.getItem(position);

            setViewVisible(this.newImageView, model.getAlbum().isNew());
            setViewVisible(this.videoImageView, model.getAlbum().isVideo());

            this.dateTextView.setText(model.getAlbum().getFormattedCreatedDay());
            // Shown as total over maximum, for example 3/10.
            this.countTextView.setText(model.getAlbum().getTotalCount() + "/" + model.getAlbum().getMaxCount());
            this.pinTextView.setText(String.valueOf(model.getAlbum().getPin()));
            this.likeTextView.setText(String.valueOf(model.getAlbum().getLikeCount()));

            // 나의 상태 표시 부분
            switch (model.getStatus(OpenAlbumAdapter.this.serverTimeMillis)) {
                case PURCHASED: {
                    // 결제한 앨범
                    this.purchasedImageView.setVisibility(View.VISIBLE);
                    // A purchased album draws its thumbnail into purchasedImageView. The expired
                    // and locked cases hide that view and draw into imageView instead.
                    Glide.with(this.getItemContext()).load(model.getAlbum().getThumb()).into(this.purchasedImageView);

                    this.statusImageView.setImageDrawable(this.statusOpenDrawable);

                    // The due-time text uses the same server timestamp that chose the status.
                    this.timeTextView.setText(model.getPurchasedAlbum().getDueTime(OpenAlbumAdapter.this.serverTimeMillis, getItemContext()));

                    setViewVisible(this.statusImageView, true);
                    setViewVisible(this.lockImageView, false);
                    setViewVisible(this.timeBackground, true);
                    setViewVisible(this.alertTextView, false);
                }
                break;

                case EXPIRED: {
                    // 결제했는데 만료된 앨범
                    this.purchasedImageView.setVisibility(View.GONE);
                    Glide.with(this.getItemContext()).load(model.getAlbum().getThumb()).into(this.imageView);

                    this.statusImageView.setImageDrawable(this.statusPurchasedDrawable);

                    setViewVisible(this.statusImageView, true);
                    setViewVisible(this.lockImageView, false);
                    setViewVisible(this.timeBackground, false);
                    setViewVisible(this.alertTextView, true);
                }
                break;

                case LOCK: {
                    // 결제하지 않고 보기만 할 수 있는 미리보기 상태의 앨범
                    this.purchasedImageView.setVisibility(View.GONE);
                    // Only the locked preview gets the blur transformation; the other cases load
                    // the thumbnail unaltered.
                    Glide.with(this.getItemContext()).load(model.getAlbum().getThumb())
                            .transform(new BlurTransformation(this.getItemContext())).into(this.imageView);

                    setViewVisible(this.statusImageView, false);
                    setViewVisible(this.lockImageView, true);
                    setViewVisible(this.timeBackground, false);
                    setViewVisible(this.alertTextView, false);

                    this.lockImageView.setImageDrawable(this.unavailableDrawable);
                }
                break;
            }
        }

        /**
         * Used for payload binds; the counters, the date, and the new and video badges keep their
         * earlier values.
         */
        public void bindPayloadStatus(int position) {
            OpenAlbumModel model = OpenAlbumAdapter.this.getItem(position);

            // 나의 상태 표시 부분
            switch (model.getStatus(OpenAlbumAdapter.this.serverTimeMillis)) {
                case PURCHASED: {
                    // 결제한 앨범
                    this.purchasedImageView.setVisibility(View.VISIBLE);
                    Glide.with(this.getItemContext()).load(model.getAlbum().getThumb()).into(this.purchasedImageView);

                    this.statusImageView.setImageDrawable(this.statusOpenDrawable);

                    this.timeTextView.setText(model.getPurchasedAlbum().getDueTime(OpenAlbumAdapter.this.serverTimeMillis, getItemContext()));

                    setViewVisible(this.statusImageView, true);
                    setViewVisible(this.lockImageView, false);
                    setViewVisible(this.timeBackground, true);
                    setViewVisible(this.alertTextView, false);
                }
                break;

                // Only the lock icon is reset here. EXPIRED, or any other status without a case,
                // leaves the row as it was.
                case LOCK: {
                    // 결제하지 않고 보기만 할 수 있는 미리보기 상태의 앨범
                    this.lockImageView.setImageDrawable(this.unavailableDrawable);
                }
                break;
            }
        }
    }
}
