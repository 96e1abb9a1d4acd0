/*
 * Packs measurement data into Bundles and passes them to a V_2 receiver's a method, logging a
 * warning instead of throwing when that call raises RemoteException; sendBytes wraps a byte array
 * under the "bytes" key and goes through send.
 */
package util;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.internal.measurement.V_2;

import java.util.List;

public class MeasurementUtils {
    public final Object core;

    public MeasurementUtils(Object core) {
        this.core = core;
    }

    public static Bundle propertiesToBundle(List properties) {
        Bundle bundle = new Bundle();
        if (properties != null) {
            for (Object item : properties) {
                Bundle row = (Bundle) item;
                // Each list item must be a Bundle with name and value strings; a later row with
                // the same name overwrites an earlier one, and a null list yields an empty Bundle.
                bundle.putString(row.getString("name"), row.getString("value"));
            }
        }
        return bundle;
    }

    public void sendBytes(V_2 receiver, byte[] bytes) {
        Bundle bundle = new Bundle();
        bundle.putByteArray("bytes", bytes);
        send(receiver, bundle);
    }

    public void send(V_2 receiver, Bundle bundle) {
        try {
            receiver.a(bundle);
        } catch (RemoteException e) {
            Log.w("MeasurementUtils", "Could not answer the bundle receiver", e);
        }
    }
}
