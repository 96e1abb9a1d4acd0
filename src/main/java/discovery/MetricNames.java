package discovery;

public class MetricNames {
    /**
     * Metric name: the prefix followed by the transport's simple class name.
     */
    public static String forTransport(Object transport, String prefix) {
        return prefix + transport.getClass().getSimpleName();
    }
}
