/*
 * Callback that reports whether the receiver app is installed, as a boolean.
 */
package app.cast2;

public interface InstallStatusListener {
    void onInstallStatus(boolean installed);
}
