/*
 * Listens to Cast playback progress and mirrors it into the CastRenderer. Progress in milliseconds
 * becomes whole seconds. A change in seconds dispatches an update and stamps ProgressState. Each
 * tick also refreshes the transport state. When a TrialExpired stop is pending and the state reads
 * STOPPED, the trial-expired URI is played once.
 */
package app.cast2;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import media.MediaUris;

import org.jupnp.support.model.TransportState;

import progress.ProgressState;
import updates.UpdateDispatcher;

public final class ProgressUpdater implements RemoteMediaClient.ProgressListener {
    public final CastRenderer renderer;

    public ProgressUpdater(CastRenderer castRenderer) {
        this.renderer = castRenderer;
    }

    @Override
    public final void onProgressUpdated(long progressMs, long durationMs) {
        // Integer division truncates: 1999 ms gives 1 s, so updates fire at most once per
        // whole-second change.
        long seconds = progressMs / 1000;
        CastRenderer castRenderer = this.renderer;
        if (seconds != castRenderer.elapsedSeconds) {
            castRenderer.elapsedSeconds = seconds;
            UpdateDispatcher.get(false).dispatch();
            ProgressState.lastUpdateNanos = System.nanoTime();
        }
        castRenderer.refreshTransportState();
        if (castRenderer.transportState.equalsIgnoreCase(TransportState.STOPPED.getValue()) && castRenderer.stopPending) {
            // The flag is cleared before playUri so that later ticks reporting STOPPED do not
            // start the URI again.
            castRenderer.stopPending = false;
            castRenderer.playUri(MediaUris.getTrialExpiredUri());
        }
    }
}
