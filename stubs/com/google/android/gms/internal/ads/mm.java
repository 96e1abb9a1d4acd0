// Stand-in for the ads SDK's bundled audio sink listener call (closed internals, not served).
package com.google.android.gms.internal.ads;

public class mm implements Runnable {
    public final Gn listener;
    public final OD config;

    public mm(Gn listener, OD config, int kind) {
        this.listener = listener;
        this.config = config;
    }

    @Override
    public void run() {
        listener.onAudioTrackReleased(config);
    }
}
