package app.cast;

import android.os.RemoteException;

import java.util.List;

/** The user-property calls of MeasurementService, under the names TcpSocketClient uses. */
public interface G_2 {
    List V3(String appId, String name, boolean includeInternal, f1_2 appInfo) throws RemoteException;

    List E0(String appId, String origin, String name, boolean includeInternal) throws RemoteException;
}
