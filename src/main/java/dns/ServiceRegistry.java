/*
 * Wraps a JmDNS instance to register service types and to request service info through questions
 * built as ServiceInfo.
 */
package dns;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

public class ServiceRegistry {
    public JmDNS jmdns;

    public ServiceRegistry(JmDNS jmdns) {
        this.jmdns = jmdns;
    }

    public void ensureReady() {
        // A null jmdns would make register and send throw NullPointerException, so callers check
        // here first.
        if (jmdns == null) throw new IllegalStateException("mDNS is not started");
    }

    public void register(String type) {
        jmdns.registerServiceType(type);
    }

    public Object buildQuestion(String type, String name, String subtype) {
        return ServiceInfo.create(type, name, subtype, 0, "");
    }

    public void send(Object question) {
        // The question must come from buildQuestion, or this cast throws ClassCastException.
        ServiceInfo info = (ServiceInfo) question;
        jmdns.requestServiceInfo(info.getType(), info.getName());
    }
}
