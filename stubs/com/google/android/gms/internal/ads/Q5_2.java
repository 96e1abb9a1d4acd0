// Stand-in for the ads SDK's cache-entry response parcel (closed internals, not served): the entry's file and
// its flags and size.
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

public class Q5_2 implements Parcelable {
    public final ParcelFileDescriptor file;
    public boolean k;
    public long u;
    private final boolean g;
    private final boolean f;

    public Q5_2(ParcelFileDescriptor file, boolean k, boolean g, long u, boolean f) {
        this.file = file;
        this.k = k;
        this.g = g;
        this.u = u;
        this.f = f;
    }

    public boolean zze() {
        return file != null;
    }

    public ParcelFileDescriptor.AutoCloseInputStream b() {
        return new ParcelFileDescriptor.AutoCloseInputStream(file);
    }

    public boolean zzg() {
        return g;
    }

    public boolean zzf() {
        return f;
    }

    @Override
    public int describeContents() {
        return CONTENTS_FILE_DESCRIPTOR;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(file, flags);
        dest.writeInt(k ? 1 : 0);
        dest.writeInt(g ? 1 : 0);
        dest.writeLong(u);
        dest.writeInt(f ? 1 : 0);
    }

    public static final Creator<Q5_2> CREATOR = new Creator<Q5_2>() {
        @Override
        public Q5_2 createFromParcel(Parcel in) {
            ParcelFileDescriptor file = in.readParcelable(ParcelFileDescriptor.class.getClassLoader());
            return new Q5_2(file, in.readInt() != 0, in.readInt() != 0, in.readLong(), in.readInt() != 0);
        }

        @Override
        public Q5_2[] newArray(int size) {
            return new Q5_2[size];
        }
    };
}
