package app.cast;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.List;

public interface MeasurementService extends G_2 {
    List getTriggerUris(Bundle params, AppInfo appInfo) throws RemoteException;

    byte[] bundleEvent(Event event, String appId) throws RemoteException;
}
