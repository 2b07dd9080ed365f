/*
 * Stand-in for the IGAWorks AdPOPcorn offer wall style settings (ad service, not served here):
 * keeps the colours and title the app sets for the offer wall page.
 */
package com.igaworks.adpopcorn.style;

public final class ApStyleManager {
    static int themeColor;
    static int titleBackgroundColor;
    static int titleColor;
    static String title;

    private ApStyleManager() {
    }

    public static void setThemeColor(int color) {
        themeColor = color;
    }

    public static void setOfferwallTitleBackgroundColor(int color) {
        titleBackgroundColor = color;
    }

    public static void setOfferwallTitleColor(int color) {
        titleColor = color;
    }

    public static void setOfferwallTitle(String text) {
        title = text;
    }
}
