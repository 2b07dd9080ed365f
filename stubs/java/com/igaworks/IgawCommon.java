/*
 * Stand-in for the IGAWorks analytics SDK (ad service, not served here): it keeps the session
 * state and user id the app reports and sends nothing anywhere.
 */
package com.igaworks;

import android.app.Activity;

public final class IgawCommon {
    private static String userId;
    private static boolean sessionOpen;

    private IgawCommon() {
    }

    public static void startSession(Activity activity) {
        sessionOpen = true;
    }

    public static void endSession() {
        sessionOpen = false;
    }

    public static void setUserId(Activity activity, String id) {
        userId = id;
    }
}
