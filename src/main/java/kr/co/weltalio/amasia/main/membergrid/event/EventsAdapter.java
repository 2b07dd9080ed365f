/*
 * Turns a list of events into banner rows. onCreateViewHolder inflates item_banner and attaches
 * the caller's shared click listener. onBindViewHolder passes the event at each position to
 * ViewHolder.bind, which loads the event's image URL into the row with Glide. The list is stored
 * by reference, so getItem and getItemCount always read the caller's current list.
 */
package kr.co.weltalio.amasia.main.membergrid.event;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ahing.korean.R;
import com.bumptech.glide.Glide;

import java.util.List;

import kr.co.weltalio.amasia.model.MainEventModel;

public class EventsAdapter extends RecyclerView.Adapter<EventsAdapter.ViewHolder> {
    private List<MainEventModel> items;
    private View.OnClickListener clickListener;
    
    public EventsAdapter(Context context, List<MainEventModel> items, View.OnClickListener l) {
        this.items = items;
        this.clickListener = l;
    }
    
    public MainEventModel getItem(int position) {
        return items.get(position);
    }
    
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.bind(getItem(i));
    }
    
    @Override
    public EventsAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                                  .inflate(R.layout.item_banner, viewGroup, false);
        // The listener is set once when the row is created, not on each bind. Recycled rows
        // therefore keep it, and the listener has to work out the position itself.
        view.setOnClickListener(clickListener);
        return new ViewHolder(view);
    }
    
    @Override
    public int getItemCount() {
        return items.size();
    }
    
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.bannerImageView) ImageView bannerImageView;
        
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
        
        public Context getContext() {
            return itemView.getContext();
        }
        
        /**
         * Glide.with ties the request to the row's context. Loading into the same ImageView
         * replaces any request still pending for a recycled row.
         */
        public void bind(MainEventModel banner) {
            Glide.with(getContext())
                    .load(banner.getImageUrl())
                    .centerCrop()
                    .into(bannerImageView);
        }
    }
}
