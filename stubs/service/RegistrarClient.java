// Stand-in for the WhisperLink registrar (Fire TV SDK, not served). It holds the devices and services it is
// given (addService/removeService) and reports each change to the registered callbacks over libthrift.
package service;

import android.util.Log;

import device.DiscoveryClient;
import link.ClientConnection;
import platform.SearchFilter;
import transport.Owner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RegistrarClient {
    public final List<String> connectorIds = new CopyOnWriteArrayList<>();
    public final List<CallbackInfo> callbacks = new CopyOnWriteArrayList<>();
    public final List<Object[]> services = new CopyOnWriteArrayList<>();
    public volatile List<String> searchedConnectors;
    public volatile String localDeviceId;

    public void registerCallback(CallbackInfo callback) {
        Log.d("Registrar", "registerCallback " + callback);
        if (callback != null && !callbacks.contains(callback)) callbacks.add(callback);
    }

    public List<String> getConnectorIds() {
        return new ArrayList<>(connectorIds);
    }

    public void searchAll(SearchFilter filter, List<String> connectors, boolean sameAccount) {
        searchedConnectors = new ArrayList<>(connectors);
        Log.d("Registrar", "searchAll " + connectors + " sameAccount=" + sameAccount);
        notifyCallbacks("searchComplete", null, null, filter == null ? "" : filter.serviceId);
    }

    public List<Device> getKnownDevices(SearchFilter filter) {
        List<Device> devices = new ArrayList<>();
        for (Object[] entry : services) {
            Device device = (Device) entry[0];
            boolean match = filter == null || filter.serviceId.equals(((ServiceDescription) entry[1]).serviceId);
            if (match && !devices.contains(device)) devices.add(device);
        }
        return devices;
    }

    public void addService(Device device, ServiceDescription desc, String connector) {
        services.add(new Object[]{device, desc, connector});
        notifyCallbacks("serviceAdded", device, desc, connector);
    }

    public void removeService(Device device, ServiceDescription desc, String connector) {
        for (Object[] entry : services) {
            if (entry[0] == device && entry[1] == desc && connector.equals(entry[2])) services.remove(entry);
        }
        notifyCallbacks("serviceRemoved", device, desc, connector);
    }

    private void notifyCallbacks(String what, Device device, ServiceDescription desc, String text) {
        for (CallbackInfo callback : callbacks) {
            ClientConnection connection = new ClientConnection(callback, new Owner(14));
            try {
                DiscoveryClient client = (DiscoveryClient) connection.open(2000);
                if (what.equals("serviceAdded")) client.serviceAdded(device, desc, text);
                else if (what.equals("serviceRemoved")) client.serviceRemoved(device, desc, text);
                else client.searchComplete(text);
            } catch (Exception e) {
                Log.e("Registrar", what + " not delivered to " + callback, e);
            } finally {
                connection.close();
            }
        }
    }
}
