/*
 * Holds the AnalyticsService it connects to.
 */
package app.cast;

public class ServiceBridge {
    public final AnalyticsService service;

    public ServiceBridge(AnalyticsService service) {
        this.service = service;
    }
}
