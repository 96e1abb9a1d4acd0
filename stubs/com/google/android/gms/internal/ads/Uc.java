// Stand-in for an opaque value type of the ads SDK (closed internals, not served).
package com.google.android.gms.internal.ads;

public class Uc {
}
