/*
 * Concrete MeasurementCore built from a context, with no extra behavior.
 */
package app.cast;

import android.content.Context;

public class AnalyticsRuntime extends MeasurementCore {
    public AnalyticsRuntime(Context context) {
        super(context);
    }
}
