package app.feedback

import android.content.Context
import android.os.Build
import android.os.Handler
import android.util.Log
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import app.callback.ResponseCallback
import app.logging.Logger
import app.network.HttpRequestTask
import app.tasks.DeferredTask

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
        val feedbackFragment: FeedbackFragment = this.fragment
        when (this.kind) {
            0 -> {
                val systemService: Any? = feedbackFragment.requireActivity().getSystemService("input_method")
                (systemService as InputMethodManager).hideSoftInputFromWindow(feedbackFragment.requireView().windowToken, 0)
            }
            else -> {
                val selectedProblems: ArrayList<String> = feedbackFragment.selectedProblems
                if (selectedProblems.isEmpty()) {
                    val context: Context? = feedbackFragment.context
                    if (context != null) {
                        Toast.makeText(context, context.getString(2131952287), 1).show()
                    }
                } else if ((feedbackFragment.binding.nameInput as EditText).text.isNullOrBlank()) {
                    (feedbackFragment.binding.nameInput as EditText).requestFocus()
                    (feedbackFragment.binding.nameInput as EditText).setError(feedbackFragment.getString(2131952224))
                } else if ((feedbackFragment.binding.emailInput as EditText).text.isNullOrEmpty() || !Patterns.EMAIL_ADDRESS.matcher((feedbackFragment.binding.emailInput as EditText).text).matches()) {
                    (feedbackFragment.binding.emailInput as EditText).requestFocus()
                    (feedbackFragment.binding.emailInput as EditText).setError(feedbackFragment.getString(2131952222))
                } else if ((feedbackFragment.binding.descriptionInput as EditText).text.isNullOrBlank()) {
                    (feedbackFragment.binding.descriptionInput as EditText).requestFocus()
                    (feedbackFragment.binding.descriptionInput as EditText).setError(feedbackFragment.getString(2131952223))
                } else {
                    val logger: Logger? = Logger.instance
                    if (logger != null) {
                        val email: String = (feedbackFragment.binding.emailInput as EditText).text.toString()
                        val problemText: String = (feedbackFragment.binding.descriptionInput as EditText).text.toString()
                        val userName: String = (feedbackFragment.binding.nameInput as EditText).text.toString()
                        val uploadUrl: String = logger.uploadUrl + URLEncoder.encode(email, "UTF-8") + "&pos=" + problemText.length
                        Log.d("Logger", "logging for user " + email + " problem description " + problemText)
                        try {
                            val fileInputStream: FileInputStream = logger.contentResolver.openInputStream(logger.logFileUri) as FileInputStream
                            val byteArrayOutputStream = ByteArrayOutputStream()
                            val gzipOutputStream: OutputStream = GZIPOutputStream(byteArrayOutputStream)
                            // Copies the log file into the compressed stream
                            var readCount = 1
                            while (readCount > 0) {
                                val available: Int = fileInputStream.available()
                                val buffer = ByteArray(available)
                                readCount = fileInputStream.read(buffer, 0, available)
                                gzipOutputStream.write(buffer)
                            }
                            fileInputStream.close()
                            val callback = ResponseCallback(4)
                            val manufacturer: String? = Build.MANUFACTURER
                            var report: String = logger.header + "User name: " + userName + "\n"
                            report = report + "email: " + email + "\n"
                            report = report + "problem list:\n"
                            for (index in 0 until selectedProblems.size) {
                                report = report + selectedProblems[index] + "\n"
                            }
                            gzipOutputStream.write((report + "\n\n\n***** User description: *****\n" + problemText).toByteArray())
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
                    (feedbackFragment.binding.thankYouLayout as ConstraintLayout).setVisibility(0)
                    Handler().postDelayed(DeferredTask(5, feedbackFragment), 2000L)
                }
            }
        }
    }
}
