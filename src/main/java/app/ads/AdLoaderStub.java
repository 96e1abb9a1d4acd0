/*
 * Receiving side of IAdLoader, registered under the descriptor passed to super. f4 decodes each
 * numbered call, runs the matching abstract method that a subclass implements, and writes any
 * result into the reply.
 */
package app.ads;

import android.os.Parcel;

import com.google.android.gms.internal.ads.g5_2;
import com.google.android.gms.internal.ads.h5_2;

public abstract class AdLoaderStub extends g5_2 implements IAdLoader {
    public AdLoaderStub() {
        super("com.google.android.gms.ads.internal.client.IAdLoader");
    }

    @Override
    public final boolean f4(int code, Parcel parcel, Parcel parcel2) {
        switch (code) {
            case 1:
                AdRequestParcel request = (AdRequestParcel) h5_2.a(parcel, AdRequestParcel.CREATOR);
                h5_2.b(parcel);
                loadAd(request);
                // The no-exception status is written before any result value, because Android's
                // Parcel reply layout puts the status first.
                parcel2.writeNoException();
                return true;
            case 2:
                String msg = getErrorMessage();
                parcel2.writeNoException();
                parcel2.writeString(msg);
                return true;
            case 3:
                boolean ready = isReady();
                parcel2.writeNoException();
                parcel2.writeInt(ready ? 1 : 0);
                return true;
            case 4:
                String name = getMediatorName();
                parcel2.writeNoException();
                parcel2.writeString(name);
                return true;
            case 5:
                AdRequestParcel retryRequest = (AdRequestParcel) h5_2.a(parcel, AdRequestParcel.CREATOR);
                // The request is read before the int, the same order in which the proxy writes
                // them.
                int i = parcel.readInt();
                h5_2.b(parcel);
                loadAdWithRetries(retryRequest, i);
                parcel2.writeNoException();
                return true;
            default:
                return false;
        }
    }
}
