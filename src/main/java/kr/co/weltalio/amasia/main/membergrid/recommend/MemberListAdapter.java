/*
 * Shows the first min(size, pageSize × count) members and, while some are still hidden, one extra
 * position at the end holding the extend row. getItemViewType, getItemCount and onBindViewHolder
 * all derive from getShownCount, so changing items, pageSize or count and notifying is enough to
 * re-page the list. Both row types are created here, with the listeners given to the constructor.
 */
package kr.co.weltalio.amasia.main.membergrid.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ahing.korean.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.ui.binding.ItemMemberBinding;

import kr.co.weltalio.amasia.main.memberlist.MemberListAdapter.MemberViewHolder;
import kr.co.weltalio.amasia.model.UserModel;

/**
 * The members of one recommendation category, shown a page at a time: count pages of
 * pageSize members (the layout mode set from the category), then an "extend" row while members
 * are left. Tapping the extend row goes to the extend listener, which grows count once the
 * extension is granted.
 */
public class MemberListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_MEMBER = 0;
    private static final int TYPE_EXTEND = 1;

    private Context context;
    private View.OnClickListener profileClickListener;
    private View.OnLongClickListener longClickListener;
    private View.OnClickListener extendClickListener;
    private List<UserModel> items = new ArrayList<>();
    private int pageSize = RecommendType.DEFAULT_PAGE_SIZE;
    /**
     * Starts at one page; setItems resets it to 1, and setCount raises it when the caller grants
     * an extension.
     */
    private int count = 1;

    public MemberListAdapter(Context context, View.OnClickListener profileClickListener,
                             View.OnLongClickListener longClickListener, View.OnClickListener extendClickListener) {
        this.context = context;
        this.profileClickListener = profileClickListener;
        this.longClickListener = longClickListener;
        this.extendClickListener = extendClickListener;
    }

    /**
     * Members shown per page.
     */
    public void setLayoutMode(int pageSize) {
        this.pageSize = pageSize;
        notifyDataSetChanged();
    }

    /**
     * The number of pages shown.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
        notifyDataSetChanged();
    }

    /**
     * A new list starts again at its first page.
     */
    public void setItems(List<UserModel> users) {
        // Copied so later changes to the caller's list do not reach the adapter.
        items = new ArrayList<>(users);
        count = 1;
        notifyDataSetChanged();
    }

    public UserModel getItem(int position) {
        return items.get(position);
    }

    /**
     * Removes every member with that id, not only the first; since the shown count is recomputed,
     * the next hidden member moves up into view.
     */
    public void removeItem(String userId) {
        Iterator<UserModel> iterator = items.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getUserId().equals(userId)) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    private int getShownCount() {
        // With 45 members and pageSize 20, count 1 shows 20; count 3 would allow 60 but shows 45.
        return Math.min(items.size(), pageSize * count);
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to the shown count is the extend row.
        return position < getShownCount() ? TYPE_MEMBER : TYPE_EXTEND;
    }

    @Override
    public int getItemCount() {
        int shown = getShownCount();
        // With 45 members and 20 shown this returns 21, the last position being the extend row;
        // once all 45 fit, no extend row is added.
        return shown < items.size() ? shown + 1 : shown;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_EXTEND) {
            View view = inflater.inflate(R.layout.item_member_extend, parent, false);
            // The extend listener goes on the button inside the row, not on the row itself.
            view.findViewById(R.id.extendButton).setOnClickListener(extendClickListener);
            // A plain holder, since the extend row binds no data.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        ItemMemberBinding binding = ItemMemberBinding.inflate(inflater, parent, false);
        binding.getRoot().setOnClickListener(profileClickListener);
        binding.getRoot().setOnLongClickListener(longClickListener);
        return new MemberViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The extend row needs no binding; member positions map straight to items because the
        // extend row is always last.
        if (holder instanceof MemberViewHolder) {
            ((MemberViewHolder) holder).bind(items.get(position), null);
        }
    }
}
