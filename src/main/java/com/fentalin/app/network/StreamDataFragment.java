/*
 * Wraps a byte array without copying it, so later changes to the caller's array show through
 * getData and getLength.
 */
package com.fentalin.app.network;

/** One chunk of the MPEG-TS stream. */
public final class StreamDataFragment {
    private final byte[] data;

    public StreamDataFragment(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public int getLength() {
        return data.length;
    }
}
