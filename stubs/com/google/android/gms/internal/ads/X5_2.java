// Stand-in for the ads SDK's cache-entry stream (closed internals, not served): a pushback stream of its client.
package com.google.android.gms.internal.ads;

import java.io.InputStream;
import java.io.PushbackInputStream;

public class X5_2 extends PushbackInputStream {
    public final cq owner;

    public X5_2(cq owner, InputStream in) {
        super(in);
        this.owner = owner;
    }
}
