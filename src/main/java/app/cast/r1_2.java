package app.cast;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.V_2;

import java.util.List;

import util.MeasurementUtils;

/** MeasurementUtils under the names TcpSocketClient uses, plus user-property rows to a Bundle. */
public class r1_2 extends MeasurementUtils {
    public r1_2(Object core) {
        super(core);
    }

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
        send(receiver, bundle);
    }
}
