// Stand-in for the ads SDK's rewarded interstitial ad loader (closed internals, not served): logs the load it is
// asked for.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

import app.ads.RequestParams;

public class wc {
    public final Context context;
    public final String adUnitId;

    public wc(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void b(RequestParams params, hl callback) {
        Log.d("Ads", "RewardedInterstitialAd.load " + adUnitId);
    }
}
