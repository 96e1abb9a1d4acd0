/*
 * Callback interface that hands back one boolean result through onLaunchResult.
 */
package app.cast2;

public interface BooleanCallback {
    void onLaunchResult(boolean flag);
}
