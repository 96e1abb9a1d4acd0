/*
 * Checks, by object identity and by shared output, that differently named holders reach the same
 * things. Every preference holder must be the very instance PreferenceManager gives by default.
 * Every listed logger must append to the file of app.logging.Logger.instance, and both raw readers
 * must give identical text.
 */
package prefs

import android.preference.PreferenceManager
import com.fentalin.app.R
import helpers.RawResourceReader
import logging.AppLogger
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import preferences.AppPreferences
import utilities.ResourceUtils
import java.io.File

/** The names the code uses for one preference store, one file logger and one raw-resource reader. */
@RunWith(RobolectricTestRunner::class)
class JoinsTest {
    private val ctx = RuntimeEnvironment.getApplication()

    @Test
    fun preferenceHoldersShareTheApplicationPreferences() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(ctx)
        for (holder in listOf(PreferencesHolder.preferences, SharedPreferencesHelper.sharedPreferences, AppPrefs.preferences,
                app.prefs.PreferencesHolder.preferences, AppPreferences.prefs)) assertSame(prefs, holder)
        // INSTALL_TIME is absent at first, so 0 is expected. A value written straight into the
        // default preferences must then be read back by AppPreferences.
        assertEquals(0L, SharedPreferencesHelper.getInstallTime())
        prefs.edit().putLong("INSTALL_TIME", 42L).commit()
        assertEquals(42L, AppPreferences.getInstallTime())
    }

    @Test
    fun everyLoggerNameAppendsToTheFeedbackLogFile() {
        // A fresh AppLogger is installed first, so every later log call writes through it.
        AppLogger.instance = AppLogger(ctx)
        AppLogger.log("t1", "a")
        logging.Logger.log("t2", "b")
        app.logging.AppLog.log("t3", "c")
        app.log.DebugLog.log("t4", "d")
        util.Logger.debug("t5", "e")
        // The count is appended to the builder's text, so "f" and 1 must appear as "t6: f1".
        debug.DebugLog.appendAndLog(StringBuilder("f"), 1, "t6")
        val text = File(app.logging.Logger.instance.logFileUri.path!!).readText()
        for (line in listOf("t1: a", "t2: b", "t3: c", "t4: d", "t5: e", "t6: f1")) assertTrue(line, text.contains(line))
    }

    @Test
    fun rawReadersReadTheSameResourceAndAnswerNullForAMissingOne() {
        val alias = RawResourceReader.read(ctx, R.raw.alias, 5)
        assertEquals(ResourceUtils.readRawResource(ctx, R.raw.alias, 5), alias)
        // The alias resource is JSON, and AFTT must map to FIRETVDIAL. Resource id 0 gives null
        // rather than an exception.
        assertEquals("FIRETVDIAL", JSONObject(alias!!).getString("AFTT"))
        assertNull(RawResourceReader.read(ctx, 0, 5))
    }
}
