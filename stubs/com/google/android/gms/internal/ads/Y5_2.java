// Stand-in for the ads SDK's cache-entry result (closed internals, not served).
package com.google.android.gms.internal.ads;

public class Y5_2 {
    public final X5_2 stream;
    public final boolean k;
    public final boolean g;
    public final long size;
    public final boolean f;

    public Y5_2(X5_2 stream, boolean k, boolean g, long size, boolean f) {
        this.stream = stream;
        this.k = k;
        this.g = g;
        this.size = size;
        this.f = f;
    }
}
