/*
 * Presents stream data fragments as one InputStream that HTTP replies read from, with getInstance
 * handing out a single shared instance. Reads copy from currentData between offset and length.
 * When that runs out, nextBuffer loads the next fragment: it replays the stored fragments list
 * first while usingFragments is set, and otherwise polls the native wrapper until a non-empty
 * fragment arrives or the native side stops. Each load also writes the fragment to recordFile
 * while recording is on, and reads return -1 once stopped is set.
 */
package app.stream;

import android.util.Log;

import com.fentalin.app.NativeWrapper;
import com.fentalin.app.network.StreamDataFragment;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import progress.ProgressState;

public final class VideoStreamBuffer extends InputStream {
    public static VideoStreamBuffer instance;
    public FileOutputStream recordFile;

    /**
     * Stored fragments, replayed from fragmentIndex while usingFragments is true; MirrorHttpServer
     * clears the list on each new session.
     */
    public ArrayList fragments;
    /**
     * Bytes valid in currentData; nextBuffer leaves it at 0 when nothing loads, which the reads
     * treat as no data.
     */
    public long length;
    public int offset;
    /**
     * While true, reads return -1 without touching the native side.
     */
    public boolean stopped;
    public NativeWrapper nativeWrapper;
    public int fragmentIndex;

    public byte[] currentData;

    public boolean recording;

    public boolean usingFragments;

    public final int read() {
        if (this.stopped) {
            return -1;
        }
        if (this.offset >= this.length) {
            nextBuffer();
            if (this.length == 0) {
                return -1;
            }
        }
        // An offset past currentData is logged, skipped and read as 0 instead of failing.
        try {
            byte b = this.currentData[this.offset];
            this.offset++;
            // Masks with 0xFF so a byte such as -1 comes back as 255, leaving -1 for end of
            // stream.
            return b & 0xFF;
        } catch (ArrayIndexOutOfBoundsException unused) {
            Log.w("VideoStream", "length = " + this.length + ", offset = " + this.offset);
            this.offset = this.offset + 1;
            return 0;
        }
    }

    public final int read(byte[] bArr) throws IOException {
        Log.d("VideoStream", "read(byte[] b)");
        return super.read(bArr);
    }

    /**
     * Copies what the current fragment holds, then recurses for the rest, so one call can span
     * fragments: len 100 with 30 bytes left copies 30 and asks for 70 more.
     */
    public final int read(byte[] b, int off, int len) throws IOException {
        b.getClass();
        if (off < 0 || len < 0 || len > b.length - off) {
            throw new IndexOutOfBoundsException();
        } else if (len == 0) {
            return 0;
        } else {
            if (this.stopped) {
                Log.d("VideoStream", "stopping return -1");
                return -1;
            }
            if (this.offset >= this.length) {
                nextBuffer();
                if (this.length == 0) {
                    // With nothing loaded, falls back to InputStream's byte-by-byte read, which
                    // calls read() and so polls for data again.
                    return super.read(b, off, len);
                }
            }
            int min = (int) Math.min((long) len, this.length - ((long) this.offset));
            System.arraycopy(this.currentData, this.offset, b, off, min);
            this.offset += min;
            if (min < len) {
                // A -1 from the recursive call counts as 0, so bytes already copied are still
                // returned.
                return Math.max(read(b, off + min, len - min), 0) + min;
            }
            return min;
        }
    }

    public static VideoStreamBuffer getInstance() {
        Log.d("VideoStream", "getVideoStream");
        if (instance == null) {
            VideoStreamBuffer videoStreamBuffer = new VideoStreamBuffer();
            videoStreamBuffer.fragments = new ArrayList();
            videoStreamBuffer.length = 0;
            videoStreamBuffer.offset = 0;
            videoStreamBuffer.stopped = false;
            videoStreamBuffer.recording = false;
            videoStreamBuffer.usingFragments = false;
            videoStreamBuffer.fragmentIndex = 0;
            instance = videoStreamBuffer;
            videoStreamBuffer.nativeWrapper = NativeWrapper.getInstance();
        }
        return instance;
    }

    public final void fetchFragment() {
        StreamDataFragment fragment;
        // poll until a non-empty fragment arrives or the native side stops
        do {
            fragment = this.nativeWrapper.nextFragment();
            if (this.nativeWrapper.isCleanupRunning() || this.nativeWrapper.getStopData()) {
                break;
            }
        } while (fragment == null || fragment.getLength() < 1);
        // The poll also ends when the native side stops or cleans up, so a null fragment leaves
        // length at 0 for the caller.
        if (fragment == null) {
            Log.d("VideoStream", "streamDataFragment null");
            return;
        }
        if (this.nativeWrapper.isCleanupRunning()) {
            Log.d("VideoStream", "nativeWrapper.isCleanupRunningNative()");
            return;
        }
        try {
            loadFragment(fragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Zeroes offset and length first, so any return without a load reads as no data.
     */
    public final void nextBuffer() {
        this.offset = 0;
        this.length = 0;
        if (this.usingFragments) {
            ArrayList list = this.fragments;
            if (!list.isEmpty() && this.fragmentIndex < list.size()) {
                StreamDataFragment streamDataFragment = (StreamDataFragment) list.get(this.fragmentIndex);
                this.fragmentIndex++;
                try {
                    loadFragment(streamDataFragment);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            Log.d("VideoStream", "nextBufferReadPos " + this.fragmentIndex + " streamDataFragments.size" + list.size());
            // Once the stored list is exhausted, it switches to live fetching until usingFragments
            // is set again.
            this.usingFragments = false;
            fetchFragment();
            return;
        }
        fetchFragment();
    }

    /**
     * Stamps ProgressState.lastUpdateNanos on each load and, when recording, writes the whole
     * fragment to recordFile; an IOException from that write reaches the caller after the fragment
     * is already loaded.
     */
    public final void loadFragment(StreamDataFragment streamDataFragment) throws IOException {
        this.offset = 0;
        this.currentData = streamDataFragment.getData();
        this.length = streamDataFragment.getLength();
        ProgressState.lastUpdateNanos = System.nanoTime();
        if (this.recording) {
            this.recordFile.write(streamDataFragment.getData());
        }
    }

}
