// Stand-in for the ads SDK's cache-service connection (closed internals, not served).
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public class S5_2 {
    private final IInterface service;
    private final boolean secondary;

    public S5_2(IInterface service, boolean secondary) {
        this.service = service;
        this.secondary = secondary;
    }

    public IInterface getService() {
        return service;
    }

    public boolean b() {
        return secondary;
    }
}
