package app.ads;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.f5_2;
import com.google.android.gms.internal.ads.h5_2;

public final class AdLoaderProxy extends f5_2 implements IAdLoader {
    public AdLoaderProxy(IBinder iBinder, String descriptor, int i) {
        super(iBinder, descriptor, i);
    }

    /**
     * Sends transaction code 1, which AdLoaderStub.f4 decodes back into loadAd. Both sides must
     * agree on the code and the parcel layout.
     */
    @Override
    public void loadAd(AdRequestParcel params) {
        Parcel parcel = R0();
        h5_2.c(parcel, params);
        H2(1, parcel);
    }
}
