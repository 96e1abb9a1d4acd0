/*
 * Abstract base on CoreHolder that also keeps, in a public field, the AnalyticsRuntime handed to
 * the superclass constructor.
 */
package app.core;

import app.cast.AnalyticsRuntime;
import app.cast.CoreHolder;

public abstract class RuntimeComponent extends CoreHolder {
    public final AnalyticsRuntime runtime;

    protected RuntimeComponent(AnalyticsRuntime runtime) {
        super(runtime);
        this.runtime = runtime;
    }
}
