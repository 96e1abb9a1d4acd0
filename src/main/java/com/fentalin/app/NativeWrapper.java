package com.fentalin.app;

import com.fentalin.app.network.StreamDataFragment;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Queue of the MPEG-TS fragments the screen recorder produces and the stream server reads. It is
 * kept in Java: there is no native library behind it.
 */
public class NativeWrapper {
    private static NativeWrapper instance;
    private final LinkedBlockingQueue<StreamDataFragment> fragments = new LinkedBlockingQueue<>();
    private volatile boolean stopData;
    private volatile boolean cleanupRunning;

    public static synchronized NativeWrapper getInstance() {
        if (instance == null) {
            instance = new NativeWrapper();
        }
        return instance;
    }

    public static void init() {
        NativeWrapper wrapper = getInstance();
        wrapper.fragments.clear();
        wrapper.stopData = false;
        wrapper.cleanupRunning = false;
    }

    public void release() {
        stopData = true;
        cleanupRunning = true;
        fragments.clear();
        cleanupRunning = false;
    }

    public void pushFragment(byte[] data) {
        if (!stopData && data.length > 0) {
            fragments.offer(new StreamDataFragment(data));
        }
    }

    /** The next fragment, or null when none arrives within 100 ms. */
    public StreamDataFragment nextFragment() {
        try {
            return fragments.poll(100, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    public boolean isCleanupRunning() {
        return cleanupRunning;
    }

    public boolean getStopData() {
        return stopData;
    }
}
