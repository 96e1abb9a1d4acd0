/*
 * Holds a reference to one MeasurementCore.
 */
package app.cast;

public class CoreHolder {
    public final MeasurementCore core;

    public CoreHolder(MeasurementCore core) {
        this.core = core;
    }
}
