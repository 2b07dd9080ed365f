/*
 * Keeps one lazily made wrapper around FirebaseAnalytics and forwards event names to it with no
 * parameters; initialize or getInstance must run before logging.
 */
package app.analytics;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends named app events to Firebase Analytics.
 */
public class EventLogger {
    private static EventLogger instance;

    private final FirebaseAnalytics analytics;

    private EventLogger(Context context) {
        // Only the application context is kept, so the static instance holds no activity.
        analytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
    }

    public static void initialize(Context context) {
        if (instance == null) {
            instance = new EventLogger(context);
        }
    }

    public static EventLogger getInstance(Context context) {
        initialize(context);
        return instance;
    }

    public void logEvent(String name) {
        analytics.logEvent(name, null);
    }
}
