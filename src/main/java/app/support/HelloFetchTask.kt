/*
 * Downloads a JSON document over HTTP on a background thread, maps it to HelloResponse with Gson
 * and passes the result, or null, to the callback on the main thread. doInBackground calls the
 * companion's fetchHelloJson. onPostExecute then reports to CrashLogger and invokes the callback.
 * Network, status and JsonParseException failures all end as a null result rather than an
 * exception.
 */
package app.support

import android.os.AsyncTask
import app.constants.AppFlavor
import com.google.gson.Gson
import com.google.gson.JsonParseException
import kr.co.weltalio.amasia.model.response.HelloResponse
import logging.CrashLogger
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

class HelloFetchTask(private val callback: HelloResultCallback<HelloResponse?>)
    : AsyncTask<String, String, HelloResponse>() {

    companion object HelloDownloader {
        /**
         * Returns null on any non-200 status or exception; it returns a JSONObject only for a 200
         * body that parses as a JSON object.
         */
        fun fetchHelloJson(): JSONObject? {
            var connection: HttpURLConnection? = null
            var reader: BufferedReader? = null
            try {
                val url = URL(buildHelloUrl())
                connection = url.openConnection() as HttpURLConnection
                connection.readTimeout = 50000
                connection.connectTimeout = 5000
                connection.requestMethod = "GET"
                connection.connect()

                if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                    reader = BufferedReader(InputStreamReader(connection.inputStream, "utf8"), 8)
                    val sb = StringBuilder()
                    var line: String?
                    while (reader.readLine().also { line = it } != null) {
                        // After trimIndent removes the literal's indentation and its blank first
                        // and last lines, each appended line ends in a newline.
                        sb.append("""
                                   $line
                                   
                                   """.trimIndent())
                    }
                    return JSONObject(sb.toString())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // The reader is closed before the connection is disconnected, and a close failure
                // is only printed, so disconnect still runs.
                try {
                    reader?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                connection?.disconnect()
            }
            return null
        }

        private fun buildHelloUrl(): String {
            // The dev address is chosen only when the AMASIA_Dev flavor's name equals "ahing";
            // otherwise the amasia.hello.url system property, if set, overrides the default
            // address.
            return if ("ahing" == AppFlavor.AMASIA_Dev.flavorName) {
                "https://hello-config.example/dev-hello.json"
            } else {
                System.getProperty("amasia.hello.url", "https://hello-config.example/hello.json")
            }
        }
    }

    /**
     * The params are ignored; the JSONObject is turned back into text so Gson can map it.
     */
    override fun doInBackground(vararg params: String): HelloResponse? {
        val helloJson = HelloDownloader.fetchHelloJson()
        return if (helloJson != null) {
            try {
                Gson().fromJson(helloJson.toString(), HelloResponse::class.java)
            } catch (e: JsonParseException) {
                e.printStackTrace()
                null
            }
        } else {
            null
        }
    }

    override fun onPostExecute(netVo: HelloResponse?) {
        CrashLogger.report(Throwable("helloResponse is OK"))
        super.onPostExecute(netVo)
        callback.onResult(netVo)
    }
}
