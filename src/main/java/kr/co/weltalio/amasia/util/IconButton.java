/*
 * Button that centres its compound icon or icons together with the text. Setting drawables records
 * which sides have icons and their combined width, and the icon padding comes from a styled
 * attribute. Each layout pass measures the text and recomputes the side and drawable paddings from
 * these values.
 */
package kr.co.weltalio.amasia.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import app.support.StyleableAttrs;

public class IconButton extends AppCompatButton {
    /**
     * Records which sides carry a compound drawable and picks the padding branch in onLayout.
     */
    private enum IconAlignment {
        NONE,
        LEFT_AND_RIGHT,
        LEFT,
        RIGHT
    }

    protected IconAlignment iconAlignment;
    protected int iconPadding;
    protected int iconWidth;

    /**
     * Reused by every layout pass to hold the measured text bounds, so no Rect is allocated per
     * pass.
     */
    Rect textBounds = new Rect();

    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);

        // disable all caps by default
        setAllCaps(false);
    }

    protected void readAttributes(AttributeSet attrs) {
        if (textBounds == null)
            textBounds = new Rect();

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttrs.ICON_BUTTON);

        // The first styled attribute, read as a pixel size that defaults to 0, becomes the icon
        // padding.
        setIconPadding(typedArray.getDimensionPixelSize(0, 0));

        typedArray.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        Paint textPaint = getPaint();
        String text = getText().toString();
        textPaint.getTextBounds(text, 0, text.length(), textBounds);

        int textWidth = textBounds.width();
        int totalIconWidth = ((iconAlignment == IconAlignment.LEFT_AND_RIGHT) ? 2 : 1) * iconPadding + iconWidth;
        // Offset where a centred block of icons, padding and text would start: a 300 px button
        // with one 24 px icon, 8 px padding and 100 px text gives 150 - 66 = 84.
        int totalPadding = (int)((getWidth() / 2.0) - ((totalIconWidth + textWidth) / 2.0));

        // Ties the icon-to-text gap to that offset, so in the example the drawable padding is set
        // to -84 + 8 = -76.
        setCompoundDrawablePadding(-totalPadding + iconPadding);

        // Only sides holding an icon get the offset; with no icons, both side paddings reset to 0.
        switch (iconAlignment) {
            case LEFT:
                setPadding(totalPadding, getPaddingTop(), 0, getPaddingBottom());
                break;
            case RIGHT:
                setPadding(0, getPaddingTop(), totalPadding, getPaddingBottom());
                break;
            case LEFT_AND_RIGHT:
                setPadding(totalPadding, getPaddingTop(), totalPadding, getPaddingBottom());
                break;
            default:
                setPadding(0, getPaddingTop(), 0, getPaddingBottom());
                break;
        }

    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);

        // Two icons add their intrinsic widths, so 24 and 16 px icons give an iconWidth of 40.
        if (left != null && right != null) {
            this.iconAlignment = IconAlignment.LEFT_AND_RIGHT;
            this.iconWidth = left.getIntrinsicWidth() + right.getIntrinsicWidth();
        } else if (left != null) {
            this.iconAlignment = IconAlignment.LEFT;
            this.iconWidth = left.getIntrinsicWidth();
        } else if (right != null) {
            this.iconAlignment = IconAlignment.RIGHT;
            this.iconWidth = right.getIntrinsicWidth();
        } else {
            this.iconAlignment = IconAlignment.NONE;
        }
        // Requests layout so onLayout recomputes the paddings for the new icons.
        requestLayout();
    }

    public void setIconPadding(int padding) {
        iconPadding = padding;
        requestLayout();
    }
}
