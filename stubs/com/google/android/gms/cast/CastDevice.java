// Stand-in for the Google Cast SDK's CastDevice: a Chromecast described by strings kept in a MediaRouter route's extras.
package com.google.android.gms.cast;

import android.os.Bundle;

public class CastDevice {
    private static final String KEY = "com.google.android.gms.cast.EXTRA_CAST_DEVICE.";
    private final String deviceId;
    private final String friendlyName;
    private final String modelName;
    private final String host;

    public CastDevice(String deviceId, String friendlyName, String modelName, String host) {
        this.deviceId = deviceId;
        this.friendlyName = friendlyName;
        this.modelName = modelName;
        this.host = host;
    }

    /**
     * This stub reads four strings under prefixed keys and needs the id key to be present, whereas
     * the Cast SDK keeps the whole device as one Parcelable in the extras.
     */
    public static CastDevice getFromBundle(Bundle extras) {
        if (extras == null || extras.getString(KEY + "id") == null) return null;
        return new CastDevice(extras.getString(KEY + "id"), extras.getString(KEY + "name"), extras.getString(KEY + "model"), extras.getString(KEY + "host"));
    }

    public void putInBundle(Bundle extras) {
        extras.putString(KEY + "id", deviceId);
        extras.putString(KEY + "name", friendlyName);
        extras.putString(KEY + "model", modelName);
        extras.putString(KEY + "host", host);
    }

    public String getDeviceId() { return deviceId; }
    public String getFriendlyName() { return friendlyName; }
    public String getModelName() { return modelName; }
    public String getHost() { return host; }
}
