/*
 * Stand-in for the flow layout library (com.zhy.view.flowlayout), which no registry serves here.
 * Written for this app from its callers: a FlowLayout of tags from a TagAdapter; a tap toggles a
 * tag's selection (at most max_select tags, -1 = no limit; with 1, a tap moves the selection),
 * tells the OnSelectListener when the selection changed, then the OnTagClickListener.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter<?> adapter;
    private final Set<Integer> selected = new LinkedHashSet<>();
    private int maxSelect = -1;
    private OnSelectListener onSelectListener;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int attr = context.getResources().getIdentifier("max_select", "attr", context.getPackageName());
        if (attrs != null && attr != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[] {attr});
            maxSelect = a.getInt(0, -1);
            a.recycle();
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public <T> void setAdapter(TagAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        onAdapterChanged();
    }

    @SuppressWarnings("unchecked")
    void onAdapterChanged() {
        removeAllViews();
        selected.clear();
        TagAdapter<Object> a = (TagAdapter<Object>) adapter;
        for (int i = 0; i < a.getCount(); i++) {
            View tag = a.getView(this, i, a.getItem(i));
            final int position = i;
            tag.setClickable(true);
            tag.setOnClickListener(v -> onTap(v, position));
            if (a.getPreset().contains(i)) {
                selected.add(i);
                tag.setSelected(true);
            }
            // Each adapter view is added as the direct child and takes the selected state itself,
            // unlike the library's TagFlowLayout, which wraps every adapter view in a TagView that
            // holds the checked state.
            addView(tag);
        }
    }

    private void onTap(View tag, int position) {
        boolean changed = false;
        if (selected.contains(position)) {
            selected.remove(position);
            tag.setSelected(false);
            changed = true;
        } else if (maxSelect == 1 && selected.size() == 1) {
            int previous = selected.iterator().next();
            selected.clear();
            getChildAt(previous).setSelected(false);
            selected.add(position);
            tag.setSelected(true);
            changed = true;
        } else if (maxSelect < 0 || selected.size() < maxSelect) {
            selected.add(position);
            tag.setSelected(true);
            changed = true;
        }
        if (changed && onSelectListener != null) {
            onSelectListener.onSelected(new HashSet<>(selected));
        }
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(tag, position, this);
        }
    }
}
