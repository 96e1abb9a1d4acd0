// Stand-in for the ads SDK's bundled audio sink statics (closed internals, not served): the shared release
// executor, its lock and its count of pending releases.
package com.google.android.gms.internal.ads;

import java.util.concurrent.ExecutorService;

public class WD {
    public static final Object Z = new Object();
    public static int b0;
    public static ExecutorService a0;
}
