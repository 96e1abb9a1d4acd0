/*
 * Holds the ServiceRegistry used for mDNS, fixed at construction.
 */
package jmdns;

import dns.ServiceRegistry;

public class MdnsManager {
    public final ServiceRegistry registry;

    public MdnsManager(ServiceRegistry registry) {
        this.registry = registry;
    }
}
