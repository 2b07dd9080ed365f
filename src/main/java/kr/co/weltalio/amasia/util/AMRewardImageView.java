/*
 * Image view whose height follows its width at 736:418, ignoring the height spec; a 418 px width
 * gives 736 px, and 100 px gives 176 after truncation.
 */
package kr.co.weltalio.amasia.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class AMRewardImageView extends AppCompatImageView {

    public AMRewardImageView(Context context,AttributeSet set){
        super(context,set);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = width*736/418;
        setMeasuredDimension(width, height);
    }
}
