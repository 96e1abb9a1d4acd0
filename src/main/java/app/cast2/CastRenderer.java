/*
 * A renderer that plays through Google Cast instead of UPnP actions, and drives the shared
 * CastController singleton. playUri stores the URI and makes this renderer the controller's
 * current one. It then ends any running Cast session, with restartPending set, or selects this
 * renderer's stored route so that a new session starts. refreshTransportState turns the remote
 * media client's player state into a UPnP transport-state string, only for the renderer whose
 * alias matches the controller's, and notifies RendererManager when the string changes. stop asks
 * the remote client to stop, and for the reason "TrialExpired" it sets stopPending.
 * ProgressUpdater later uses that flag to play the trial-expired URI.
 */
package app.cast2;

import android.util.Log;

import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import debug.DebugLog;
import logging.Logger;

import org.jupnp.support.model.TransportState;

import renderers.RendererManager;
import text.StringBuilders;

public final class CastRenderer extends UpnpRenderer {
    public String currentUri;
    /**
     * Router and route used by playUri to start a session when none is running. Both must be set
     * before playUri reaches that branch.
     */
    public MediaRouter mediaRouter;
    public ProgressUpdater progressListener;
    public MediaRouter.RouteInfo selectedRoute;
    /**
     * Set by stop("TrialExpired"). ProgressUpdater clears it once the state reads STOPPED.
     */
    public boolean stopPending;

    @Override
    public final void playUri(String uri) {
        DebugLog.appendAndLog(StringBuilders.of(" trying to play uri", uri, " on device ").append(this.alias).append(" alias "), this.deviceType, "Castrenderer");
        // The URI is stored even when no controller exists and nothing else happens.
        this.currentUri = uri;
        CastController controller = CastController.instance;
        if (controller != null) {
            Logger.log("CastController", "play uri=" + uri);
            // The session manager is fetched lazily from the cast context. If both are null,
            // playUri returns before playRequested is set.
            if (controller.sessionManager == null) {
                CastContext castContext = controller.castContext;
                if (castContext == null) {
                    Logger.log("CastController", "sessionManager and castContext  null");
                    return;
                }
                controller.sessionManager = castContext.getSessionManager();
            }
            controller.playRequested = true;
            SessionManager sessionManager = controller.sessionManager;
            if (sessionManager != null) {
                controller.renderer = this;
                // A running session is ended first; without one the stored route is selected directly
                if (sessionManager.getCurrentSession() != null) {
                    controller.restartPending = true;
                    controller.sessionManager.endCurrentSession(true);
                    return;
                }
                // controller.renderer was just set to this, so the route selected is this
                // renderer's own.
                CastRenderer castRenderer = controller.renderer;
                MediaRouter router = castRenderer.mediaRouter;
                MediaRouter.RouteInfo route = castRenderer.selectedRoute;
                router.selectRoute(route);
            }
        }
    }

    public final void refreshTransportState() {
        if (CastController.instance != null) {
            UpnpRenderer upnpRenderer = CastController.instance.renderer;
            // Only the renderer the controller is currently driving updates its state. Others keep
            // their last value.
            if (upnpRenderer != null && upnpRenderer.alias.equalsIgnoreCase(this.alias)) {
                CastController controller = CastController.instance;
                // Stays empty when there is no remote client or no media status, so the stored
                // state becomes "" in those cases.
                String value = "";
                if (!(controller == null || controller.renderer == null)) {
                    RemoteMediaClient remoteMediaClient = controller.remoteMediaClient;
                    if (remoteMediaClient != null) {
                        MediaStatus mediaStatus = remoteMediaClient.getMediaStatus();
                        if (mediaStatus == null) {
                            Logger.log("CastController", "mediaStatus == null");
                        } else {
                            int playerState = mediaStatus.getPlayerState();
                            if (playerState == MediaStatus.PLAYER_STATE_PLAYING) {
                                value = TransportState.PLAYING.getValue();
                            } else if (MediaStatus.PLAYER_STATE_LOADING == playerState) {
                                value = TransportState.TRANSITIONING.getValue();
                            } else if (MediaStatus.PLAYER_STATE_BUFFERING == playerState) {
                                // Buffering is reported with the literal lowercase string
                                // "buffering".
                                value = "buffering";
                            } else {
                                if (MediaStatus.PLAYER_STATE_PAUSED == playerState) {
                                    value = TransportState.PAUSED_PLAYBACK.getValue();
                                } else {
                                    // Every other player state, idle or unknown among them, maps
                                    // to STOPPED and calls onStopped on each refresh that sees it.
                                    value = TransportState.STOPPED.getValue();
                                    Logger.log("CastController", "stopped");
                                    CastController.instance.onStopped();
                                }
                            }
                        }
                    }
                }
                // Compared ignoring case, so a change in case alone does not notify listeners.
                if (!this.transportState.equalsIgnoreCase(value)) {
                    this.transportState = value;
                    RendererManager.getInstance().notifyStateChanged();
                }
            }
        }
    }

    @Override
    public final void stop(String reason) {
        Log.d("Castrenderer", "stop ".concat(reason));
        CastController controller = CastController.instance;
        // Throws NullPointerException when there is no controller instance, before anything is
        // logged.
        controller.getClass();
        Logger.log("CastController", "stop");
        RemoteMediaClient remoteMediaClient = controller.remoteMediaClient;
        if (remoteMediaClient == null) {
            Logger.log("CastController", "remoteMediaClient == null");
        } else {
            // The stop request is asynchronous, and its result goes to StopResultCallback.
            remoteMediaClient.stop().setResultCallback(new StopResultCallback(controller));
            // Below one second of playback, onStopped is called at once instead of waiting for the
            // stop result. For example, elapsedSeconds 0 triggers it and 1 does not.
            if (controller.renderer.elapsedSeconds < 1) {
                controller.onStopped();
            }
        }
        // stopPending is set even when there is no remote client to stop.
        if (reason.equalsIgnoreCase("TrialExpired")) {
            this.stopPending = true;
        }
    }
}
