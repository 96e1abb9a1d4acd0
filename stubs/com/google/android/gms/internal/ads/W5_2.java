// Stand-in for the ads SDK's cache-entry future (closed internals, not served).
package com.google.android.gms.internal.ads;

public class W5_2 extends gd {
}
