/*
 * Static pass-through to Logger.log, so messages reach logcat and, once Logger is set up, the log
 * file.
 */
package app.logging;

public final class AppLog {
    public static void log(String tag, String msg) {
        Logger.log(tag, msg);
    }
}
