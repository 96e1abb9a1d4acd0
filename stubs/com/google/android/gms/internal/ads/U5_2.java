// Stand-in for the ads SDK's cache-service binder proxy (closed internals, not served).
package com.google.android.gms.internal.ads;

import android.os.IBinder;

public class U5_2 extends f5_2 {
    public U5_2(IBinder remote, String descriptor) {
        super(remote, descriptor, 0);
    }
}
