// Stand-in for the Cast SDK's internal analytics logger (obfuscated r2_2): logs the event.
package com.google.android.gms.internal.cast;

import android.util.Log;

public class r2_2 {
    public static void a(z1_2 event) {
        Log.d("CastAnalytics", event.name());
    }
}
