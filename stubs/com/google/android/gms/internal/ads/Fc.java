// Stand-in for a merged factory of Google's closed internals (not served): keeps the providers it was given.
package com.google.android.gms.internal.ads;

public class Fc {
    public final Object[] providers;
    public final int kind;
    public final boolean flag;
    public Object x;

    public Fc(Object executor, Object store, Object scheduler, Object guard, int kind, boolean flag) {
        this.providers = new Object[] {executor, store, scheduler, guard};
        this.kind = kind;
        this.flag = flag;
    }
}
