package logging

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Sends a non-fatal report to Crashlytics; without an initialised Firebase app it only logs. */
object CrashLogger {
    @JvmStatic
    fun report(throwable: Throwable) {
        try {
            FirebaseCrashlytics.getInstance().recordException(throwable)
        } catch (e: IllegalStateException) {
            Log.w("CrashLogger", "Crashlytics not available: " + throwable.message)
        }
    }
}
