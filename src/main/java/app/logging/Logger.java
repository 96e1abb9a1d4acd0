/*
 * The static log and error calls reach the file only after some code assigns instance; until then
 * they go to logcat alone. The constructor places the file in the app's private files directory
 * and builds a header of package, version, device and Android release. It then records a first
 * line. write appends one timestamped line per call, synchronized on the instance.
 */
package app.logging;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** Logs to logcat and appends every line to the log file that the feedback screen uploads. */
public class Logger {
    public static Logger instance;
    public final ContentResolver contentResolver;
    public final Uri logFileUri;
    public final String header;
    private final File logFile;
    private final SharedPreferences preferences;

    public Logger(Context context) {
        contentResolver = context.getContentResolver();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        logFile = new File(context.getFilesDir(), "app.log");
        logFileUri = Uri.fromFile(logFile);
        String version = "";
        try {
            // If the package can't be found, the header simply keeps an empty version.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        header = "App: " + context.getPackageName() + " " + version + "\nDevice: " + Build.MANUFACTURER + " " + Build.MODEL
                + "\nAndroid: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")\n";
        // This writes through this object directly, so the first line is recorded even before
        // instance is assigned.
        write("Logger", "log started");
    }

    /** Upload endpoint of the feedback report, a setting (UPLOAD_URL); the e-mail address is appended to it. */
    public String getUploadUrl() {
        return preferences.getString("UPLOAD_URL", "");
    }

    public synchronized void write(String tag, String msg) {
        // Past 1 << 20 = 1,048,576 bytes the file is deleted and the next line starts a fresh one,
        // so older lines are lost, not trimmed.
        if (logFile.length() > 1 << 20) logFile.delete();
        try (FileWriter writer = new FileWriter(logFile, true)) {
            // Each line reads millis tag: message, opened in append mode so earlier lines stay.
            writer.write(System.currentTimeMillis() + " " + tag + ": " + msg + "\n");
        } catch (IOException e) {
            Log.w("Logger", e);
        }
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
        // Reading instance once into a local keeps the null check and the call on the same object,
        // even if instance changes in between.
        Logger logger = instance;
        if (logger != null) logger.write(tag, msg);
    }

    public static void error(String tag, String msg, Throwable error) {
        Log.e(tag, String.valueOf(msg), error);
        Logger logger = instance;
        if (logger != null) logger.write(tag, "ERROR " + msg + (error == null ? "" : " " + error));
    }
}
