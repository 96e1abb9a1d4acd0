package gms;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailabilityLight;

public final class Availability {
    public static final Availability INSTANCE = new Availability();

    public int check(Context context, int minVersion) {
        return GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context, minVersion);
    }
}
