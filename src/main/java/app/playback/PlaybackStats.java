package app.playback;

import progress.ProgressState;

/**
 * lastUpdateNanos is ProgressState's static field, so the Roku and UPnP position updates share one
 * timestamp.
 */
public final class PlaybackStats extends ProgressState {
}
