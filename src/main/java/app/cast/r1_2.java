package app.cast;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.internal.measurement.V_2;

import java.util.List;

/** Measurement utils under the names TcpSocketClient uses: user-property rows to a Bundle, and answering a receiver. */
public class r1_2 {
    public static Bundle h0(List properties) {
        Bundle bundle = new Bundle();
        if (properties != null) {
            for (Object item : properties) {
                Bundle row = (Bundle) item;
                bundle.putString(row.getString("name"), row.getString("value"));
            }
        }
        return bundle;
    }

    public void r0(V_2 receiver, Bundle bundle) {
        try {
            receiver.a(bundle);
        } catch (RemoteException e) {
            Log.w("FA", "Error returning bundle value to wrapper", e);
        }
    }
}
