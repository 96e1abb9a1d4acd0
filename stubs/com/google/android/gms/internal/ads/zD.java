// Stand-in for the ads SDK's bundled media load listener (closed internals, not served).
package com.google.android.gms.internal.ads;

import A.I0_2;

import java.io.IOException;

public interface zD {
    void a(int windowIndex, OE period, HE info, I0_2 data, IOException error, boolean canceled);
}
