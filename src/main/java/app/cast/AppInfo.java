/*
 * Immutable holder of an app's package name.
 */
package app.cast;

public class AppInfo {
    public final String packageName;

    public AppInfo(String packageName) {
        this.packageName = packageName;
    }
}
