/*
 * Base fragment that binds ButterKnife views once the host activity is created. Its
 * progress-dialog calls are forwarded to the host when it is an AMActivity and do nothing with any
 * other host or none. onFirstLoad and onLeave are empty hooks for subclasses.
 */
package kr.co.weltalio.amasia.util

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import butterknife.ButterKnife

open class BaseFragment : Fragment() {

    protected fun logDebug(msg: String?) {
        Log.d(javaClass.name, msg!!)
    }

    protected fun logError(msg: String?) {
        Log.e(javaClass.name, msg!!)
    }

    open fun onFirstLoad() {}

    open fun onLeave() {}

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // view!! requires onCreateView to have returned a view.
        ButterKnife.bind(this, view!!)

        logDebug("onCreate Fragment")
    }

    /**
     * Opens the host's loading variant, not its plain progress dialog.
     */
    fun showProgressDialog() {
        val activity = activity
        if (activity is AMActivity) {
            val amActivity = activity as AMActivity
            amActivity.showLoadingDialog()
        }
    }

    fun hideProgressDialog() {
        val activity = activity
        if (activity is AMActivity) {
            val amActivity = activity as AMActivity
            amActivity.dismissProgressDialog()
        }
    }

    fun dismissProgressDialog() {
        val activity = activity
        if (activity is AMActivity) {
            val amActivity = activity as AMActivity
            amActivity.dismissProgressDialog()
        }
    }

    fun hideLoading() = dismissProgressDialog()
}
