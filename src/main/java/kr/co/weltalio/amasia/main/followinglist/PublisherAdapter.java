package kr.co.weltalio.amasia.main.followinglist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.ui.binding.ItemMemberBinding;

import kr.co.weltalio.amasia.main.memberlist.MemberListAdapter.MemberViewHolder;
import kr.co.weltalio.amasia.model.PublishModel;

/**
 * Every publisher, as member rows showing the fan count and, for publishers the user subscribes
 * to, the time left. The click and long-click listeners go on each row, which the caller maps
 * back with getChildLayoutPosition.
 */
public class PublisherAdapter extends RecyclerView.Adapter<MemberViewHolder> {

    private List<PublishModel> items = new ArrayList<>();
    private View.OnClickListener itemClickListener;
    private View.OnLongClickListener itemLongClickListener;

    public void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setItemLongClickListener(View.OnLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    /**
     * Replaces the rows; the list is copied.
     */
    public void updateItems(List<PublishModel> publishers) {
        items = new ArrayList<>(publishers);
        notifyDataSetChanged();
    }

    public PublishModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemMemberBinding binding = ItemMemberBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        binding.getRoot().setOnClickListener(itemClickListener);
        binding.getRoot().setOnLongClickListener(itemLongClickListener);
        return new MemberViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        holder.bind(items.get(position).getUser(), null);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
