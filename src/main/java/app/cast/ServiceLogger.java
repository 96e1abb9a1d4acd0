/*
 * Two logging channels, error and warning, that each write to the FA tag at their own priority.
 */
package app.cast;

import android.util.Log;

public class ServiceLogger {
    public final Channel error = new Channel(Log.ERROR);
    public final Channel warning = new Channel(Log.WARN);

    public static final class Channel {
        private final int priority;

        Channel(int priority) {
            this.priority = priority;
        }

        public void log(String msg) {
            // Log.println writes at the channel's fixed priority, whichever overload builds the
            // message.
            Log.println(priority, "FA", msg);
        }

        /**
         * Each overload builds the message followed by a colon and its arguments, so log(5,
         * "retry") prints "retry: 5".
         */
        public void log(Object arg, String msg) {
            log(msg + ": " + arg);
        }

        public void logWithCause(Throwable cause, String msg) {
            log(msg + ": " + cause);
        }

        public void log(Object first, Object second, String msg) {
            log(msg + ": " + first + ", " + second);
        }

        public void log(String msg, Object first, Object second, Object third) {
            log(msg + ": " + first + ", " + second + ", " + third);
        }
    }
}
