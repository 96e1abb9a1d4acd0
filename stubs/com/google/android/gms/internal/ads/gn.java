// Stand-in for an ads SDK helper (closed internals, not served): logs the call.
package com.google.android.gms.internal.ads;

import android.util.Log;

public class gn {
    public static void c(Rp rp, Lp lp, tm value) {
        Log.d("Ads", "gn.c " + rp + " " + lp + " " + value);
    }
}
