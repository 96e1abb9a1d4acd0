// Stand-in for a closed datatransport factory (the backend registry; Google internals, not served).
package com.google.android.gms.common.internal;

import inject.ValueProvider;

public final class w_2 implements ValueProvider {
    public final ValueProvider context;
    public final ValueProvider creationContext;

    public w_2(ValueProvider context, ValueProvider creationContext, int kind) {
        this.context = context;
        this.creationContext = creationContext;
    }

    @Override
    public Object get() {
        return this;
    }
}
