/*
 * Tests validation and upload in FeedbackFragment. open adds the fragment to a plain
 * FragmentActivity, and fill enters name, email and description and then presses send. Sends with
 * no problem picked, a blank name, a malformed or empty email, or a blank description are blocked
 * by a toast or a field error; a valid send posts a gzipped report to the UPLOAD_URL preference,
 * shows a thank-you view and then removes the fragment.
 */
package app.feedback

import android.preference.PreferenceManager
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.logging.Logger
import com.sun.net.httpserver.HttpServer
import logging.AppLogger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream

@RunWith(RobolectricTestRunner::class)
class FeedbackFragmentTest {
    private val f = FeedbackFragment()
    private var server: HttpServer? = null

    @After
    fun stop() { server?.stop(0) }

    private fun open(): FragmentActivity {
        val a = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        a.supportFragmentManager.beginTransaction().add(android.R.id.content, f).addToBackStack(null).commit()
        ShadowLooper.idleMainLooper()
        val list = f.binding.problemList
        // Without an explicit measure and layout the list has no child views, so pick would find
        // no checkbox to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 1000)
        return a
    }

    private fun fill(name: String, email: String, text: String) {
        f.binding.nameInput.setText(name); f.binding.emailInput.setText(email); f.binding.descriptionInput.setText(text)
        f.binding.sendButton.performClick()
    }

    private fun pick() = (f.binding.problemList.getChildAt(0) as CheckBox).performClick()

    @Test
    fun eachInvalidFieldStopsTheSend() {
        val a = open()
        fill("Ann", "ann@example.com", "text")
        // With no problem picked yet, send shows a toast instead of a field error.
        assertEquals(f.getString(2131952287), ShadowToast.getTextOfLatestToast())
        pick()
        assertEquals(listOf(f.getString(2131952446)), f.selectedProblems)
        fill("  ", "ann@example.com", "text")
        assertEquals(f.getString(2131952224), f.binding.nameInput.error)
        fill("Ann", "ann@", "text")
        assertEquals(f.getString(2131952222), f.binding.emailInput.error)
        fill("Ann", "", "text")
        assertEquals(f.getString(2131952222), f.binding.emailInput.error)
        fill("Ann", "ann@example.com", " ")
        assertEquals(f.getString(2131952223), f.binding.descriptionInput.error)
        assertEquals(View.GONE, f.binding.thankYouLayout.visibility)
        // Clicking the same checkbox a second time unselects it.
        pick()
        assertTrue(f.selectedProblems.isEmpty())
        // Replacing the fragment and popping back recreates its view, and the problem options must
        // still number seven.
        a.supportFragmentManager.beginTransaction().replace(android.R.id.content, Fragment()).addToBackStack(null).commit()
        ShadowLooper.idleMainLooper()
        a.supportFragmentManager.popBackStackImmediate()
        assertEquals(7, f.problemOptions.size)
    }

    @Test
    fun validSendPostsGzippedReportAndLogAndClosesTheScreen() {
        var query = ""; var type = ""; var body = ByteArray(0)
        val got = CountDownLatch(1)
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // Records the query, content type and body of the upload, answers 200 with ok and
            // releases the latch.
            createContext("/") { x ->
                query = x.requestURI.rawQuery; type = x.requestHeaders.getFirst("Content-Type"); body = x.requestBody.readBytes()
                x.sendResponseHeaders(200, 2); x.responseBody.use { it.write("ok".toByteArray()) }
                got.countDown()
            }
            start()
        }
        val a = open()
        // Installs a fresh AppLogger for this application, so the marker line logged next ends up
        // in the uploaded log.
        AppLogger.instance = AppLogger(a.application)
        Logger.log("Test", "marker line")
        // The URL ends in email=, and the sender is expected to append the URL-encoded email, with
        // @ becoming %40, followed by a pos parameter.
        PreferenceManager.getDefaultSharedPreferences(a).edit().putString("UPLOAD_URL", "http://127.0.0.1:${server!!.address.port}/up?email=").commit()
        pick()
        fill("Ann", "ann@example.com", "It stutters")
        assertTrue(got.await(5, TimeUnit.SECONDS))
        assertEquals("email=ann%40example.com&pos=11", query)
        assertEquals("application/zip", type)
        // The body is gzip data despite the application/zip type: it holds the log, then the user
        // block with the picked problem, and ends with the description.
        val text = GZIPInputStream(body.inputStream()).readBytes().decodeToString()
        assertTrue(text.contains("Test: marker line"))
        assertTrue(text.contains("User name: Ann\nemail: ann@example.com\nproblem list:\n" + f.getString(2131952446) + "\n"))
        assertTrue(text.endsWith("***** User description: *****\nIt stutters"))
        val log = File(a.filesDir, "app.log")
        val end = System.currentTimeMillis() + 5000
        // The upload's answer is written to app.log from another thread, so the file is polled for
        // up to five seconds.
        while (!log.readText().contains("upload answered 200: ok") && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue(log.readText().contains("upload answered 200: ok"))
        assertEquals(View.VISIBLE, f.binding.thankYouLayout.visibility)
        // The thank-you view is showing; after two more seconds of looper time the fragment must
        // have removed itself, leaving the container empty.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertFalse(f.isAdded)
        assertNull(a.supportFragmentManager.findFragmentById(android.R.id.content))
    }
}
