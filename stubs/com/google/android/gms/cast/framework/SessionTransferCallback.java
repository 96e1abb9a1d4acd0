// Stand-in for the Google Cast SDK's SessionTransferCallback.
package com.google.android.gms.cast.framework;

public abstract class SessionTransferCallback {
    public void onTransferring(int transferType) {
    }
}
