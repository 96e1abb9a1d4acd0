// Stand-in for the Google Cast SDK's RemoteMediaClient: the Chromecast stand-in. It keeps the loaded media and the
// player state, and reports the playing position to its progress listeners while playing.
package com.google.android.gms.cast.framework.media;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RemoteMediaClient {
    public interface ProgressListener {
        void onProgressUpdated(long progressMs, long durationMs);
    }

    public interface MediaChannelResult extends Result {
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<ProgressListener, Long> listeners = new ConcurrentHashMap<>();
    private MediaInfo mediaInfo;
    private int playerState = MediaStatus.PLAYER_STATE_IDLE;
    private long startedAt;

    public PendingResult<MediaChannelResult> load(MediaInfo info) {
        mediaInfo = info;
        playerState = MediaStatus.PLAYER_STATE_PLAYING;
        startedAt = SystemClock.elapsedRealtime();
        report();
        return done();
    }

    public PendingResult<MediaChannelResult> stop() {
        playerState = MediaStatus.PLAYER_STATE_IDLE;
        report();
        return done();
    }

    public MediaInfo getMediaInfo() { return mediaInfo; }

    public MediaStatus getMediaStatus() {
        return mediaInfo == null ? null : new MediaStatus(playerState);
    }

    public boolean hasMediaSession() { return mediaInfo != null; }

    public boolean addProgressListener(ProgressListener listener, long periodMs) {
        listeners.put(listener, periodMs);
        if (playerState == MediaStatus.PLAYER_STATE_PLAYING) schedule(listener, periodMs);
        return true;
    }

    public void removeProgressListener(ProgressListener listener) { listeners.remove(listener); }

    public Task<MediaInfo> zzk(Object transferOptions) {
        return mediaInfo == null ? Tasks.forException(new IllegalStateException("no media session")) : Tasks.forResult(mediaInfo);
    }

    /**
     * This stub always reports a duration of 0, whereas the Cast SDK passes the stream duration;
     * here the position is the time since load while playing and 0 otherwise, not the receiver's
     * stream position.
     */
    private void report() {
        for (Map.Entry<ProgressListener, Long> e : listeners.entrySet()) {
            e.getKey().onProgressUpdated(position(), 0);
            if (playerState == MediaStatus.PLAYER_STATE_PLAYING) schedule(e.getKey(), e.getValue());
        }
    }

    private void schedule(ProgressListener listener, long periodMs) {
        handler.postDelayed(() -> {
            if (playerState == MediaStatus.PLAYER_STATE_PLAYING && listeners.containsKey(listener)) {
                listener.onProgressUpdated(position(), 0);
                schedule(listener, periodMs);
            }
        }, periodMs);
    }

    private long position() {
        return playerState == MediaStatus.PLAYER_STATE_PLAYING ? SystemClock.elapsedRealtime() - startedAt : 0;
    }

    /**
     * In this stub every result is a success and reaches the callback at once inside
     * setResultCallback, whereas the Cast SDK delivers the receiver's answer later.
     */
    private static PendingResult<MediaChannelResult> done() {
        return new PendingResult<MediaChannelResult>() {
            @Override
            public void setResultCallback(ResultCallback<? super MediaChannelResult> callback) {
                MediaChannelResult result = () -> Status.RESULT_SUCCESS;
                callback.onResult(result);
            }
        };
    }
}
