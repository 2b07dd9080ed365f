package app.crash

import app.reports.ReportUtils
import org.json.JSONException
import org.json.JSONObject
import java.io.File

/**
 * One error report: its message and the time it was made (seconds), kept as
 * error_log_<id>.json in the report directory until it is uploaded. toString() gives the JSON
 * that is saved and sent.
 */
class ErrorReport : Comparable<ErrorReport> {
    private val filename: String
    private var errorMessage: String? = null
    private var timestamp: Long? = null

    constructor(message: String?) {
        timestamp = System.currentTimeMillis() / 1000
        errorMessage = message
        filename = "$FILE_PREFIX${nextFileId()}.json"
    }

    /** Reads a saved report; a file that cannot be read gives an invalid report. */
    constructor(file: File) {
        filename = file.name
        val json = try {
            JSONObject(file.readText())
        } catch (e: Exception) {
            null
        }
        if (json != null) {
            timestamp = json.optLong(PARAM_TIMESTAMP, 0)
            errorMessage = json.optString(PARAM_ERROR_MESSAGE, null)
        }
    }

    val isValid: Boolean
        get() = errorMessage != null && timestamp != null

    fun save() {
        if (!isValid) return
        val dir = ReportUtils.getReportDir() ?: return
        File(dir, filename).writeText(toString())
    }

    fun remove() {
        val dir = ReportUtils.getReportDir() ?: return
        File(dir, filename).delete()
    }

    /** Newest first; a report without a time goes first. */
    override fun compareTo(other: ErrorReport): Int {
        val time = timestamp ?: return -1
        val otherTime = other.timestamp ?: return 1
        return otherTime.compareTo(time)
    }

    override fun toString(): String {
        return try {
            val json = JSONObject()
            timestamp?.let { json.put(PARAM_TIMESTAMP, it) }
            json.put(PARAM_ERROR_MESSAGE, errorMessage)
            json.toString()
        } catch (e: JSONException) {
            super.toString()
        }
    }

    companion object {
        private const val FILE_PREFIX = "error_log_"
        private const val PARAM_TIMESTAMP = "timestamp"
        private const val PARAM_ERROR_MESSAGE = "error_message"

        private var lastFileId = 0L

        @Synchronized
        private fun nextFileId(): Long {
            lastFileId = maxOf(lastFileId + 1, System.currentTimeMillis())
            return lastFileId
        }
    }
}
