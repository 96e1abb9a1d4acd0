package util;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.internal.measurement.V_2;

public class MeasurementUtils {
    public final Object core;

    public MeasurementUtils(Object core) {
        this.core = core;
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
