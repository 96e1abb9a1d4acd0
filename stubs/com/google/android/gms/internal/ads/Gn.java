// Stand-in for the ads SDK's bundled audio sink listener (closed internals, not served).
package com.google.android.gms.internal.ads;

public interface Gn {
    void onAudioTrackReleased(OD config);
}
