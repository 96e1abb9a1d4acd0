/*
 * A runtime component guarded by a one-time initialize step. The constructor counts it in the
 * runtime's registeredCount. initialize calls onInitialize once and, only when that returns false,
 * bumps startedCount and marks the module initialized, which ensureInitialized later requires.
 */
package app.cast;

import app.core.RuntimeComponent;

public abstract class InitializableModule extends RuntimeComponent {
    public boolean initialized;

    public final void ensureInitialized() {
        if (this.initialized) {
        } else {
            throw new IllegalStateException("Not initialized");
        }
    }

    public final void initialize() {
        if (this.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        } else {
            // If onInitialize returns true, initialized stays false, so ensureInitialized keeps
            // throwing and initialize may be called again.
            if (!this.onInitialize()) {
                AnalyticsRuntime owner = this.runtime;
                owner.startedCount.incrementAndGet();
                this.initialized = true;
            }
        }
    }

    public abstract boolean onInitialize();

    public InitializableModule(AnalyticsRuntime runtime) {
        super(runtime);
        AnalyticsRuntime owner = this.runtime;
        owner.registeredCount++;
    }
}
