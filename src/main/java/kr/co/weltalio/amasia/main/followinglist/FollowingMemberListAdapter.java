/*
 * Holds a private copy of the followings and binds each one's user into the shared member row
 * holder, passing null as the second argument. Listeners are attached once to each row in
 * onCreateViewHolder, so they must be set before rows are first created; rows created earlier keep
 * the listener they were given.
 */
package kr.co.weltalio.amasia.main.followinglist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.ui.binding.ItemMemberBinding;

import kr.co.weltalio.amasia.main.memberlist.MemberListAdapter.MemberViewHolder;
import kr.co.weltalio.amasia.model.FollowingModel;

/**
 * The members the user follows, as member rows. The click and long-click listeners go on each
 * row, which the caller maps back with getChildLayoutPosition.
 */
public class FollowingMemberListAdapter extends RecyclerView.Adapter<MemberViewHolder> {

    /**
     * Never null, because setItems turns null into an empty list, so getItemCount returns 0 rather
     * than throwing.
     */
    private List<FollowingModel> items = new ArrayList<>();
    private View.OnClickListener onItemClickListener;
    private View.OnLongClickListener onItemLongClickListener;

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(View.OnLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    /**
     * Replaces the rows; the list is copied, and null shows none.
     */
    public void setItems(List<FollowingModel> followings) {
        items = followings == null ? new ArrayList<FollowingModel>() : new ArrayList<>(followings);
        notifyDataSetChanged();
    }

    /**
     * The position is not checked; outside 0 to getItemCount() - 1 the list throws
     * IndexOutOfBoundsException.
     */
    public FollowingModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemMemberBinding binding = ItemMemberBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        binding.getRoot().setOnClickListener(onItemClickListener);
        binding.getRoot().setOnLongClickListener(onItemLongClickListener);
        return new MemberViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        // Only the user of each following is shown in the row.
        holder.bind(items.get(position).getUser(), null);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
