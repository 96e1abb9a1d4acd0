// Stand-in for the Google Cast SDK's SessionManagerListener: session start and end.
package com.google.android.gms.cast.framework;

public interface SessionManagerListener {
    void onSessionStarted(CastSession session, String sessionId);

    void onSessionEnded(CastSession session, int error);
}
