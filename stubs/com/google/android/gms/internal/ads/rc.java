// Stand-in for the ads SDK's rewarded ad loader (closed internals, not served): logs the load it is asked for.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

import app.ads.RequestParams;

public class rc {
    public final Context context;
    public final String adUnitId;

    public rc(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void b(RequestParams params, hl callback) {
        Log.d("Ads", "RewardedAd.load " + adUnitId);
    }
}
