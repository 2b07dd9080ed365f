package app.support;

import com.ahing.korean.R;

/** The attribute sets that the custom views read; each index is the view's own (res/values/attrs.xml). */
public final class StyleableAttrs {
    /** 0: iconPadding */
    public static final int[] ICON_BUTTON = R.styleable.IconButton;
    /** 0: itemBonusPerPoint, 1: itemBonusPoint, 2: itemBonusStar, 3: itemHideStar, 4: itemPoint */
    public static final int[] PURCHASE_PIN_SUBSCRIBE_ITEM = R.styleable.PurchasePinSubscribeItemView;
    /** 0: buttonSelected, 1: buttonText */
    public static final int[] SELECTABLE_BUTTON = R.styleable.SelectableButton;

    private StyleableAttrs() {
    }
}
