/*
 * Sets up install-service discovery on the registrar and reports the devices already known.
 * initRegistrarListener runs after InstallTask has filled callbackHandler, discoveryCallback and
 * the listener's handler. It opens a registrar connection, registers the InstallRegistrarListener
 * found among the handler's callbacks, and starts a search over every connector except "tcomm". It
 * then passes each known device with a usable route to DiscoveryCallback.onServiceAdded. The
 * connection is closed in finally whether or not setup succeeds, and lock is held during
 * registration and the initial report.
 */
package app.install;

import android.util.Log;

import callback.CallbackHandler;
import callback.ServiceCallback;
import discovery.DiscoveryCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.thrift.TException;

import platform.WhisperLinkUtil;
import platform.RegistrarConnection;
import platform.SearchFilter;
import service.Device;
import service.RegistrarClient;

public abstract class InstallRegistrarManager {

    /**
     * Held while the handler's callbacks are read, the listener is registered and the initial
     * devices are reported.
     */
    public static final Object lock = new Object();
    public static CallbackHandler callbackHandler;

    // Callback for callers to discover clients
    public static DiscoveryCallback discoveryCallback;

    // Registrar search filter
    public static SearchFilter searchFilter;

    public static final SharedListener sharedListener = new SharedListener();

    public static void initRegistrarListener() {
        RegistrarConnection registrarHandle = null;
        // Only TException is caught here; any other exception from the registrar calls leaves the
        // method once finally has closed the connection.
        try {
            registrarHandle = WhisperLinkUtil.connectToRegistrar();
            RegistrarClient registrarService = (RegistrarClient) registrarHandle.getClient();

            if (callbackHandler != null) {
                synchronized (lock) {
                    Iterator iterator = callbackHandler.callbacks.iterator();
                    ServiceCallback listener;
                    // Picks the first callback whose class is exactly InstallRegistrarListener. listener
                    // is null if there is none.
                    while (true) {
                        if (iterator.hasNext()) {
                            listener = (ServiceCallback) iterator.next();
                            if (listener.getClass() != InstallRegistrarListener.class) {
                                continue;
                            }
                        } else {
                            listener = null;
                        }
                        break;
                    }
                    registrarService
                            .registerCallback(((InstallRegistrarListener) listener).handler);

                    Log.i("InstallRegistrarManager", "initRegistrarListener - searchAll");
                    List<String> connectors = registrarService.getConnectorIds();
                    if (connectors != null) {

                        connectors.remove("tcomm");
                    } else {
                        // When the registrar returns no connector ids, searchAll gets an empty
                        // list.
                        connectors = new ArrayList<>();
                    }

                    registrarService.searchAll(null, connectors, false);

                    // notifying clients of already discovered devices
                    ArrayList<Device> initialClients = filterRoutedDevices(registrarService, searchFilter);
                    for (Device device : initialClients) {
                        try {
                            DiscoveryCallback callback = discoveryCallback;
                            InstallRoute route = new InstallRoute(device);
                            // If discoveryCallback is null, getClass() throws
                            // NullPointerException, which the catch below logs for that device
                            // before the loop moves on.
                            callback.getClass();
                            DiscoveryCallback.onServiceAdded(route);
                        } catch (Exception e) {
                            Log.e("InstallRegistrarManager", "Exception in client discovery callback", e);
                        }
                    }
                    Log.i("InstallRegistrarManager", "Number of initial devices supporting:" + initialClients.size());
                }
            } else {
                Log.e("InstallRegistrarManager", "initRegistrar - CallbackHandler was null");
            }
        } catch (TException e) {
            Log.e("InstallRegistrarManager", "TException connecting to registrar", e);
        } finally {
            if (registrarHandle != null) {
                registrarHandle.close();
            }
        }
    }

    /**
     * Keeps a device only if its routes map is non-null, non-empty and not just "cloud". For
     * example, {cloud} is dropped, {cloud, inet} and {inet} are kept, and a null or empty map is
     * dropped.
     */
    public static ArrayList<Device> filterRoutedDevices(RegistrarClient registrarService, SearchFilter filter) {
        List<Device> clients = registrarService.getKnownDevices(filter);
        ArrayList<Device> clientsWithRoutes = new ArrayList<>();
        for (Device device : clients) {
            HashMap routes = device.routes;
            if (routes != null) {
                Log.d("InstallRegistrarManager", "device=" + device.id + " routes=" + routes.keySet().toString());
                if (routes.size() > 0) {
                    if (!routes.containsKey("cloud") || routes.size() != 1) {
                        clientsWithRoutes.add(device);
                    }
                }
            }
        }
        return clientsWithRoutes;
    }
}
