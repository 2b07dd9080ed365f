/*
 * Feeds the recommended-album grid: setAlbums replaces the whole list and redraws it, and each
 * item view is bound from the album at its position. Every item root and its profile area get the
 * same click listener from the activity, which tells them apart by view id and reads the tapped
 * album back through getAlbum. Glide loads the round profile picture and the thumbnail, and a
 * per-holder target lets a recycled holder cancel its previous thumbnail request.
 */
package kr.co.weltalio.amasia.common.album.recommended;

import com.bumptech.glide.request.target.CustomTarget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.transition.Transition;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ahing.korean.R;
import com.bumptech.glide.Glide;

import java.util.List;

import kr.co.weltalio.amasia.model.AlbumModel;

public class RecommendedAlbumAdapter extends RecyclerView.Adapter<RecommendedAlbumAdapter.ViewHolder> {
    /**
     * Null until the first setAlbums call; the list is held as given, not copied.
     */
    private List<AlbumModel> albums;
    private View.OnClickListener itemClickListener;

    public RecommendedAlbumAdapter(View.OnClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    /**
     * Positions come from the RecyclerView, so they index the list last passed to setAlbums.
     */
    public AlbumModel getAlbum(int position){
        return albums.get(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindAlbum(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_recommand_album, parent, false);
        // Listeners are attached once per created view rather than per bind, since a recycled view
        // keeps them.
        view.setOnClickListener(itemClickListener);
        view.findViewById(R.id.profile_area).setOnClickListener(itemClickListener);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public void setAlbums(List<AlbumModel> albums){
        this.albums = albums;
        // A full redraw is used because each page replaces the previous one entirely.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Zero before the first response, so the grid stays empty until data arrives.
        return (albums == null ) ? 0 : albums.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.video_imageview)
        ImageView videoImageView;

        @BindView(R.id.imageview)
        ImageView imageView;

        @BindView(R.id.date_textview)
        TextView dateTextView;

        @BindView(R.id.name_textview)
        TextView nameTextview;

        @BindView(R.id.user_imageview)
        ImageView gradeImageView;

        /**
         * Remembers this holder's pending thumbnail request so the next bind can cancel it.
         */
        private CustomTarget<Drawable> thumbTarget;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public Context getContext(){
            return itemView.getContext();
        }

        public void bindAlbum(int position){
            // Calls the enclosing adapter's getAlbum, so it reads that adapter's current list.
            AlbumModel albumModel = getAlbum(position);
            dateTextView.setText(albumModel.getFormattedCreatedDay());
            nameTextview.setText(albumModel.getUser().getNickname());

            Glide.with(getContext()).asBitmap().load(albumModel.getUser().getImageUrl()).circleCrop().into(gradeImageView);

            // Cancels the previous album's thumbnail load; without this, a slow earlier request
            // could later set the wrong image on a recycled item.
            Glide.with(getContext()).clear(thumbTarget);
            thumbTarget = Glide.with(getContext()).load(albumModel.getThumb()).into(new CustomTarget<Drawable>() {
                @Override public void onLoadCleared(@Nullable Drawable placeholder) {
                }
                @Override public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> ignored) {
                    // The image is set only when loading finishes, so a reused holder shows its
                    // earlier picture until then.
                    imageView.setImageDrawable(resource);
                }
            });

            // The video marker is shown only for videos, and GONE hides it without taking space.
            videoImageView.setVisibility((albumModel.isVideo()) ? View.VISIBLE : View.GONE);
        }

    }
}
