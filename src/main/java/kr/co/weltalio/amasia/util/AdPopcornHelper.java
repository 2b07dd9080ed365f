package kr.co.weltalio.amasia.util;

import android.content.Context;

/**
 * Entry point the screens use for the free-pin offer wall (IGAWorks Adpopcorn). PinChargeLauncher
 * styles and opens it and, when it closes, re-reads the user's pin from the server.
 */
public class AdPopcornHelper {
    public static void showOfferWall(Context context) {
        PinChargeLauncher.showOfferWall(context);
    }
}
