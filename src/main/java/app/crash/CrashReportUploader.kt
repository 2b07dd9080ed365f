/*
 * Uploads stored crash reports in one batch. Files named error_log_ followed by digits and .json
 * in the report directory are parsed, invalid ones are dropped, and the rest are sorted, with up
 * to 1000 sent as error_reports. The sent reports are removed only after a successful response.
 * saveErrorReport writes a new report and swallows any failure.
 */
package app.crash

import androidx.annotation.RestrictTo
import app.reports.ReportUtils
import com.facebook.GraphRequest
import com.facebook.FacebookSdk
import com.facebook.GraphResponse
import java.io.File
import org.json.JSONArray
import org.json.JSONException

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object CrashReportUploader {
    @JvmStatic
    fun uploadIfInitialized() {
        if (FacebookSdk.isInitialized()) {
            uploadErrorReports()
        }
    }

    @JvmStatic
    fun listErrorReportFiles(): Array<File> {
        // With no report directory there is nothing to list, so an empty array is returned.
        val file = ReportUtils.getReportDir() ?: return emptyArray<File>()
        return file.listFiles { _, name ->
            Regex(String.format("^%s[0-9]+.json$", "error_log_")).matches(name)
        }
    }

    @JvmStatic
    fun saveErrorReport(str: String?) {
        try {
            ErrorReport(str).save()
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun uploadErrorReports() {
        if (com.facebook.internal.Utility.isDataProcessingRestricted()) {
            return
        }

        val files = listErrorReportFiles()

        val validReports = ArrayList<ErrorReport>()
        for (file in files) {
            val report = ErrorReport(file)
            if (report.isValid) {
                validReports.add(report)
            }
        }
        validReports.sortWith(Comparator { o1, o2 -> o1.compareTo(o2) })

        val errorReports = JSONArray()
        var i = 0
        // At most 1000 reports go in one batch; any beyond that stay on disk for a later upload.
        while (i < validReports.size && i < 1000) {
            errorReports.put(validReports[i])
            i++
        }

        ReportUtils.sendReports(
            "error_reports", errorReports,
            object : GraphRequest.Callback {
                override fun onCompleted(response: GraphResponse) {
                    try {
                        // A missing success field throws JSONException, which is caught, so the
                        // reports are kept.
                        if (null == response.error
                            && response.jsonObject.getBoolean("success")
                        ) {
                            // Only as many reports as were sent are removed, following the same
                            // sorted order used to fill the batch.
                            for (report in validReports.take(errorReports.length())) {
                                report.remove()
                            }
                            // Successfully uploaded reports.
                        }
                    } catch (e: JSONException) {
                        // Swallow.
                    }
                }
            })
    }
}
