/*
 * Builds Retrofit services for the API interface against apiBaseUrl. The activity and fragment
 * variants first open the host activity's progress dialog and leave closing it to the caller or to
 * AMActivity.onPause. Each call builds a new OkHttpClient with fixed timeouts, body logging in
 * debug builds, and a header interceptor that adds app name, platform, stored app version, and the
 * user's country and gender to every request. The URLs are chosen once from AppSession's debug
 * flag, and they are mutable fields, so changing one affects only services created after the
 * change.
 */
package kr.co.weltalio.amasia.network

import android.os.Build
import app.constants.FlavorConfig
import kr.co.weltalio.amasia.network.api.API
import kr.co.weltalio.amasia.util.AMActivity
import kr.co.weltalio.amasia.util.BaseFragment
import kr.co.weltalio.amasia.util.PrefsManager
import session.AppSession
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.util.concurrent.TimeUnit

object ApiFactory {
    @JvmField val Companion = this // Java callers write ApiFactory.Companion.getApi()
    /**
     * Evaluated once when the object first initializes, so AppSession.instance must be usable
     * before ApiFactory is first touched; amqpServerUrl is a bare host with no scheme or port.
     */
    @JvmField var chatServerUrl = if (AppSession.instance.isDebug) "http://chat.app.example:3001/" else "https://chat2.app.example:3001/"
    @JvmField var apiBaseUrl = if (AppSession.instance.isDebug) "https://api.app.example:3000/" else "https://api2.app.example:3000/"
    @JvmField var amqpServerUrl = if (AppSession.instance.isDebug) "api.app.example" else "api2.app.example"

    fun getCertificationUrl(userId: String): String {
        return apiBaseUrl + "certification/android/" + userId
    }

    /**
     * A getter, so every read builds a fresh client and service; no progress dialog is shown.
     */
    val api: API
        get() = createService(apiBaseUrl, API::class.java) as API

    fun getApiForActivity(activity: AMActivity?): API {
        return if (activity == null)
            api
        else {
            // isDestroyed only exists from API 17, so older devices show the dialog without that
            // check; showProgressDialog also skips finishing activities and an already held
            // dialog.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed)
                activity.showProgressDialog()

            createService(apiBaseUrl, API::class.java) as API
        }
    }

    fun getApiForFragment(fragment: BaseFragment): API {
        // requireActivity throws if the fragment is detached, and the cast below requires the host
        // to be an AMActivity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !fragment.requireActivity().isDestroyed) {
            val activity = fragment.activity as AMActivity?
            activity!!.showProgressDialog()
        }

        return createService(apiBaseUrl, API::class.java) as API
    }
    fun create(fragment: BaseFragment): API = getApiForFragment(fragment) // Java callers write ApiFactory.INSTANCE.create(fragment)

    /**
     * Connect timeout is 6 s and read timeout is 3 s. Logging is added before the header
     * interceptor, so the logged request lacks the app headers.
     */
    private fun createService(baseUrl: String, cls: Class<*>): Any {

        val logging = HttpLoggingInterceptor()
        logging.setLevel(
                if (AppSession.instance.isDebug) HttpLoggingInterceptor.Level.BODY
                else HttpLoggingInterceptor.Level.NONE
        )

        val httpClient = OkHttpClient.Builder()
        httpClient.connectTimeout(6, TimeUnit.SECONDS)
        httpClient.readTimeout(3, TimeUnit.SECONDS)
        httpClient.addInterceptor(logging)
        httpClient.addInterceptor { chain -> appHeaderInterceptor(chain) }

        val builder = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())

        // Returns Any; callers cast the result to the requested interface.
        return builder.build().create(cls)
    }

    @Throws(IOException::class)
    private fun appHeaderInterceptor(chain: Interceptor.Chain): Response {
        // Any failure reading APP_VERSION, not only a missing key, falls back to 93.
        var version: Int
        try {
            version = PrefsManager.getInstance().getInt2("APP_VERSION")
        } catch (e: Exception) {
            e.printStackTrace()
            // Fall back to a default version when the stored one cannot be read
            version = 93
        }

        // header() replaces any existing value of the same name; with no user in the session, lang
        // and gender are sent empty.
        val request = chain.request().newBuilder()
                .header("app", AppSession.APP_NAME)
                .header("platform", FlavorConfig.getAndroidAppName())
                .header("app_version", version.toString())
                .header("lang", AppSession.instance.user?.country ?: "")
                .header("gender", AppSession.instance.user?.gender?.toString() ?: "")
                .build()
        return chain.proceed(request)
    }
}
