/*
 * Runs one of four jobs as a Runnable, chosen by taskType, and each constructor stores its
 * arguments in the shared generic fields. Type 0 is a line-based TCP client. Its constructor
 * connects to host on the static port, sets a 250 ms read timeout and starts a worker thread. The
 * worker loop reads incoming lines into the MessageHandler, writes queued outgoing lines and
 * sleeps 250 ms, until close is called; enqueue and flushQueue share the queue under lock. Types 2
 * and 3 fetch user properties from a MeasurementService and hand the result either to a receiver
 * or to an AtomicReference another thread waits on, while type 1 passes its stored values on in
 * one call.
 */
package app.stream;

import A.I0_2;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.google.android.gms.internal.ads.HE;
import com.google.android.gms.internal.ads.OE;
import com.google.android.gms.internal.ads.hD;
import com.google.android.gms.internal.ads.zD;
import com.google.android.gms.internal.measurement.V_2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

import app.cast.AppInfo;
import app.cast.MeasurementService;
import app.cast.ServiceClient;
import util.MeasurementUtils;

import app.cast.MessageHandler;
import app.cast2.RendererDevice;
import app.logging.AppLog;

/**
 * The fields mean different things per taskType: for type 0, socket is the Socket, listener the
 * MessageHandler, buffer the outgoing ArrayList, lock its monitor, reader the BufferedReader and
 * closed the stop flag.
 */
public final class TcpSocketClient implements Runnable {
    /** The Roku channel's port. */
    public static int port = 54321;
    public final int taskType;
    public Object socket;
    public final Object listener;
    public final Object buffer;
    public final Object lock;
    public Object reader;
    /**
     * For type 0 it ends the worker loop and makes flushQueue a no-op; types 1 to 3 pass it on as
     * an argument.
     */
    public boolean closed;

    /**
     * Type 1: keeps the six values for run to pass on in one call.
     */
    public TcpSocketClient(hD adsSource, Pair pair, HE he, I0_2 i0, IOException error, boolean flag) {
        this.taskType = 1;
        this.socket = adsSource;
        this.listener = pair;
        this.reader = he;
        this.buffer = i0;
        this.lock = error;
        this.closed = flag;
    }

    /**
     * Type 2: run fetches user properties for appId and name and sends them as a Bundle to
     * receiver.
     */
    public TcpSocketClient(ServiceClient service, String appId, String name, AppInfo appInfo, boolean flag, V_2 receiver) {
        this.taskType = 2;
        this.socket = appId;
        this.listener = name;
        this.reader = appInfo;
        this.closed = flag;
        this.buffer = receiver;
        this.lock = service;
    }

    /**
     * Type 3: run puts the property list into the AtomicReference and wakes a thread waiting on
     * it.
     */
    public TcpSocketClient(ServiceClient service, AtomicReference atomicReference, String appId, String name, AppInfo appInfo, boolean flag) {
        this.taskType = 3;
        this.socket = atomicReference;
        this.listener = appId;
        this.reader = name;
        this.buffer = appInfo;
        this.closed = flag;
        this.lock = service;
    }

