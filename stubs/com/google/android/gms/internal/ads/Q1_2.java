// Stand-in for the ads SDK's app open ad loader (closed internals, not served): logs the load it is asked for.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

import app.ads.RequestParams;

public class Q1_2 {
    public final Context context;
    public final String adUnitId;
    public final RequestParams params;
    public final hl callback;

    public Q1_2(Context context, String adUnitId, RequestParams params, hl callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.params = params;
        this.callback = callback;
    }

    public void a() {
        Log.d("Ads", "AppOpenAd.load " + adUnitId);
    }
}
