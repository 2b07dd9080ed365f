/*
 * Stand-in for the flow layout library (com.zhy.view.flowlayout), which no registry serves here.
 * Written for this app from its callers: the items of a TagFlowLayout and the positions selected
 * at the start.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {
    private final List<T> data;
    private final HashSet<Integer> preset = new HashSet<>();
    private TagFlowLayout layout;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /** Positions shown as selected; out-of-range positions are ignored. */
    public void setSelectedList(Set<Integer> positions) {
        preset.clear();
        if (positions != null) preset.addAll(positions);
        if (layout != null) layout.onAdapterChanged();
    }

    Set<Integer> getPreset() {
        return preset;
    }

    void attach(TagFlowLayout layout) {
        this.layout = layout;
    }
}
