/*
 * Forwards a tag and message unchanged to Logger.log, reaching logcat and the log file.
 */
package app.log;

import app.logging.Logger;

public final class DebugLog {
    public static void log(String tag, String msg) {
        Logger.log(tag, msg);
    }
}
