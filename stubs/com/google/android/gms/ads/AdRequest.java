// Stand-in for the Google Mobile Ads SDK's AdRequest (not served): the request parameters an ad load sends.
package com.google.android.gms.ads;

import app.ads.RequestParams;

public class AdRequest {
    public final RequestParams params = new RequestParams();

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
