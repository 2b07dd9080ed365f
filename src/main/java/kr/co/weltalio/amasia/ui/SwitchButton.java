/*
 * Toggle control that inflates its own layout and shows its on state by making the child named on
 * visible. A click on the bound layout flips that visibility and reports the new state to an
 * optional listener. setToggle sets the state without notifying anyone.
 */
package kr.co.weltalio.amasia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ahing.korean.R;

public class SwitchButton extends RelativeLayout {

    public interface SwitchToggleListener {
        void onToggle(SwitchButton view, boolean isOn);
    }

    private SwitchToggleListener toggleListener;

    @BindView(R.id.on)
    RelativeLayout on;

    public SwitchButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating without attaching and then calling addView places the layout under this view,
        // and binding against v finds its children.
        View v = inflater.inflate(R.layout.view_switch_button, this, false);
        addView(v);

        ButterKnife.bind(this, v);
    }

    @OnClick
    void onClick() {
        boolean isOn = false;
        // The current visibility of on is the only stored state: visible means on, so a click from
        // visible turns it off and reports false.
        if (on.getVisibility() == View.VISIBLE) {
            on.setVisibility(View.INVISIBLE);
        }
        else {
            on.setVisibility(View.VISIBLE);
            isOn = true;
        }
        if (toggleListener != null)
            toggleListener.onToggle(this, isOn);
    }

    public void setSwitchToggleListener(SwitchToggleListener l) {
        this.toggleListener = l;
    }

    public void setToggle(boolean toggle) {
        on.setVisibility(toggle ? VISIBLE : INVISIBLE);
    }
}
