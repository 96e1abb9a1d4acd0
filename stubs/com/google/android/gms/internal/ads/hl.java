// Stand-in for the ads SDK's ad load callback base (closed internals, not served).
package com.google.android.gms.internal.ads;

public abstract class hl {
}
