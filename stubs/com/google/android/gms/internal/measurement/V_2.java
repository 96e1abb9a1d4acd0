// Stand-in for the measurement SDK's bundle receiver binder (closed Google internals, not served).
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.RemoteException;

public interface V_2 {
    void a(Bundle bundle) throws RemoteException;
}
