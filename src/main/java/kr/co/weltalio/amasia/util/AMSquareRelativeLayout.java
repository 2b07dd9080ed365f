/*
 * RelativeLayout measured with its width spec for both dimensions, so an exact 200 px width makes
 * it 200 by 200, and children get the same bound.
 */
package kr.co.weltalio.amasia.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AMSquareRelativeLayout extends RelativeLayout {
    public AMSquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
//        设置高度为宽度大小一样：
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
