/*
 * Static shortcut that passes log calls to app.logging.Logger.log unchanged.
 */
package logging;

public final class Logger {
    public static void log(String tag, String msg) {
        app.logging.Logger.log(tag, msg);
    }
}
