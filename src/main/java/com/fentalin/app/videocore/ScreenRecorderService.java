/*
 * Goes foreground with the media-projection type, turns the intent's projection result into a
 * MediaProjection, and mirrors the screen at the requested height onto an encoder input surface. A
 * background thread drains the encoded output, puts the latest codec config in front of each key
 * frame, muxes every frame through one TsMuxer, and pushes the bytes to NativeWrapper. onDestroy
 * clears running, then releases the display, the encoder and the projection. A stop action, a
 * missing projection, a setup failure or the projection stopping on its own each end in stopSelf.
 */
package com.fentalin.app.videocore;

import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.fentalin.app.NativeWrapper;
import com.fentalin.app.R;

import java.nio.ByteBuffer;

/**
 * Foreground screen capture: MediaProjection into a VirtualDisplay, H.264 from MediaCodec, packed
 * as MPEG-TS into NativeWrapper for the stream server.
 */
public class ScreenRecorderService extends Service {
    public static final String ACTION_STOP = "com.fentalin.app.videocore.ScreenRecorderService.ACTION_STOP";
    public static final String EXTRA_RESULT_CODE = "com.fentalin.app.videocore.ScreenRecorderService.EXTRA_RESULT_CODE";
    private MediaProjection projection;
    private VirtualDisplay display;
    private MediaCodec encoder;
    /**
     * The drain thread reads this flag and onDestroy clears it. volatile makes sure the loop sees
     * the change.
     */
    private volatile boolean running;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or the stop action, ends the service without going foreground.
        if (intent == null || ACTION_STOP.equals(intent.getAction())) {
            stopSelf();
            return START_NOT_STICKY;
        }
        Notification notification = new NotificationCompat.Builder(this, "com.fentalin.app")
                .setSmallIcon(R.drawable.ic_notification2).setContentTitle(getString(R.string.app_name)).build();
        // Going foreground with the media-projection type comes before getMediaProjection, which
        // recent Android versions require.
        startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        Intent data = intent.getParcelableExtra("mediaProjectionData");
        // When the result code is missing, it defaults to RESULT_OK.
        int resultCode = intent.getIntExtra(EXTRA_RESULT_CODE, Activity.RESULT_OK);
        Log.d("ScreenRecorderService", "start quality " + intent.getStringExtra("qualityString") + " audio " + intent.getSerializableExtra("withAudio"));
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // Without projection data there is nothing to capture, so the service stops.
        projection = data == null ? null : manager.getMediaProjection(resultCode, data);
        if (projection == null) {
            Log.e("ScreenRecorderService", "no media projection");
            stopSelf();
            return START_NOT_STICKY;
        }
        // Any exception while setting up the encoder or the display stops the service, and
        // onDestroy then releases whatever had been created.
        try {
            startCapture(intent.getStringExtra("qualityString"));
        } catch (Exception e) {
            Log.e("ScreenRecorderService", "capture failed", e);
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    private void startCapture(String quality) throws Exception {
        // The height defaults to 720. Otherwise it is all the digits of the quality string, so
        // "1080p" gives 1080. A digit run too long for an int throws NumberFormatException, which
        // onStartCommand catches.
        int height = 720;
        if (quality != null && quality.replaceAll("\\D", "").length() > 0) {
            height = Integer.parseInt(quality.replaceAll("\\D", ""));
        }
        // The width is 16:9 of the height, rounded down to an even number: 720 gives 1280, 1080
        // gives 1920, and 500 gives 888.
        int width = height * 16 / 9 / 2 * 2;
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        // Surface colour format means frames come from the input surface created below, not from
        // buffers the app fills.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // The bit rate is four times the pixel count, so 1280 by 720 gives 3,686,400 bits per
        // second.
        format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 4);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        // A key frame every second means a newly joining decoder waits about a second at most for
        // a frame carrying the config, PAT and PMT.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        // configure must come before createInputSurface, and both must come before start, which
        // follows once the display exists.
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // If the projection stops from outside, the service stops as well, which runs onDestroy's
        // cleanup.
        projection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                stopSelf();
            }
        }, null);
        // Auto-mirror makes the virtual display copy the device screen at the device's density
        // straight into the encoder's input surface.
        display = projection.createVirtualDisplay("Mirror", width, height, getResources().getDisplayMetrics().densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, encoder.createInputSurface(), null, null);
        encoder.start();
        running = true;
        // Draining runs on its own thread because each dequeueOutputBuffer call can block for up
        // to 100 ms.
        new Thread(this::drain, "ScreenEncoder").start();
    }

    /**
     * An IllegalStateException, as when onDestroy stops the encoder during a call, ends the thread
     * quietly.
     */
    private void drain() {
        TsMuxer muxer = new TsMuxer();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        try {
            drainLoop(muxer, info);
        } catch (IllegalStateException e) {
            Log.d("ScreenRecorderService", "encoder stopped");
        }
    }

    private void drainLoop(TsMuxer muxer, MediaCodec.BufferInfo info) {
        // Holds the latest codec-config buffer, the SPS and PPS for H.264. It stays empty until
        // the encoder emits one.
        byte[] config = new byte[0];
        while (running) {
            // Waits up to 100,000 µs, so running is rechecked at least every 100 ms. Negative
            // results such as try-again or format-changed are skipped.
            int index = encoder.dequeueOutputBuffer(info, 100000);
            if (index < 0) {
                continue;
            }
            ByteBuffer buffer = encoder.getOutputBuffer(index);
            // The encoded bytes are copied out before the buffer is released, because the codec
            // may reuse the buffer right after release.
            byte[] frame = new byte[info.size];
            buffer.position(info.offset);
            buffer.get(frame);
            encoder.releaseOutputBuffer(index, false);
            // Config buffers are kept rather than sent and go out in front of the next key frame.
            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                config = frame;
                continue;
            }
            boolean key = (info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;
            // Putting the config in front of every key frame lets a decoder start at any key
            // frame. For example, 30 config bytes and 8,000 frame bytes make one 8,030-byte unit.
            if (key) {
                byte[] withConfig = new byte[config.length + frame.length];
                System.arraycopy(config, 0, withConfig, 0, config.length);
                System.arraycopy(frame, 0, withConfig, config.length, frame.length);
                frame = withConfig;
            }
            // NativeWrapper drops the fragment once its release has set stopData.
            NativeWrapper.getInstance().pushFragment(muxer.mux(frame, info.presentationTimeUs, key));
        }
    }

    @Override
    public void onDestroy() {
        // Clearing running first lets the loop exit. An encoder call already in progress may throw
        // IllegalStateException instead, which drain absorbs.
        running = false;
        if (display != null) display.release();
        if (encoder != null) {
            try {
                // stop throws IllegalStateException if the encoder never started, for example when
                // setup failed before start, and release still runs afterwards.
                encoder.stop();
            } catch (IllegalStateException ignored) {
            }
            encoder.release();
        }
        if (projection != null) projection.stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is start-only and offers no binding.
        return null;
    }
}
