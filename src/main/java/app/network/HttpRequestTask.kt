/*
 * Sends one HTTP request on a new thread, using the url, method, optional body and content type
 * set beforehand. It reports the status code and response text to the callback on that background
 * thread.
 */
package app.network

import app.callback.ResponseCallback
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class HttpRequestTask {
    var callback: ResponseCallback? = null
    var url: String = ""
    var httpMethod: String = "GET"
    var postBody: ByteArray? = null
    var contentType: String? = null

    /**
     * Each call starts a separate thread that reads the fields when it runs, so set them before
     * calling execute.
     */
    fun execute() = Thread { send() }.start()

    private fun send() {
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = httpMethod
            contentType?.let { connection.setRequestProperty("Content-Type", it) }
            postBody?.let { body ->
                connection.doOutput = true
                // Fixed-length mode sends the exact byte count as Content-Length instead of
                // buffering the whole body.
                connection.setFixedLengthStreamingMode(body.size)
                connection.outputStream.use { it.write(body) }
            }
            val code = connection.responseCode
            // Codes of 400 and above read the error stream, which can be null, so the body passed
            // on may be null.
            val answer = (if (code < 400) connection.inputStream else connection.errorStream)?.bufferedReader()?.use { it.readText() }
            connection.disconnect()
            callback?.onResponse(code, answer)
        } catch (e: IOException) {
            // Failures, including a malformed URL, report code -1 with the exception text as the
            // body.
            callback?.onResponse(-1, e.toString())
        }
    }
}