    /**
     * Type 0: a failed connection is closed and reported to msgHandler.onSocketError, and no
     * worker thread is started.
     */
    public TcpSocketClient(String host, MessageHandler msgHandler) {
        this.taskType = 0;
        this.buffer = new ArrayList();
        this.lock = new Object();
        this.closed = false;
        this.listener = msgHandler;
        try {
            this.socket = new Socket(host, port);
            // A read waits at most 250 ms, so the worker goes on to send what is queued.
            ((Socket) this.socket).setSoTimeout(250);
            if (((Socket) this.socket).isConnected()) {
                AppLog.log("RokuRenderer", " socket on Open " + ((RendererDevice) ((MessageHandler) this.listener).target).name);
                this.reader = new BufferedReader(new InputStreamReader(((Socket) this.socket).getInputStream()));
                // The thread runs run with taskType 0 and loops until close is called.
                new Thread(this, TcpSocketClient.class.getName()).start();
            }
        } catch (IOException e) {
            if (this.socket != null) {
                try {
                    ((Socket) this.socket).close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            msgHandler.onSocketError(e);
            e.printStackTrace();
        }
        AppLog.log("TcpSocketClient", " new TcpSocketClient host:" + host + ", port:" + port);
    }

    /**
     * Sends what is queued, stops the worker, passes any lines already received to the listener,
     * then closes the reader and socket and empties the queue.
     */
    public void close() {
        Log.v("TcpSocketClient", "closing tcp socketClient");
        // This comes before closed is set, since flushQueue does nothing once closed is true.
        flushQueue();
        this.closed = true;
        try {
            while (true) {
                // ready() reports only data already received, so the drain stops as soon as
                // nothing is buffered.
                if (this.reader == null || !((BufferedReader) this.reader).ready()) {
                    break;
                }
                if (this.listener == null) {
                    break;
                }
                ((MessageHandler) this.listener).onMessage(((BufferedReader) this.reader).readLine());
            }
            if (this.reader != null) {
                ((BufferedReader) this.reader).close();
            }
            if (this.socket != null) {
                ((Socket) this.socket).close();
            }
            synchronized (this.lock) {
                if (this.buffer != null) {
                    ((ArrayList) this.buffer).clear();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Socket.isConnected stays true after close once a connection was made, so this reports
     * whether one ever succeeded, not whether it is still open.
     */
    public boolean isConnected() {
        try {
            if (this.socket == null) {
                return false;
            }
            return ((Socket) this.socket).isConnected();
        } catch (Exception e) {
            AppLog.log("TcpSocketClient", e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * Reads one line, waiting at most the 250 ms timeout, then hands it and any further lines the
     * reader reports ready to the listener, returning early if no listener is set.
     */
    public void readLines() {
        try {
            if (this.reader == null) {
                this.reader = new BufferedReader(new InputStreamReader(((Socket) this.socket).getInputStream()));
            }
            String readLine = ((BufferedReader) this.reader).readLine();
            // The peer closed the connection: the worker stops and the socket is closed.
            if (readLine == null) {
                close();
            }
            while (readLine != null) {
                if (this.listener == null) {
                    return;
                }
                ((MessageHandler) this.listener).onMessage(readLine);
                if (((BufferedReader) this.reader).ready()) {
                    readLine = ((BufferedReader) this.reader).readLine();
                } else {
                    readLine = null;
                }
            }
        } catch (SocketTimeoutException e) {
            // Nothing arrived within the timeout.
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues a line under lock; with clear true, unsent lines are dropped first so only this one
     * remains. No line break is added, because flushQueue writes the string's bytes as given.
     */
    public void enqueue(String line, boolean clear) {
        synchronized (this.lock) {
            if (clear) {
                ((ArrayList) this.buffer).clear();
            }
            ((ArrayList) this.buffer).add(line);
        }
    }

    /**
     * Writes queued lines in order using the platform default charset, holding lock so enqueue
     * waits. A line whose write fails stays queued for the next pass, and each failure goes to the
     * listener's onSocketError.
     */
    public void flushQueue() {
        if (this.closed) {
            return;
        }
        if (this.socket == null || !((Socket) this.socket).isConnected()) {
            return;
        }
        ArrayList sent = new ArrayList();
        synchronized (this.lock) {
            try {
                Iterator it = ((ArrayList) this.buffer).iterator();
                while (it.hasNext()) {
                    String line = (String) it.next();
                    try {
                        ((Socket) this.socket).getOutputStream().write(line.getBytes());
                        sent.add(line);
                    } catch (IOException e) {
                        e.printStackTrace();
                        ((MessageHandler) this.listener).onSocketError(e);
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // Sent lines are removed after iterating, since removing during iteration would throw
            // ConcurrentModificationException; removal by value drops the first equal entry, so
            // two equal sent lines remove two entries.
            try {
                Iterator it2 = sent.iterator();
                while (it2.hasNext()) {
                    ((ArrayList) this.buffer).remove((String) it2.next());
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                // Each pass reads, then sends, then sleeps 250 ms, so with the 250 ms read timeout
                // a queued line waits up to about half a second.
                while (!this.closed && this.socket != null) {
                    try {
                        readLines();
                        flushQueue();
                        Thread.sleep(250L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return;
            // Passes the six stored values on in one call.
            case 1:
                ((zD) ((hD) this.socket).b.H).a(((Integer) ((Pair) this.listener).first).intValue(), (OE) ((Pair) this.listener).second, (HE) this.reader, (I0_2) this.buffer, (IOException) this.lock, this.closed);
                return;
            case 2:
                AppInfo appInfo = (AppInfo) this.reader;
                String appId = (String) this.socket;
                V_2 receiver = (V_2) this.buffer;
                ServiceClient service = (ServiceClient) this.lock;
                Bundle bundle = new Bundle();
                // When no service is connected it logs and returns, but the finally block still
                // sends the empty Bundle, so receiver gets an answer on every path.
                try {
                    MeasurementService remote = service.service;
                    if (remote == null) {
                        service.logger().error.log(appId, (String) this.listener, "Failed to get user properties; not connected to service");
                        return;
                    } else {
                        // Converts the returned property list to a Bundle and records that the
                        // service was used.
                        bundle = MeasurementUtils.propertiesToBundle(remote.getUserProperties(appId, (String) this.listener, this.closed, appInfo));
                        service.onServiceUsed();
                    }
                } catch (RemoteException e2) {
                    service.logger().error.log(appId, e2, "Failed to get user properties; remote exception");
                } finally {
                    service.utils().send(receiver, bundle);
                }
                return;
            // Any other taskType, which only the type 3 constructor sets, fills the
            // AtomicReference under its monitor. An empty list marks no service or a remote
            // failure, and notify in finally wakes the waiting thread.
            default:
                synchronized (((AtomicReference) this.socket)) {
                    try {
                        MeasurementService remote = ((ServiceClient) this.lock).service;
                        if (remote == null) {
                            ((ServiceClient) this.lock).logger().error.log("(legacy) Failed to get user properties; not connected to service", null, (String) this.listener, (String) this.reader);
                            ((AtomicReference) this.socket).set(Collections.emptyList());
                        } else {
                            if (TextUtils.isEmpty(null)) {
                                ((AtomicReference) this.socket).set(remote.getUserProperties((String) this.listener, (String) this.reader, this.closed, (AppInfo) this.buffer));
                            } else {
                                ((AtomicReference) this.socket).set(remote.getUserPropertiesForOrigin(null, (String) this.listener, (String) this.reader, this.closed));
                            }
                            ((ServiceClient) this.lock).onServiceUsed();
                        }
                    } catch (RemoteException e3) {
                        ((ServiceClient) this.lock).logger().error.log("(legacy) Failed to get user properties; remote exception", null, (String) this.listener, e3);
                        ((AtomicReference) this.socket).set(Collections.emptyList());
                    } finally {
                        ((AtomicReference) this.socket).notify();
                    }
                }
                return;
        }
    }
}
