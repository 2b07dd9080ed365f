/*
 * Adapter for a horizontal tab strip listing the sub-types of one recommendation type. The list is
 * filled once in the constructor, and the selection is kept as a single position.
 * setSelectedPosition rebinds every row, so only the selected position gets the main colour and a
 * visible marker. One click listener is attached to every row view, so the caller must work out
 * the position from the clicked view.
 */
package kr.co.weltalio.amasia.main.membergrid.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ahing.korean.R;

import java.util.ArrayList;
import java.util.List;

public class MemberCateTabAdapter extends RecyclerView.Adapter<MemberCateTabAdapter.TabViewHolder> {

    /**
     * Inner, non-static class, because it reads the adapter's context for its colours.
     */
    class TabViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.text_view)
        TextView textView;
        @BindView(R.id.selectTabView)
        View selectTabView;

        public TabViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void showSelected() {
            textView.setTextColor(ContextCompat.getColor(context, R.color.maincolor));
            selectTabView.setVisibility(View.VISIBLE);
        }

        public void showUnselected() {
            textView.setTextColor(ContextCompat.getColor(context, R.color.greyish_brown));
            // INVISIBLE rather than GONE keeps the marker's space, so the row's size stays the
            // same in both states.
            selectTabView.setVisibility(View.INVISIBLE);
        }
    }

    private Context context;

    public MemberCateTabAdapter(Context context, RecommendType method){
        this.context = context;
        items.addAll( method.getSubTypes() );
    }

    private View.OnClickListener onItemClickListener;
    List<RecommendSubType> items = new ArrayList<>();
    /**
     * Starts at 0, so the first tab shows as selected before any click.
     */
    private int selectedPosition = 0;

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(TabViewHolder holder, int position) {
        if (selectedPosition == position)
            holder.showSelected();
        else
            holder.showUnselected();

        holder.textView.setText( getItem(position).getLabel(context) );
    }

    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_member_cate_tab, parent, false);

        TabViewHolder holder = new TabViewHolder(v);
        // The listener is read when the row is created, so rows created before
        // setOnItemClickListener is called keep whatever listener was set then.
        v.setOnClickListener(onItemClickListener);

        return holder;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public RecommendSubType getItem(int position) {
        return items.get(position);
    }
}
