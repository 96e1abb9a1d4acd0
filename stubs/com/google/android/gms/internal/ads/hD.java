// Stand-in for the ads SDK's bundled media event forwarder (closed internals, not served): b is its owner, whose H
// is the listener.
package com.google.android.gms.internal.ads;

public class hD {
    public hD b;
    public Object H;
}
