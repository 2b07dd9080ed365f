/*
 * A toggle button built from an inflated layout: each click flips it between a selected and an
 * unselected look and reports the new state to an optional listener. The label and initial state
 * come from XML attributes, read once in the constructor after the inner button and colours are
 * bound.
 */
package kr.co.weltalio.amasia.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.ahing.korean.R;

import app.support.StyleableAttrs;

public class SelectableButton extends LinearLayout implements View.OnClickListener{
    @BindView(R.id.button)
    public Button button;

    private SelectListener listener;

    @BindColor(R.color.white)
    int colorWhite;
    @BindColor(R.color.greyish_brown)
    int colorGray;

    private int selectedBackground = R.drawable.selector_common_btn;
    private int unselectedBackground = R.drawable.selector_common_btn_w;
    /**
     * Public and written by onClick, setSelected and setAttrs; updateStyle draws from the value
     * passed to it, not from this field.
     */
    public boolean selected = false;

    public SelectableButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
        setAttrs(attrs);
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching so it can be added as the single child. Binding must run
        // after this, since button is null and both colours are 0 until then, and setAttrs uses
        // them.
        View v = inflater.inflate(R.layout.view_selectable_button, this, false);
        addView(v);

        ButterKnife.bind(this, v);

        button.setOnClickListener(this);
    }

    private void setAttrs(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, StyleableAttrs.SELECTABLE_BUTTON);

        // index 1: button text, index 0: initial selection
        String text = ta.getString(1);
        button.setText(text);

        selected = ta.getBoolean(0, false);
        updateStyle(selected);

        // Returns the TypedArray to the system; it must not be read after this.
        ta.recycle();
    }

    public void updateStyle(boolean selected) {
        if(selected) {
            button.setBackgroundResource(selectedBackground);
            button.setTextColor(colorWhite);
        } else {
            button.setBackgroundResource(unselectedBackground);
            button.setTextColor(colorGray);
        }
    }

    public String getText() {
        return button.getText().toString();
    }

    @Override
    public void onClick(View view) {
        // Flips the state, restyles, then notifies, so the listener sees the button already
        // redrawn.
        selected = !selected;

        updateStyle(selected);
        if(listener != null) {
            listener.onSelectionChanged(this, selected);
        }
    }

    public void setSelectableListener(SelectListener listener) {
        this.listener = listener;
    }

    /**
     * Overrides View.setSelected without calling super, so only this class's flag and style change
     * and the listener is not notified.
     */
    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        updateStyle(selected);
    }

    public interface SelectListener {
        void onSelectionChanged(View btn, boolean selected);
    }

    public void setTextColor(int color){
        button.setTextColor(color);
    }

    public void setbuttonText(int resid){
        button.setText(getContext().getString(resid));
    }
}
