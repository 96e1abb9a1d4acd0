/*
 * Registrar callback that watches for remote devices offering the install service and reports them
 * to the DiscoveryCallback held by InstallRegistrarManager. InstallTask creates it, sets
 * installServiceName and stores the handler from the started callback handler.
 * InstallRegistrarManager then registers that handler with the registrar. Additions are filtered
 * by service id and skip the "tcomm" connector, while removals are filtered by service id only.
 * Each report wraps the device in a new InstallRoute and logs any exception the callback throws
 * instead of letting it escape.
 */
package app.install;

import android.util.Log;

import callback.CallbackBase;
import callback.ServiceCallback;
import discovery.DiscoveryCallback;
import platform.WhisperLinkUtil;
import service.CallbackInfo;
import service.CallbackProcessor;
import service.Device;
import service.RegistrarCallback;
import service.ServiceDescription;

public final class InstallRegistrarListener extends CallbackBase implements RegistrarCallback, ServiceCallback {

    // Service id that discovered services are matched against
    public static String installServiceName;

    /**
     * Assigned by InstallTask after the callback handler starts, and it must be set before
     * InstallRegistrarManager.initRegistrarListener registers it.
     */
    public CallbackInfo handler;

    @Override
    public CallbackProcessor createProcessor() {
        Log.d("InstallServiceListener", "RegistrarCb: create install processor");
        // Incoming calls are dispatched to this object through the processor's target.
        CallbackProcessor processor = new CallbackProcessor(3);
        processor.target = this;
        return processor;
    }

    @Override
    public Object getInterface() {
        return this;
    }

    @Override
    public ServiceDescription getDescription() {
        ServiceDescription desc = new ServiceDescription();
        desc.accessLevel = 0;
        desc.security = 0;
        desc.flags = 0;
        return desc;
    }

    @Override
    public void serviceAdded(Device device, ServiceDescription remoteDesc, String connector) {
        // The local device is ignored for both additions and removals.
        if (WhisperLinkUtil.isLocalDevice(device))
            return;

        if (remoteDesc.serviceId.equals(installServiceName)) {
            // Matches the manager, which removes "tcomm" from the connectors it searches.
            if (!connector.equals("tcomm")) {
                Log.d("InstallServiceListener", "RegistrarCb: install service added - " + device.id + " [" + connector + "]");
                if (InstallRegistrarManager.discoveryCallback != null) {
                    try {
                        InstallRoute route = new InstallRoute(device);
                        // discoveryCallback was null-checked just above; the report itself goes
                        // through the static onServiceAdded, not through this instance.
                        InstallRegistrarManager.discoveryCallback.getClass();
                        DiscoveryCallback.onServiceAdded(route);

                    } catch (Exception e) {
                        Log.e("InstallServiceListener", "Exception in client discovery callback", e);
                    }

                }
            }

        }

    }

    @Override
    public void serviceRemoved(Device device, ServiceDescription remoteDesc, String transportName) {
        if (WhisperLinkUtil.isLocalDevice(device))
            return;

        if (remoteDesc.serviceId.equals(installServiceName)) {
            Log.d("InstallServiceListener", "RegistrarCb: install route removed - " + device.id + " [" + transportName + "] remain routes" + device.routes
                    .toString());
            if (InstallRegistrarManager.discoveryCallback != null) {
                try {
                    InstallRoute route = new InstallRoute(device);
                    InstallRegistrarManager.discoveryCallback.getClass();
                    DiscoveryCallback.onServiceRemoved(route);

                } catch (Exception e) {
                    Log.e("InstallServiceListener", "Exception in client discovery (removed) callback", e);
                }
            }

        }
    }

    @Override
    public void searchComplete(String query) {
        Log.d("InstallServiceListener", "RegistrarCb: search install complete");

    }

    @Override
    public void discoveryComplete(String query) {
        Log.d("InstallServiceListener", "RegistrarCb: install discovery complete");


    }
}
