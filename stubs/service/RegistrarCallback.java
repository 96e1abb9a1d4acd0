// Stand-in for WhisperLink's ServiceDiscoveryCb.Iface (Fire TV SDK, not served): what the registrar reports.
package service;

import org.apache.thrift.TException;

public interface RegistrarCallback {
    void serviceAdded(Device device, ServiceDescription desc, String connector) throws TException;

    void serviceRemoved(Device device, ServiceDescription desc, String connector) throws TException;

    void searchComplete(String query) throws TException;

    void discoveryComplete(String query) throws TException;
}
