/*
 * Forwards error logging to AdLog.error with the same message and throwable.
 */
package adlog;

public class AdLogger {
    public static void logError(String message, Throwable error) {
        AdLog.error(message, error);
    }
}
