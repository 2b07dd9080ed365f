package app.reports

import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphRequestBatch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File

/**
 * Where error reports wait for upload (a directory in the app's cache), and their upload to the
 * Facebook app's instruments edge.
 */
object ReportUtils {
    private const val REPORT_DIR = "instrument"
    private const val INSTRUMENTS_PATH = "%s/instruments"

    /**
     * The report directory, made on first use; null when it cannot be made.
     */
    @JvmStatic
    fun getReportDir(): File? {
        val dir = File(FacebookSdk.getApplicationContext().cacheDir, REPORT_DIR)
        return if (dir.exists() || dir.mkdirs()) dir else null
    }

    /**
     * Posts all reports as one JSON text under key in a GraphRequest batch; callback gets the
     * answer. Nothing is sent when there are no reports.
     */
    @JvmStatic
    fun sendReports(key: String, reports: JSONArray, callback: GraphRequest.Callback) {
        if (reports.length() == 0) return
        val params = JSONObject()
        try {
            params.put(key, reports.toString())
        } catch (e: JSONException) {
            return
        }
        val request = GraphRequest.newPostRequest(null,
                String.format(INSTRUMENTS_PATH, FacebookSdk.getApplicationId()), params, callback)
        GraphRequest.executeBatchAsync(GraphRequestBatch(request))
    }
}
