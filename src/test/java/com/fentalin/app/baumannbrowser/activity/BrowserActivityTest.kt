/*
 * Tests BrowserActivity's web view against a SQLite database of domain lists. The COOKIE,
 * JAVASCRIPT and REMOTE tables feed static stores that decide per URL whether cookies are
 * accepted, JavaScript runs and network images load. Other cases cover removing and adding
 * domains, the download dialog and DownloadManager request, SSL error and permission dialogs, and
 * the intent filter for browsable web links. Dialogs are driven by clicking a button on the latest
 * AlertDialog and idling the main looper so their handlers run.
 */
package com.fentalin.app.baumannbrowser.activity

import android.app.AlertDialog
import android.app.DownloadManager
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.net.http.SslCertificate
import android.net.http.SslError
import android.view.Gravity
import android.webkit.CookieManager
import android.webkit.PermissionRequest
import android.webkit.SslErrorHandler
import app.browser.BrowserTask
import app.browser.web.CookieStore
import app.browser.web.JavascriptStore
import app.browser.web.RemoteStore
import app.db.DatabaseHelper
import app.feedback.DialogClickListener
import com.fentalin.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BrowserActivityTest {
    /**
     * A null url leaves the intent without data; otherwise the url is parsed into its data Uri.
     */
    private fun launch(url: String? = null): BrowserActivity =
        Robolectric.buildActivity(BrowserActivity::class.java, Intent().setData(url?.let(Uri::parse))).setup().get()

    private fun click(button: Int) {
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(button).performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Opens its own helper on the same file name and version, so it reads what the stores wrote.
     * Rows come back sorted because DOMAIN is the orderBy argument, and generateSequence stops at
     * the first failed moveToNext.
     */
    private fun rows(a: Context, table: String): List<String> {
        val db = DatabaseHelper(a, "Airbeambr.db", null, 4)
        val c = db.readableDatabase.query(table, arrayOf("DOMAIN"), null, null, null, null, "DOMAIN")
        val out = generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
        c.close(); db.close()
        return out
    }

    @Test
    fun storesLoadTheirTablesMatchByHostAndRemoveDomains() {
        val db = DatabaseHelper(RuntimeEnvironment.getApplication(), "Airbeambr.db", null, 4).writableDatabase
        // Seeds one domain per table before launch, so the stores must load them from the database
        // when the activity starts.
        for ((t, d) in listOf("COOKIE" to "cookie.org", "JAVASCRIPT" to "script.net", "REMOTE" to "img.com")) {
            db.insert(t, null, ContentValues().apply { put("DOMAIN", d) })
        }
        db.close()
        val a = launch("https://www.cookie.org/?s=script.net")
        assertEquals("https://www.cookie.org/?s=script.net", shadowOf(a.webView).lastLoadedUrl)
        assertTrue(CookieManager.getInstance().acceptCookie() && !a.webView.settings.javaScriptEnabled)
        // Images stay blocked because the page host is not under img.com.
        assertTrue(a.webView.settings.blockNetworkImage)
        assertTrue(CookieStore.matches("https://www.cookie.org/a"))
        // Matching is by host: a subdomain of cookie.org counts, but the same text in another
        // host's query or path does not.
        assertFalse(CookieStore.matches("https://x.io/?q=cookie.org") || CookieStore.matches("https://x.io/cookie.org/"))
        // notcookie.org ends with the same text but is not a subdomain, so a match must fall on a
        // dot boundary. A null URL matches nothing.
        assertFalse(CookieStore.matches("https://notcookie.org/") || CookieStore.matches(null))
        assertTrue(JavascriptStore.matches("http://script.net") && !JavascriptStore.matches("http://cookie.org"))
        assertTrue(RemoteStore.matches("http://cdn.img.com/p.png") && !RemoteStore.matches(null))
        // The REMOTE set may be filled after launch returns. The test polls it under the set's own
        // lock for up to 5 seconds before asserting.
        val deadline = System.currentTimeMillis() + 5000
        while (synchronized(RemoteStore.remoteSet) { "img.com" !in RemoteStore.remoteSet } && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertTrue(synchronized(RemoteStore.remoteSet) { "img.com" in RemoteStore.remoteSet })

        // removeDomain must clear both the in-memory rule and the table row; the matches calls and
        // the empty row lists below check both.
        a.cookieStore.removeDomain("cookie.org")
        a.javascriptStore.removeDomain("script.net")
        a.remoteStore.removeDomain("img.com")
        assertFalse(CookieStore.matches("https://www.cookie.org/a") || JavascriptStore.matches("http://script.net") || RemoteStore.matches("http://img.com"))
        assertEquals(emptyList<String>(), rows(a, "COOKIE") + rows(a, "JAVASCRIPT") + rows(a, "REMOTE"))

        // Sends the positive button (-1) to a listener wrapping a JAVASCRIPT task. The padded
        // domain must be stored trimmed and take effect at once.
        DialogClickListener(2, BrowserTask(a, "JAVASCRIPT", " added.org ")).onClick(AlertDialog.Builder(a).create(), -1)
        assertEquals(listOf("added.org"), rows(a, "JAVASCRIPT"))
        assertTrue(JavascriptStore.matches("https://added.org/x"))
    }

    @Test
    fun downloadRequestShowsDialogAndOkEnqueuesDownload() {
        val a = launch()
        // The filename comes from the Content-Disposition header, which gives the dialog title
        // Download - report.pdf.
        shadowOf(a.webView).downloadListener.onDownloadStart("https://files.test/get?id=1", "UA", "attachment; filename=\"report.pdf\"", "application/pdf", 10)
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("Download - report.pdf", shadowOf(dialog).title.toString())
        assertEquals(Gravity.BOTTOM, dialog.window!!.attributes.gravity)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        val dm = shadowOf(a.getSystemService(DownloadManager::class.java))
        assertEquals(1, dm.requestCount)
        val req = shadowOf(dm.getRequest(0))
        assertEquals(Uri.parse("https://files.test/get?id=1"), req.uri)
        assertEquals("report.pdf", req.title.toString())
        // The request keeps the original URI, with the header's filename as both title and the
        // last part of the destination path.
        assertTrue(req.destination.toString().endsWith("Download/report.pdf"))

        // After enqueueing, a further dialog appears, and its positive button opens the system
        // downloads list.
        val prompt = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(a).nextStartedActivity.action)

        // For a blob: URL, confirming must only show the download_unsupported toast. requestCount
        // staying at 1 shows nothing new was enqueued.
        shadowOf(a.webView).downloadListener.onDownloadStart("blob:https://files.test/1", "UA", null, "image/png", 1)
        click(DialogInterface.BUTTON_POSITIVE)
        assertEquals(a.getString(R.string.download_unsupported), ShadowToast.getTextOfLatestToast())
        assertEquals(1, dm.requestCount)
    }

    @Test
    fun webLinksOpenTheBrowser() {
        // Resolving with MATCH_DEFAULT_ONLY means BrowserActivity must declare a browsable https
        // VIEW filter that also carries the DEFAULT category.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://a.test/")).addCategory(Intent.CATEGORY_BROWSABLE)
        val info = RuntimeEnvironment.getApplication().packageManager.resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY)
        assertEquals(BrowserActivity::class.java.name, info!!.activityInfo.name)
    }

    @Test
    fun menuAddsTheShownHostWhoseRuleAppliesToItsPage() {
        // With about:blank loaded, the first menu item must return false and leave cookies off.
        val a = launch("about:blank")
        val menu = RoboMenu(a).also { a.onCreateOptionsMenu(it) }
        assertFalse(a.onOptionsItemSelected(menu.getItem(0)) || CookieManager.getInstance().acceptCookie())
        a.webView.loadUrl("https://c.test/")
        // After confirmation, item 0 adds the shown host to COOKIE and item 1 adds it to
        // JAVASCRIPT, and each rule applies to the page it was added on.
        a.onOptionsItemSelected(menu.getItem(0))
        click(DialogInterface.BUTTON_POSITIVE)
        assertTrue(CookieManager.getInstance().acceptCookie())
        a.webView.loadUrl("https://j.test/p")
        a.onOptionsItemSelected(menu.getItem(1))
        click(DialogInterface.BUTTON_POSITIVE)
        assertEquals(listOf("c.test", "j.test"), rows(a, "COOKIE") + rows(a, "JAVASCRIPT"))
        // The page ends on j.test, which has a JavaScript rule but no cookie rule, so JavaScript
        // is on and cookies are off.
        assertTrue(a.webView.settings.javaScriptEnabled && !CookieManager.getInstance().acceptCookie())
    }

    @Test
    fun sslErrorOkProceedsAndCancelCancels() {
        val client = shadowOf(launch().webView).webViewClient
        // Each pass uses a new handler that records whether proceed or cancel was called. Positive
        // must proceed and negative must cancel.
        for (button in listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE)) {
            var answer = ""
            val handler = object : SslErrorHandler() {
                override fun proceed() { answer += "proceed" }
                override fun cancel() { answer += "cancel" }
            }
            // The WebView and the certificate are both null; only the handler and the URL are
            // supplied.
            client.onReceivedSslError(null, handler, SslError(SslError.SSL_UNTRUSTED, null as SslCertificate?, "https://bad.test/"))
            click(button)
            assertEquals(if (button == DialogInterface.BUTTON_POSITIVE) "proceed" else "cancel", answer)
        }
    }

    /**
     * A fake request for camera and microphone that records its grant and deny calls.
     */
    class Request : PermissionRequest() {
        var granted: Array<String>? = null
        var denied = false
        override fun getOrigin(): Uri = Uri.parse("https://cam.test/")
        override fun getResources() = arrayOf(RESOURCE_VIDEO_CAPTURE, RESOURCE_AUDIO_CAPTURE)
        override fun grant(resources: Array<String>) { granted = resources }
        override fun deny() { denied = true }
    }

    @Test
    fun permissionDialogGrantsAndDenies() {
        val chrome = shadowOf(launch().webView).webChromeClient
        for (button in listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE)) {
            val r = Request()
            chrome.onPermissionRequest(r)
            (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(button).performClick()
            ShadowLooper.idleMainLooper()
            if (button == DialogInterface.BUTTON_POSITIVE) {
                // Granting must pass exactly the requested resources and never deny.
                assertTrue(r.granted!!.contentEquals(r.resources) && !r.denied)
            } else {
                assertTrue(r.denied); assertNull(r.granted)
            }
        }
        // Cancelling the dialog without pressing any button must also deny.
        val r = Request()
        chrome.onPermissionRequest(r)
        ShadowAlertDialog.getLatestAlertDialog().cancel()
        ShadowLooper.idleMainLooper()
        assertTrue(r.denied)
    }
}
