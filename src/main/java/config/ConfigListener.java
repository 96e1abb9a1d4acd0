package config;

import app.ads.AdResponseInfo;

/** Holds the response info of the last ad load. */
public class ConfigListener {
    private AdResponseInfo responseInfo;

    public void setResponseInfo(AdResponseInfo responseInfo) {
        this.responseInfo = responseInfo;
    }
}
