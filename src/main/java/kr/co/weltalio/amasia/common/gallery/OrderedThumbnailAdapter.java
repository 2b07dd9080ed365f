/*
 * Binds a list of picked items to numbered tiles and lets the user take items out. The constructor
 * keeps the list it is given rather than a copy, so the owning activity and the adapter edit the
 * same list. thumbnail turns each item into the value that Glide loads. A tap captures the item's
 * position, asks for confirmation using the given string resource, and removes that position when
 * the user confirms.
 */
package kr.co.weltalio.amasia.common.gallery;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ahing.korean.R;
import com.bumptech.glide.Glide;

import java.util.List;

import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory;

/**
 * The picked items of an upload screen as numbered thumbnails (item_gallery); a tap takes an item out
 * after a confirmation.
 */
public class OrderedThumbnailAdapter<T> extends RecyclerView.Adapter<OrderedThumbnailAdapter.Holder> {

    /** The thumbnail to show for an item. */
    public interface ThumbnailUrl<T> {
        String of(T item);
    }

    private final Activity activity;
    private final List<T> items;
    private final ThumbnailUrl<T> thumbnail;
    /**
     * String resource id for the confirmation text, resolved each time an item is tapped.
     */
    private final int removeConfirmText;

    public OrderedThumbnailAdapter(Activity activity, List<T> items, ThumbnailUrl<T> thumbnail, int removeConfirmText) {
        this.activity = activity;
        this.items = items;
        this.thumbnail = thumbnail;
        this.removeConfirmText = removeConfirmText;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false);
        final Holder holder = new Holder(view);
        view.setOnClickListener(v -> {
            final int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            BasicDialogFactory.showConfirm(activity, activity.getString(removeConfirmText))
                    .setRightListener(confirm -> {
                        // The position is captured before the dialog opens. The bound check stops
                        // a list that shrank in the meantime from throwing, and
                        // notifyDataSetChanged renumbers the remaining tiles.
                        if (position < items.size()) {
                            items.remove(position);
                            notifyDataSetChanged();
                        }
                    })
                    .show();
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Glide.with(activity).load(thumbnail.of(items.get(position))).centerCrop().into(holder.imageView);
        holder.orderTextView.setVisibility(View.VISIBLE);
        // Numbers come from the position. Removing item 2 of 4 makes the old items 3 and 4 show 2
        // and 3.
        holder.orderTextView.setText(String.valueOf(position + 1));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView orderTextView;

        Holder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.gallery_item_imageview);
            orderTextView = itemView.findViewById(R.id.gallery_item_order_textview);
        }
    }
}
