// Stand-in for the measurement SDK's AppMeasurementDynamiteService (not served): holds its runtime.
package com.google.android.gms.measurement.internal;

import app.cast.MeasurementCore;

public class AppMeasurementDynamiteService {
    public MeasurementCore a;
}
