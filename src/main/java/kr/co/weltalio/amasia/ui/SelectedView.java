/*
 * A relative layout wrapping an inflated border layout, shown or hidden through that layout's
 * inner container. setVisibility is redirected to the container, so the outer view keeps its own
 * visibility and only the border appears or disappears; this relies on the container having been
 * bound in the constructor.
 */
package kr.co.weltalio.amasia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ahing.korean.R;

public class SelectedView extends RelativeLayout {

    @BindView(R.id.container)
    RelativeLayout container;

    public SelectedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.view_selected_border, this, false);
        addView(v);

        ButterKnife.bind(this, v);

    }

    @Override
    public void setVisibility(int visibility) {
        container.setVisibility(visibility);
    }
}
