/*
 * Interface to an ad manager whose one call returns response info and may throw RemoteException.
 */
package app.ads;

import android.os.RemoteException;

public interface IAdManager {
    AdResponseInfo getResponseInfo() throws RemoteException;
}
