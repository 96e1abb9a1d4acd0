// Stand-in for the Google Cast SDK's CastSession: a session with one Chromecast and its media client.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class CastSession {
    private final CastDevice castDevice;
    private final RemoteMediaClient remoteMediaClient = new RemoteMediaClient();

    public CastSession(CastDevice castDevice) {
        this.castDevice = castDevice;
    }

    public CastDevice getCastDevice() { return castDevice; }
    public RemoteMediaClient getRemoteMediaClient() { return remoteMediaClient; }
}
