/*
 * Binds the publisher list screen, whose relative-layout root contains a follow-list button, a tab
 * container and a recycler view. inflate builds the view tree and passes the root to bind. bind
 * requires all three children, checked in a fixed order, and throws a NullPointerException naming
 * the first missing one; the binding exposes the recycler view to callers.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ahing.korean.R;

public final class PublisherListBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Filled from the child with id recyclerview; the field name differs only in letter case.
     */
    @NonNull
    public final RecyclerView recyclerView;

    private PublisherListBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout followlistBtn, @NonNull RecyclerView recyclerview,
            @NonNull RelativeLayout tabContainer) {
        this.rootView = rootView;
        this.recyclerView = recyclerview;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PublisherListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only provides layout params; attaching happens below and needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_publisher_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PublisherListBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // Each step sets id before its lookup, so a break leaves the failing id. If the
        // follow-list button is missing, the error names it and the later ids are never checked.
        missingId: {
            id = R.id.followlist_btn;
            RelativeLayout followlistBtn = ViewBindings.findChildViewById(rootView, id);
            if (followlistBtn == null) {
                break missingId;
            }

            id = R.id.recyclerview;
            RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
            if (recyclerview == null) {
                break missingId;
            }

            id = R.id.tab_container;
            RelativeLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
            if (tabContainer == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout, so a layout with another root type throws
            // ClassCastException.
            return new PublisherListBinding((RelativeLayout) rootView, followlistBtn, recyclerview,
                    tabContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
