// Stand-in for the ads SDK's interstitial ad loader (closed internals, not served): logs the load it is asked for.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

import app.ads.RequestParams;
import app.task.InterstitialLoadCallback;

public class C9_2 {
    public final Context context;
    public final String adUnitId;

    public C9_2(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void c(RequestParams params, InterstitialLoadCallback callback) {
        Log.d("Ads", "InterstitialAd.load " + adUnitId);
    }
}
