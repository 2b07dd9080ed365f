/*
 * Builds a subscription row by inflating a layout into this RelativeLayout, then reads its XML
 * attributes to fill the point, free and star labels. The point, free and star strings are kept
 * for the getters, which the click handler reads.
 */
package kr.co.weltalio.amasia.payment;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ahing.korean.R;

import app.support.StyleableAttrs;

public class PurchasePinSubscribeItemView extends RelativeLayout {

    private String point;
    private String star;
    private String free;

    @BindView(R.id.point_textview1) TextView pointTextView1;
    @BindView(R.id.point_textview2) TextView pointTextView2;
    @BindView(R.id.point_textview3) TextView pointTextView3;
    @BindView(R.id.free_point_textview) TextView freePointTextView;
    @BindView(R.id.free_point_per_textview) TextView freePointPerTextView;
    @BindView(R.id.star_textview) TextView starTextView;
    @BindView(R.id.star_view) LinearLayout starView;

    /**
     * initView must run before setAttrs, because setAttrs writes into the text views that binding
     * assigns.
     */
    public PurchasePinSubscribeItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
        setAttrs(attrs);
    }

    private void initView(){
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates without attaching, then adds the child and binds against that child view.
        View view = inflater.inflate(R.layout.view_purchase_pin_subscribe_item, this, false);
        addView(view);

        ButterKnife.bind(this, view);
    }

    private void setAttrs(AttributeSet attrs){
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttrs.PURCHASE_PIN_SUBSCRIBE_ITEM);
        String point = typedArray.getString(4);
        String free = typedArray.getString(1);
        String freePerPoint = typedArray.getString(0);
        String star = typedArray.getString(2);
        boolean isHiddenStar = typedArray.getBoolean(3, false);

        pointTextView1.setText(point);
        pointTextView2.setText(point);
        // The same point text appears three times, the third prefixed with a won sign, e.g. 9900
        // gives ₩9900 with no grouping.
        pointTextView3.setText("₩" + point);
        freePointTextView.setText(free);
        freePointPerTextView.setText(freePerPoint);
        // INVISIBLE keeps the star block's space in the layout when it is hidden.
        if(!isHiddenStar){
            starTextView.setText(star);
            starView.setVisibility(View.VISIBLE);
        }else{
            starView.setVisibility(View.INVISIBLE);
        }
        // Recycling after the last read returns the array to the pool; the strings were already
        // copied into locals.
        typedArray.recycle();

        this.point = point;
        this.free = free;
        // A hidden star is reported as "0" by getStar regardless of the star attribute.
        this.star = isHiddenStar ? "0" : star;
    }

    public String getPoint() {
        return point;
    }

    public String getStar() {
        return star;
    }

    public String getFree() {
        return free;
    }
}
