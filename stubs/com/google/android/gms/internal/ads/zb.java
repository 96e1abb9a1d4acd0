// Stand-in for the ads SDK's crash reporter (closed internals, not served): logs what it is given.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

public class zb {
    private static final zb INSTANCE = new zb();

    public static zb a(Context context) {
        return INSTANCE;
    }

    public void d(String label, Throwable error) {
        Log.w("Ads", label, error);
    }
}
