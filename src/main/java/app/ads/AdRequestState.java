/*
 * Mutable holder of per-request ad data: id sets, extra bundles, a cache map and a queue, with no
 * synchronization of its own.
 */
package app.ads;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public final class AdRequestState {
    public final HashSet pendingIds = new HashSet();
    public final Bundle extras = new Bundle();
    public final HashMap cache = new HashMap();
    public final HashSet seenKeys = new HashSet();
    public final Bundle extrasBundle = new Bundle();
    public final HashSet pendingTokens = new HashSet();
    public final ArrayList queue = new ArrayList();
    /**
     * 60000 ms is 60 seconds; the field is final, so it cannot be changed per request.
     */
    public final int timeoutMillis = 60000;
    public int requestId = -1;
    public boolean loaded = false;
}
