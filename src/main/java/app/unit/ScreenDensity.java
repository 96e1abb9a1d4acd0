/*
 * Declares a provider of the screen density as a float.
 */
package app.unit;

public interface ScreenDensity {
    float getDensity();
}
