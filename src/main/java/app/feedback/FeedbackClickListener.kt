/*
 * Handles two clicks on the feedback screen. Kind 0 hides the soft keyboard, and any other kind
 * validates the form, compresses the app log together with a text report and posts it. Validation
 * stops at the first failed check, in this order: a selected problem, a non-blank name, a
 * well-formed email and a non-blank description. Once all of them pass, the upload uses
 * Logger.instance's URL, log file and header. The thank-you layout is then shown and a
 * DeferredTask is posted two seconds later, whether or not an upload was started.
 */
package app.feedback

import android.content.Context
import android.os.Build
import android.os.Handler
import android.util.Log
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import app.callback.ResponseCallback
import app.logging.Logger
import app.network.HttpRequestTask
import app.tasks.DeferredTask

import com.fentalin.app.R

import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.IOException
import java.io.OutputStream
import java.net.URLEncoder
import java.util.regex.Pattern
import java.util.zip.GZIPOutputStream

// Kind 0 hides the keyboard, any other kind validates the form and sends the report.
class FeedbackClickListener(val fragment: FeedbackFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (this.kind) {
            0 -> {
                val systemService: Any? = fragment.requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE)
                (systemService as InputMethodManager).hideSoftInputFromWindow(fragment.requireView().windowToken, 0)
            }
            else -> {
                val selectedProblems: ArrayList<String> = fragment.selectedProblems
                // An empty selection shows only a toast, and only while the fragment still has a
                // context; no field is marked.
                if (selectedProblems.isEmpty()) {
                    val context: Context? = fragment.context
                    if (context != null) {
                        Toast.makeText(context, context.getString(R.string.error_no_problem), Toast.LENGTH_LONG).show()
                    }
                } else if (fragment.binding.nameInput.text.isNullOrBlank()) {
                    fragment.binding.nameInput.requestFocus()
                    fragment.binding.nameInput.setError(fragment.getString(R.string.error_name))
                } else if (fragment.binding.emailInput.text.isNullOrEmpty() || !Patterns.EMAIL_ADDRESS.matcher(fragment.binding.emailInput.text).matches()) {
                    fragment.binding.emailInput.requestFocus()
                    fragment.binding.emailInput.setError(fragment.getString(R.string.error_email))
                } else if (fragment.binding.descriptionInput.text.isNullOrBlank()) {
                    fragment.binding.descriptionInput.requestFocus()
                    fragment.binding.descriptionInput.setError(fragment.getString(R.string.error_description))
                } else {
                    val logger: Logger? = Logger.instance
                    if (logger != null) {
                        val email: String = fragment.binding.emailInput.text.toString()
                        val problemText: String = fragment.binding.descriptionInput.text.toString()
                        val userName: String = fragment.binding.nameInput.text.toString()
                        val uploadUrl: String = logger.uploadUrl + URLEncoder.encode(email, "UTF-8") + "&pos=" + problemText.length
                        Log.d("Logger", "logging for user " + email + " problem description " + problemText)
                        try {
                            // A missing log file throws FileNotFoundException, an IOException
                            // caught below. A stream that is not a FileInputStream throws
                            // ClassCastException, which that catch does not cover.
                            val fileInputStream: FileInputStream = logger.contentResolver.openInputStream(logger.logFileUri) as FileInputStream
                            val byteArrayOutputStream = ByteArrayOutputStream()
                            val gzipOutputStream: OutputStream = GZIPOutputStream(byteArrayOutputStream)
                            // Copies the log file into the compressed stream
                            var readCount = 1
                            // Each pass reads up to available() bytes into a new buffer of that
                            // size. Once available() is 0, the read asks for 0 bytes, returns 0
                            // and ends the loop.
                            while (readCount > 0) {
                                val available: Int = fileInputStream.available()
                                val buffer = ByteArray(available)
                                readCount = fileInputStream.read(buffer, 0, available)
                                gzipOutputStream.write(buffer)
                            }
                            fileInputStream.close()
                            val callback = ResponseCallback(4)
                            val manufacturer: String? = Build.MANUFACTURER
                            // The report goes into the same gzip stream after the log bytes. The
                            // decompressed body is therefore the log, then the header, name,
                            // email, one line per selected problem, a marker line and the
                            // description, all in UTF-8.
                            var report: String = logger.header + "User name: " + userName + "\n"
                            report = report + "email: " + email + "\n"
                            report = report + "problem list:\n"
                            for (index in 0 until selectedProblems.size) {
                                report = report + selectedProblems[index] + "\n"
                            }
                            gzipOutputStream.write((report + "\n\n\n***** User description: *****\n" + problemText).toByteArray())
                            // Closing writes the gzip trailer into the byte stream, so it must
                            // come before toByteArray, or the body is a truncated archive.
                            gzipOutputStream.close()
                            val byteArray: ByteArray = byteArrayOutputStream.toByteArray()
                            val request = HttpRequestTask()
                            request.callback = callback
                            request.url = uploadUrl
                            request.httpMethod = "POST"
                            request.postBody = byteArray
                            request.contentType = "application/zip"
                            request.execute()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                    fragment.binding.thankYouLayout.setVisibility(View.VISIBLE)
                    // A Handler built without a looper uses the current thread's looper, which is
                    // the main thread during a click, and runs the task after 2000 ms.
                    Handler().postDelayed(DeferredTask(5, fragment), 2000L)
                }
            }
        }
    }
}
