// Stand-in for the ads SDK's binder stub base (closed internals, not served): checks the interface token and
// hands each call to f4.
package com.google.android.gms.internal.ads;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class g5_2 extends Binder implements IInterface {
    public g5_2(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > LAST_CALL_TRANSACTION) return super.onTransact(code, data, reply, flags);
        data.enforceInterface(getInterfaceDescriptor());
        return f4(code, data, reply);
    }

    public abstract boolean f4(int code, Parcel data, Parcel reply) throws RemoteException;
}
