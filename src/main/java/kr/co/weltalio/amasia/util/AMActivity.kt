/*
 * Base activity for the app's screens. It locks portrait orientation, binds ButterKnife views in
 * setContentView, builds custom action bars, swaps fragments, and holds at most one progress
 * dialog, which onPause dismisses. Location starts at requestLocation: it asks for permissions
 * (request code 1010 comes back through onRequestPermissionsResult and retries), then uses a
 * cached network or GPS fix, or else registers both listeners. A fix from either source goes
 * through forwardLocation to handleLocation, which unregisters both listeners and calls the
 * overridable onLocationResult. A successful video capture result is handed once to the pending
 * UriCallback.
 */
package kr.co.weltalio.amasia.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import com.ahing.korean.R
import com.weltalio.GlobalApplication
import kr.co.weltalio.amasia.util.dialog.ProgressDialog
import media.VideoRecorder

open class AMActivity: AppCompatActivity() {
    /**
     * One-shot: cleared once it receives a capture result, so it must be set again before each
     * capture.
     */
    private var uriCallback: UriCallback? = null
    /**
     * Non-null while a dialog from showLoadingDialog or showProgressDialog is held; this is what
     * stops a second dialog from stacking.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Assigned only by requestLocation after the permission check passes; null before that, which
     * is why onDestroy uses safe calls.
     */
    private var locationManager: LocationManager? = null

