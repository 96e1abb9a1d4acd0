// Stand-in for the ads SDK's cache-entry request parcel (closed internals, not served).
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

public class T5 implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
