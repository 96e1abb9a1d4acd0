// Stand-in for the ads SDK's cache-service client (closed internals, not served): u is its service pool.
package com.google.android.gms.internal.ads;

public class cq {
    public Object u;
}
