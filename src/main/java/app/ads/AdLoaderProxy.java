/*
 * Client side of IAdLoader: each method packs its arguments into a Parcel and sends it under a
 * numbered code that must match the same case in AdLoaderStub's switch, 1 to 5.
 */
package app.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.f5_2;
import com.google.android.gms.internal.ads.h5_2;

public final class AdLoaderProxy extends f5_2 implements IAdLoader {
    public AdLoaderProxy(IBinder iBinder, String descriptor, int i) {
        super(iBinder, descriptor, i);
    }

    @Override
    public void loadAd(AdRequestParcel params) {
        Parcel parcel = R0();
        h5_2.c(parcel, params);
        H2(1, parcel);
    }

    @Override
    public void loadAdWithRetries(AdRequestParcel params, int i) {
        Parcel parcel = R0();
        h5_2.c(parcel, params);
        parcel.writeInt(i);
        H2(5, parcel);
    }

    @Override
    public String getErrorMessage() {
        return readString(2);
    }

    @Override
    public boolean isReady() {
        Parcel reply = call(3);
        // Any nonzero int counts as ready; the stub writes 1 for true and 0 for false.
        boolean ready = reply.readInt() != 0;
        reply.recycle();
        return ready;
    }

    @Override
    public String getMediatorName() {
        return readString(4);
    }

    private String readString(int code) {
        Parcel reply = call(code);
        String text = reply.readString();
        // The reply is recycled only after its string has been read out of it.
        reply.recycle();
        return text;
    }

    /**
     * Wraps RemoteException in an unchecked exception, so the IAdLoader getters need no throws
     * clause.
     */
    private Parcel call(int code) {
        try {
            return Y1(code, R0());
        } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
        }
    }
}
