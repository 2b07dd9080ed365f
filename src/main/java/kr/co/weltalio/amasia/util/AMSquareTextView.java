/*
 * Text view that reuses its width spec as the height spec, so an exact 120 px width yields a 120
 * px tall view.
 */
package kr.co.weltalio.amasia.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AMSquareTextView extends AppCompatTextView {

    public AMSquareTextView(Context context, AttributeSet set){
        super(context,set);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
//        设置高度为宽度大小一样：
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
