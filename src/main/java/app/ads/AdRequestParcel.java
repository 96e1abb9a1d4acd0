/*
 * Wraps a Bundle of extras so it can cross process boundaries as a Parcelable; the bundle is the
 * only thing written to the parcel and read back.
 */
package app.ads;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class AdRequestParcel implements Parcelable {
    public final Bundle extras;

    public AdRequestParcel(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(extras);
    }

    public static final Creator<AdRequestParcel> CREATOR = new Creator<AdRequestParcel>() {
        @Override
        public AdRequestParcel createFromParcel(Parcel in) {
            // Reads the bundle with this class's loader so that custom Parcelable values inside it
            // can be rebuilt.
            return new AdRequestParcel(in.readBundle(AdRequestParcel.class.getClassLoader()));
        }

        @Override
        public AdRequestParcel[] newArray(int size) {
            return new AdRequestParcel[size];
        }
    };
}
