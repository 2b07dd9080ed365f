/*
 * Stand-in for the IGAWorks AdPOPcorn offer wall (an ad service, not rebuilt here): the offer wall
 * opens nothing and reports that it was closed, on the main thread after the caller's current
 * message, so a listener set right after openOfferWall hears it.
 */
package com.igaworks.adpopcorn;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;

public final class IgawAdpopcorn {
    private static IAdPOPcornEventListener listener;

    private IgawAdpopcorn() {
    }

    public static void openOfferWall(Context context) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.OnClosedOfferWallPage();
            }
        });
    }

    public static void setEventListener(Context context, IAdPOPcornEventListener eventListener) {
        listener = eventListener;
    }
}
