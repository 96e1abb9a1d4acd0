// Stand-in for WhisperLink's Log utility (Fire TV SDK, not served): logs through android.util.Log.
package link;

import device.Device;

public class Log {
    public static void error(String tag, String message, Throwable error) {
        android.util.Log.e(tag, message, error);
    }

    public static void debug(String tag, String message, Throwable error) {
        android.util.Log.d(tag, message, error);
    }

    public static void info(String tag, String message, Throwable error) {
        android.util.Log.i(tag, message, error);
    }

    public static void metric(String name, int kind, double value) {
        android.util.Log.v("Metrics", name + " kind=" + kind + " value=" + value);
    }

    public static String describe(Device device) {
        return String.valueOf(device);
    }
}
