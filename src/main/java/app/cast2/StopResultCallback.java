/*
 * When a stop request's media channel result arrives, tells the controller that playback stopped,
 * whatever the result's status.
 */
package app.cast2;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class StopResultCallback implements ResultCallback<RemoteMediaClient.MediaChannelResult> {
    public final CastController controller;

    public StopResultCallback(CastController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(RemoteMediaClient.MediaChannelResult result) {
        controller.onStopped();
    }
}
