/*
 * Supplies a list of MemberListCategory tabs to a RecyclerView and tracks which tab is selected.
 * Each bind uses one of two styles: an icon with a coloured title, or a title on a filled or
 * outlined rounded background. Both styles highlight only the row at selectedPosition and show
 * edge spacers on the first and last tabs. Callers set the click listener, then change the
 * selection through setSelectedPosition, which rebinds the old and new rows; getTab maps a
 * position back to its category.
 */
package kr.co.weltalio.amasia.main.memberlist;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ahing.korean.R;

import app.constants.AppFlavor;

import java.util.List;

public class MemberTabAdapter extends RecyclerView.Adapter<MemberTabAdapter.TabViewHolder> {

    private Context context;
    /**
     * Attached only when a holder is created, so setOnItemClickListener must be called before the
     * first layout; holders built earlier keep the listener they were given, which may be null.
     */
    private View.OnClickListener itemClickListener;
    private List<MemberListCategory> tabs;
    /**
     * Starts at 0, so the first tab is highlighted until setSelectedPosition is called; the value
     * is not range-checked.
     */
    private int selectedPosition = 0;

    /**
     * An inner, non-static class, because its colour and background helpers read the adapter's
     * context.
     */
    class TabViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_view) ImageView imageView;
        @BindView(R.id.text_view) TextView textView;
        @BindView(R.id.left_margin) View leftView;
        @BindView(R.id.right_margin) View rightView;

        public TabViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        /**
         * The two text-colour helpers serve the icon style and leave the text background
         * unchanged.
         */
        public void setSelectedTextColor() {
            textView.setTextColor(ContextCompat.getColor(context, R.color.maincolor));
        }

        public void setDefaultTextColor() {
            textView.setTextColor(ContextCompat.getColor(context, R.color.text_category));
        }

        public void setUnselectedBackground() {
            textView.setTextColor(ContextCompat.getColor(context, R.color.tab_not_selected));
            // setBackground is available from API 16; older devices use setBackgroundDrawable with
            // the same drawable.
            if (Build.VERSION.SDK_INT >= 16)
                textView.setBackground(ContextCompat.getDrawable(context, R.drawable.linecolor_corner5));
            else
                textView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.linecolor_corner5));
        }

        public void setSelectedBackground() {
            textView.setTextColor(ContextCompat.getColor(context, R.color.tab_selected));
            if (Build.VERSION.SDK_INT >= 16)
                textView.setBackground(ContextCompat.getDrawable(context, R.drawable.maincolor_corner5));
            else
                textView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.maincolor_corner5));
        }
    }

    public MemberTabAdapter(Context context, List<MemberListCategory> tabs) {
        this.context = context;
        this.tabs = tabs;
    }

    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_tab, parent, false);
        TabViewHolder holder = new TabViewHolder(itemView);
        // One listener instance serves every tab, so it must find the clicked tab from the view it
        // receives.
        itemView.setOnClickListener(itemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(TabViewHolder holder, int position) {
        // Picks the text-pill style when the YEOBO flavor value equals "ahing", otherwise the icon
        // style; the choice is the same for every position.
        if("ahing".equals(AppFlavor.YEOBO.getValue()))
            bindTabText(holder, position);
        else
            bindTabImage(holder, position);
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor is held as is, not copied, so changes made to it
        // elsewhere need a matching notify call.
        return tabs.size();
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    public void setSelectedPosition(int position) {
        // The old row is notified before the field changes, but the rebind runs later and reads
        // the new value, so the old row draws as unselected. For example, moving from 0 to 2
        // rebinds rows 0 and 2; passing the current position rebinds only that row.
        notifyItemChanged(selectedPosition);
        selectedPosition = position;
        notifyItemChanged(position);
    }

    public MemberListCategory getTab(int index) {
        // Throws IndexOutOfBoundsException for an index outside the tab list.
        return tabs.get(index);
    }

    private void bindTabImage(TabViewHolder holder, int position) {
        // Both branches set the icon and the colour, because a recycled holder may still show the
        // previous tab's selected look.
        if (selectedPosition == position) {
            holder.imageView.setImageDrawable(getTab(position).getSelectedIcon(context));
            holder.setSelectedTextColor();
        }
        else {
            holder.imageView.setImageDrawable(getTab(position).getIcon(context));
            holder.setDefaultTextColor();
        }

        holder.textView.setText(getTab(position).getTabTitle(context));

        // Style
        final View leftMargin = holder.leftView;
        // Spacers are set in both directions for the same recycling reason; only the tab at
        // position 0 shows the left one.
        if (position == 0) {
            leftMargin.setVisibility(View.VISIBLE);
        } else {
            leftMargin.setVisibility(View.GONE);
        }

        // With three tabs lastIndex is 2, so only the third tab shows its right spacer; a single
        // tab shows both spacers.
        final int lastIndex = tabs.size() - 1;

        final View rightMargin = holder.rightView;

        if (position == lastIndex) {
            rightMargin.setVisibility(View.VISIBLE);
        } else {
            rightMargin.setVisibility(View.GONE);
        }
    }

    private void bindTabText(TabViewHolder holder, int position) {
        // The background helpers also set the text colour, so this style needs no separate colour
        // call.
        if (selectedPosition == position) {
            holder.setSelectedBackground();
        }
        else {
            holder.setUnselectedBackground();
        }

        holder.textView.setText(getTab(position).getTabTitle(context));

        // Style
        final View leftMargin = holder.leftView;
        if (position == 0) {
            leftMargin.setVisibility(View.VISIBLE);
        } else {
            leftMargin.setVisibility(View.GONE);
        }

        final int lastIndex = tabs.size() - 1;

        final View rightMargin = holder.rightView;

        if (position == lastIndex) {
            rightMargin.setVisibility(View.VISIBLE);
        } else {
            rightMargin.setVisibility(View.GONE);
        }
    }
}
