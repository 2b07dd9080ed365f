package kr.co.weltalio.amasia.util;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

/**
 * Base of the app's background tasks, with a helper for delayed UI work.
 */
public abstract class BaseTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /**
     * Runs runnable on the main thread after delayMillis, unless the activity is finishing by
     * then.
     */
    public static void runDelayed(final AMActivity activity, int delayMillis, final Runnable runnable) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    runnable.run();
                }
            }
        }, delayMillis);
    }
}
