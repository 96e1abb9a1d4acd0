/*
 * Holds a mutable scroll tuning factor that starts at 0.84.
 */
package app.scroll;

public final class ScrollTuning {
    public static float value = 0.84F;
}
