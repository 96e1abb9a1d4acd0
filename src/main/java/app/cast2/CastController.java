/*
 * Listens for Cast sessions and connects them to the current CastRenderer. When a session starts
 * while playRequested is set, it attaches the renderer's progress listener and loads the
 * renderer's URI. When a session ends with restartPending set, it selects the renderer's route
 * again. onStopped marks the renderer stopped. renderer and the two flags must be set before the
 * session event arrives for these paths to run.
 */
package app.cast2;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import logging.Logger;

import org.jupnp.support.model.TransportState;

import renderers.RendererManager;

/**
 * Google Cast session glue: a started session loads the renderer's URI and reports progress to
 * it; a session ended for a restart selects the renderer's route again.
 */
public class CastController implements SessionManagerListener {
    public static CastController instance;
    public CastContext castContext;
    public SessionManager sessionManager;
    public CastRenderer renderer;
    public RemoteMediaClient remoteMediaClient;
    public boolean playRequested;
    public boolean restartPending;

    public CastController(CastContext castContext) {
        this.castContext = castContext;
        this.sessionManager = castContext.getSessionManager();
        // Registering in the constructor means session events reach this controller from the
        // moment it is created.
        this.sessionManager.addSessionManagerListener(this);
    }

    @Override
    public void onSessionStarted(CastSession session, String sessionId) {
        Logger.log("CastController", "session started " + sessionId);
        remoteMediaClient = session.getRemoteMediaClient();
        // Reads renderer once into a local so a concurrent change cannot separate the check from
        // its use.
        CastRenderer castRenderer = renderer;
        if (castRenderer == null || !playRequested) {
            return;
        }
        // Cleared before loading so a later session start does not load the same URI again.
        playRequested = false;
        // Progress updates arrive every 1000 ms.
        remoteMediaClient.addProgressListener(castRenderer.progressListener, 1000);
        remoteMediaClient.load(new MediaInfo.Builder(castRenderer.currentUri).setContentType("video/mp2t").build());
    }

    @Override
    public void onSessionEnded(CastSession session, int error) {
        Logger.log("CastController", "session ended " + error);
        remoteMediaClient = null;
        if (restartPending && renderer != null) {
            restartPending = false;
            renderer.mediaRouter.selectRoute(renderer.selectedRoute);
        }
    }

    public void onStopped() {
        CastRenderer castRenderer = renderer;
        String stopped = TransportState.STOPPED.getValue();
        // Compares case-insensitively and notifies the manager only when the state actually
        // changes, so repeated stop results send a single notification.
        if (castRenderer != null && !stopped.equalsIgnoreCase(castRenderer.transportState)) {
            castRenderer.transportState = stopped;
            RendererManager.getInstance().notifyStateChanged();
        }
    }
}
