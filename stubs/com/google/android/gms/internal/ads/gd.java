// Stand-in for the ads SDK's settable future (closed internals, not served).
package com.google.android.gms.internal.ads;

import java.util.concurrent.CompletableFuture;

public class gd extends CompletableFuture<Object> {
    public boolean b(Object value) {
        return complete(value);
    }

    public boolean d(Throwable error) {
        return completeExceptionally(error);
    }
}
