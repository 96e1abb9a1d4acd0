/*
 * Callback that delivers an integer status code through onStatusCode.
 */
package app.cast2;

public interface IntStatusListener {
    void onStatusCode(int status);
}
