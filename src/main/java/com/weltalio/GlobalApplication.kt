package com.weltalio

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.ahing.korean.R
import com.google.firebase.FirebaseApp
import kr.co.weltalio.amasia.main.chatlist.chatroom.ChatRoomActivity
import kr.co.weltalio.amasia.util.PrefsManager
import kr.co.weltalio.amasia.util.dialog.BasicDialogFactory
import session.AppSession
import java.lang.ref.WeakReference

/**
 * The application: keeps which activity is in front, and handles what the session guards report
 * (another device logged in, the account suspended) and the chat room a push asked for.
 */
class GlobalApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        // what Firebase's own init provider does when the library manifests are merged
        FirebaseApp.initializeApp(this)
        PrefsManager.getInstance().setContext(this)
    }

    companion object {
        private var instance: GlobalApplication? = null

        /** The resumed activity; null while the app is in the background. */
        private var resumed: WeakReference<Activity>? = null

        /** Set when a guard fired in the background; MainActivity handles it on its next resume. */
        @JvmField
        var pendingDuplicateLogin = false

        @JvmField
        var pendingSuspended = false

        @JvmStatic
        fun requireInstance(): GlobalApplication =
            instance ?: throw IllegalStateException("GlobalApplication is not created yet")

        @JvmStatic
        fun getContext(): Context = requireInstance().applicationContext

        @JvmStatic
        fun getCurrentActivity(): Activity? = resumed?.get()

        @JvmStatic
        fun getCurrentActivityName(): String = getCurrentActivity()?.javaClass?.simpleName ?: ""

        @JvmStatic
        fun setResumedActivity(activity: Activity) {
            resumed = WeakReference(activity)
        }

        @JvmStatic
        fun markResumed(activity: Activity) = setResumedActivity(activity)

        @JvmStatic
        fun markBackground() {
            resumed = null
        }

        @JvmStatic
        fun isForeground(): Boolean = getCurrentActivity() != null

        /** Ends the session, forgets the saved login and starts the app again from its launcher. */
        @JvmStatic
        fun logoutToIntro(): Boolean {
            AppSession.getInstance().logout()
            restart()
            return true
        }

        /** Another device logged in with this account: tell the user, then log out. */
        @JvmStatic
        fun onDuplicateLoginDetected() {
            onMainThread {
                val activity = getCurrentActivity()
                if (activity == null) {
                    pendingDuplicateLogin = true
                } else {
                    BasicDialogFactory.showMessage(activity, activity.getString(R.string.force_logout_text))
                        .setRightListener { logoutToIntro() }
                        .show()
                }
            }
        }

        /**
         * The account was suspended: the session ends but the saved login stays, so the launcher
         * logs in again and shows the suspension screen with the server's details.
         */
        @JvmStatic
        fun onSuspendedDetected() {
            onMainThread {
                if (getCurrentActivity() == null) {
                    pendingSuspended = true
                } else {
                    AppSession.getInstance().clear()
                    restart()
                }
            }
        }

        /** Opens the chat room a push asked for (AppSession.pendingChatRoom), from [activity] or the one in front. */
        @JvmStatic
        @JvmOverloads
        fun openChatScreen(activity: Activity? = null) {
            onMainThread {
                val partnerId = AppSession.getInstance().pendingChatRoom
                val host = activity ?: getCurrentActivity()
                if (partnerId != null && host != null) {
                    AppSession.getInstance().chatSenderId = null
                    ChatRoomActivity.start(host, partnerId)
                }
            }
        }

        private fun restart() {
            val context = requireInstance()
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }

        private fun onMainThread(action: () -> Unit) {
            if (Looper.myLooper() == Looper.getMainLooper()) action() else Handler(Looper.getMainLooper()).post(action)
        }
    }
}
