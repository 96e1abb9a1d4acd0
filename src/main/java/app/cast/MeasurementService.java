/*
 * Remote interface for querying user properties by app or by origin, getting trigger URIs and
 * serializing an event; every call may throw RemoteException.
 */
package app.cast;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.List;

public interface MeasurementService {
    List getUserProperties(String appId, String name, boolean includeInternal, AppInfo appInfo) throws RemoteException;

    List getUserPropertiesForOrigin(String appId, String origin, String name, boolean includeInternal) throws RemoteException;

    List getTriggerUris(Bundle params, AppInfo appInfo) throws RemoteException;

    byte[] bundleEvent(Event event, String appId) throws RemoteException;
}
