/*
 * Defers a property query on the analytics data store until call runs, on whichever thread invokes
 * it. Each branch first calls prepare on the owner's service, then reads its store and runs
 * checkComponent on it before querying with the three strings in order.
 */
package app.cast;

import java.util.concurrent.Callable;

public final class DeferredCall implements Callable {
    public final int kind;
    public final String first;
    public final String second;
    public final String third;
    public final ServiceBridge owner;

    public DeferredCall(ServiceBridge owner, String first, String second, String third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.owner = owner;
    }

    @Override
    public final Object call() {
        // Kinds 0 and 2 query user properties; kind 1 and every other value query conditional
        // properties.
        switch (this.kind) {
            case 0: {
                ServiceBridge bridge = this.owner;
                bridge.service.prepare();
                DataStore store = bridge.service.store;
                AnalyticsService.checkComponent(store);
                return store.queryUserProperties(this.first, this.second, this.third);
            }
            case 1: {
                ServiceBridge bridge = this.owner;
                bridge.service.prepare();
                DataStore store = bridge.service.store;
                AnalyticsService.checkComponent(store);
                return store.queryConditionalProperties(this.first, this.second, this.third);
            }
            case 2: {
                ServiceBridge bridge = this.owner;
                bridge.service.prepare();
                DataStore store = bridge.service.store;
                AnalyticsService.checkComponent(store);
                return store.queryUserProperties(this.first, this.second, this.third);
            }
            default: {
                ServiceBridge bridge = this.owner;
                bridge.service.prepare();
                DataStore store = bridge.service.store;
                AnalyticsService.checkComponent(store);
                return store.queryConditionalProperties(this.first, this.second, this.third);
            }
        }
    }
}