    /**
     * Each listener forwards only fixes from its own provider, so the two registrations act as
     * independent sources feeding handleLocation.
     */
    private val networkLocationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            if (location.provider == LocationManager.NETWORK_PROVIDER) {
                forwardLocation(this@AMActivity, location)
            }
        }

        override fun onStatusChanged(s: String, i: Int, bundle: Bundle) {}

        override fun onProviderEnabled(s: String) {}

        override fun onProviderDisabled(s: String) {}
    }

    private val gpsLocationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            if (location.provider == LocationManager.GPS_PROVIDER) {
                forwardLocation(this@AMActivity, location)
            }
        }

        override fun onStatusChanged(s: String, i: Int, bundle: Bundle) {}

        override fun onProviderEnabled(s: String) {}

        override fun onProviderDisabled(s: String) {}
    }

    /**
     * Removes both listeners before reporting, so later fixes stop arriving. It needs
     * locationManager to be set, which requestLocation does before any path can reach here.
     */
    private fun handleLocation(location: Location) {
        val latitude = location.latitude
        val longitude = location.longitude
        locationManager!!.removeUpdates(networkLocationListener)
        locationManager!!.removeUpdates(gpsLocationListener)
        onLocationResult(true, latitude, longitude)
    }

    /**
     * The default only logs "lat,lng" and subclasses override it. On failure it gets success=false
     * with 0.0, 0.0, so check success before using the coordinates.
     */
    protected open fun onLocationResult(success: Boolean, latitude: Double, longitude: Double) {
        logDebug("$latitude,$longitude")
    }

    /**
     * Binding after super means the inflated views exist when ButterKnife looks them up; layouts
     * set through other setContentView overloads are not bound.
     */
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        ButterKnife.bind(this)
    }

    /**
     * Empty hook that onResume calls before super.onResume.
     */
    open fun onPreResume() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == VideoRecorder.REQUEST_VIDEO_CAPTURE && resultCode == Activity.RESULT_OK) {
            // data!! assumes a RESULT_OK capture always returns an Intent; the callback fires once
            // and is then cleared.
            val uri = data!!.data
            if (uriCallback != null) {
                uriCallback!!.onResult(uri)
                uriCallback = null
            }
        }

        // Request code 1008 returns here and skips the superclass handling entirely.
        if (requestCode == 1008) {
            return
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Applies to every subclass and is set right after super.onCreate.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        logDebug("onCreate")
    }

    override fun onDestroy() {
        // The listeners refer to this activity, so pending location updates are removed before it
        // is destroyed.
        locationManager?.removeUpdates(networkLocationListener)
        locationManager?.removeUpdates(gpsLocationListener)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        GlobalApplication.markBackground()
        // Any dialog held across a pause is closed; a screen must show it again after resuming if
        // needed.
        dismissProgressDialog()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // 1010 matches the request made in requestLocation. Any denied permission shows a toast
        // and stops; if all are granted, requestLocation runs again and now passes its check. An
        // empty result, as on a cancelled request, does nothing.
        if (requestCode == 1010) {
            if (grantResults.isNotEmpty()) {
                for (gr in grantResults) {
                    if (gr != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, getString(R.string.permission_denied_gps), Toast.LENGTH_SHORT).show()
                        return
                    }
                }
                requestLocation()
            }
        }
    }

    override fun onResume() {
        // Runs before super.onResume, so subclass preparation happens before the framework resume
        // and before GlobalApplication registration.
        onPreResume()

        super.onResume()
        GlobalApplication.setResumedActivity(this)
    }

    /**
     * msg!! throws on null, so callers of both log methods must pass a non-null message.
     */
    fun logDebug(msg: String?) {
        Log.d(javaClass.getName(), msg!!)
    }

    fun logError(msg: String?) {
        Log.e(javaClass.getName(), msg!!)
    }

    fun hideActionBar() {
        // Throws if the theme provides no support action bar.
        supportActionBar!!.hide()
    }

    open fun setBackActionBarTitle(titleRes: Int) {
        setBackActionBarTitleText(getString(titleRes))
    }

    fun setToolbarTitle(titleRes: Int) = setBackActionBarTitle(titleRes)

    open fun setBackActionBarTitleText(title: String?) {
        // Inflates actionbar_back anew on each call. The listener finishes the activity when any
        // direct Button or ImageButton child is tapped, not only back_button.
        setCustomActionBar(R.layout.actionbar_back, View.OnClickListener { finishOnClick(this@AMActivity, it) })

        val backBtn = supportActionBar!!.customView.findViewById<Button>(R.id.back_button)
        backBtn.text = title
    }

    fun setBackTwoButtonActionBar(
            leftTextRes: Int,
            rightTextRes: Int,
            rightImgRes: Int,
            listener: View.OnClickListener?
    ) = setBackTwoButtonActionBarText(
            getString(leftTextRes),
            rightTextRes,
            rightImgRes,
            listener
    )

    /**
     * rightImgRes 0 hides the right image; for example (text, R.string.x, 0, l) shows only the two
     * texts.
     */
    fun setBackTwoButtonActionBarText(
            leftText: String?,
            rightTextRes: Int,
            rightImgRes: Int,
            listener: View.OnClickListener?
    ) {
        val actionBar = supportActionBar!!
        actionBar.setDisplayShowCustomEnabled(true)
        actionBar.setDisplayShowTitleEnabled(false)

        val inflater = LayoutInflater.from(this)
        val v = inflater.inflate(R.layout.actionbar_back_two_btn, null)
        val leftBtn = v.findViewById<Button>(R.id.back_button)
        val rightImg = v.findViewById<ImageView>(R.id.right_img)
        val rightText = v.findViewById<TextView>(R.id.right_text)

        leftBtn.text = leftText
        rightText.text = getString(rightTextRes)

        if (rightImgRes == 0) {
            rightImg.visibility = View.GONE
        } else {
            rightImg.setImageDrawable(ContextCompat.getDrawable(this, rightImgRes))
        }

        // The first setCustomView attaches v so its parent, assumed to be a Toolbar, exists and
        // its content insets can be zeroed. The second call reapplies v with MATCH_PARENT params
        // so it fills the bar.
        actionBar.setCustomView(v)
        val parent = v.parent as Toolbar
        parent.setContentInsetsAbsolute(0, 0)
        actionBar.setCustomView(v, ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT))

        // Only direct children of the root get the listener; buttons nested inside child layouts
        // are not wired.
        if (listener != null) {
            val root = v as ViewGroup
            val childCount = root.childCount
            for (i in 0 until childCount) {
                val child = root.getChildAt(i)
                if (child is Button || child is ImageButton) {
                    child.setOnClickListener(listener)
                }
            }
        }
    }

    /**
     * Same attach, inset and listener steps as setBackTwoButtonActionBarText, but for any layout.
     */
    fun setCustomActionBar(layoutResId: Int, listener: View.OnClickListener?) {
        val actionBar = supportActionBar!!
        actionBar.setDisplayShowCustomEnabled(true)
        actionBar.setDisplayShowTitleEnabled(false)

        val inflater = LayoutInflater.from(this)
        val v = inflater.inflate(layoutResId, null)
        actionBar.setCustomView(v)
        val parent = v.parent as Toolbar
        parent.setContentInsetsAbsolute(0, 0)
        actionBar.setCustomView(v, ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT))

        if (listener != null) {
            val root = v as ViewGroup
            val childCount = root.childCount
            for (i in 0 until childCount) {
                val child = root.getChildAt(i)
                if (child is Button || child is ImageButton) {
                    child.setOnClickListener(listener)
                }
            }
        }
    }

    /**
     * Requires both fine and coarse permission. Otherwise it requests both with code 1010 and
     * returns, and the flow continues in onRequestPermissionsResult.
     */
    protected fun requestLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager

            val networkEnabled = locationManager!!.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            val gpsEnabled = locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)

            // With both providers off, the caller still gets onLocationResult(false, 0.0, 0.0).
            if (!networkEnabled && !gpsEnabled) {
                Toast.makeText(this, getString(R.string.permission_denied_gps), Toast.LENGTH_SHORT).show()
                onLocationResult(false, 0.0, 0.0)
                return
            }

            val lastNetworkLocation = locationManager!!.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            val lastGpsLocation = locationManager!!.getLastKnownLocation(LocationManager.GPS_PROVIDER)

            // A cached network fix wins over a cached GPS fix; the age of the fix is not checked.
            if (lastNetworkLocation != null) {
                handleLocation(lastNetworkLocation)
            } else if (lastGpsLocation != null) {
                handleLocation(lastGpsLocation)
            } else {
                // With no cached fix, both providers are watched at 100 ms and 1 m intervals until
                // handleLocation removes them.
                locationManager!!.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER, 100, 1f, networkLocationListener
                )
                locationManager!!.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER, 100, 1f, gpsLocationListener
                )
            }
        } else {
            ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                    1010
            )
        }
    }

    /**
     * isReplace true replaces what is in the container, false adds on top. The fragment must be
     * non-null, and nothing is added to the back stack.
     */
    fun replaceFragment(fragment: Fragment?, containerId: Int, isReplace: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
        if (isReplace)
            transaction.replace(containerId, fragment!!)
        else
            transaction.add(containerId, fragment!!)
        transaction.commit()
    }

    /**
     * requestWindowFeature must run before setContentView, so call this first in onCreate.
     */
    fun setNoTitleTranslucent() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }

    fun setUriCallback(uriCallback: UriCallback?) {
        this.uriCallback = uriCallback
    }

    /**
     * Unlike showProgressDialog, this passes true to ProgressDialog and skips the isFinishing
     * check; both do nothing if a dialog is already held.
     */
    fun showLoadingDialog() {
        if (progressDialog == null) {
            val timeStamp = System.currentTimeMillis()

            progressDialog = ProgressDialog(this, true)
            progressDialog!!.show()
        }
    }

    fun showProgressDialog() {
        if (progressDialog == null && !isFinishing) {
            val timeStamp = System.currentTimeMillis()

            progressDialog = ProgressDialog(this)
            progressDialog!!.show()
        }
    }

    /**
     * Does nothing when no dialog is held.
     */
    fun updateLoadingMessage(message: String?) {
        progressDialog?.setMessage(message)
    }

    fun dismissProgressDialog() {
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
            progressDialog = null
        }
    }

    /**
     * Same ordering rule as setNoTitleTranslucent: call it before setContentView.
     */
    fun setFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    /**
     * Receives the Uri from a successful video capture; the Uri is null if the returned Intent
     * carries no data.
     */
    interface UriCallback {
        fun onResult(uri: Uri?)
    }

    companion object {

        /**
         * Shared route from both location listeners into handleLocation.
         */
        fun forwardLocation(activity: AMActivity, location: Location) {
            activity.handleLocation(location)
        }

        /**
         * Click handler for the back action bar; the clicked view is ignored.
         */
        private fun finishOnClick(activity: AMActivity, v: View) {
            activity.finish()
        }
    }
}
