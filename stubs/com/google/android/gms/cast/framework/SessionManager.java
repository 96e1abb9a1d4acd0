// Stand-in for the Google Cast SDK's SessionManager: selecting a MediaRouter route that carries a CastDevice starts
// a session with it; ending the session stops its media.
package com.google.android.gms.cast.framework;

import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class SessionManager {
    private final Set<SessionManagerListener> listeners = new CopyOnWriteArraySet<>();
    private CastSession currentSession;
    private MediaRouter router;

    final MediaRouter.Callback routeCallback = new MediaRouter.Callback() {
        @Override
        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route, int reason) {
            CastDevice device = CastDevice.getFromBundle(route.getExtras());
            if (device == null) return;
            SessionManager.this.router = router;
            startSession(new CastSession(device));
        }
    };

    public void addSessionManagerListener(SessionManagerListener listener) { listeners.add(listener); }

    public CastSession getCurrentSession() { return currentSession; }

    public void startSession(CastSession session) {
        end(true, false);
        currentSession = session;
        // This stub passes the device id as the session id and reports only started and ended,
        // whereas the Cast SDK passes the session's own id and also calls onSessionStarting and
        // onSessionEnding.
        for (SessionManagerListener l : listeners) l.onSessionStarted(session, session.getCastDevice().getDeviceId());
    }

    public void endCurrentSession(boolean stopCasting) {
        end(stopCasting, true);
    }

    private void end(boolean stopCasting, boolean unselect) {
        CastSession session = currentSession;
        if (session == null) return;
        currentSession = null;
        if (stopCasting) session.getRemoteMediaClient().stop();
        if (unselect && router != null) router.unselect(MediaRouter.UNSELECT_REASON_STOPPED);
        for (SessionManagerListener l : listeners) l.onSessionEnded(session, 0);
    }
}
