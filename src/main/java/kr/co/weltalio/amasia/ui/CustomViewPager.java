package kr.co.weltalio.amasia.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The album image pager. Callers use it as a plain ViewPager (adapter, offscreen limit, page
 * listener); it exists as its own type so layouts can name it.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    /**
     * Used when the pager is inflated from a layout.
     */
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
