/*
 * Runs one of many small background jobs from a single Runnable: the int kind picks a branch of
 * run(), and four untyped slots hold that branch's inputs, so each slot must be cast back to the
 * type the chosen branch expects. Kinds 11 and 12 open a client on a CallbackRecord's connection,
 * retry opens and report failure through notifyConnectFailure, which reads the same slots: the
 * Device in primary, the handler in tertiary, the record in secondary and the cache in extra.
 * Measurement kinds 16 to 20 hand calls to a ServiceClient, and kind 16 can create a kind 20 task.
 * Other kinds load ads, record work progress, bridge two transports or drive menus and animations.
 */
package app.task;

import link.ClientConnection;
import link.ConnectCompleteHandler;
import link.ConnectCompleteHandlerWithReturn;
import link.Log;

import mdns.MdnsController;

import app.ads.RequestParams;

import util.MeasurementUtils;

import org.apache.thrift.transport.TTransport;

import androidx.work.Data;
import androidx.work.WorkInfo;

import signals.NameRegistry;
import signals.QueueLogger;
import signals.SignalCallback;
import signals.SignalLoader;

import popup.SharedCache;

import progress.ProgressUpdater;
import progress.ServiceCallTask;

import androidx.work.impl.utils.futures.SettableFuture;

import pool.ServicePool;

import android.animation.ValueAnimator;
import android.content.Context;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.work.impl.WorkDatabase;

import route.RouteEntry;

import com.amazon.whisperlink.exception.WPTException;
import com.amazon.whisperplay.thrift.TException;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.SessionTransferCallback;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.internal.Logger;
import com.google.android.gms.internal.ads.C9_2;
import com.google.android.gms.internal.ads.Fc;
import com.google.android.gms.internal.ads.Gn;
import com.google.android.gms.internal.ads.Lp;
import com.google.android.gms.internal.ads.OD;
import com.google.android.gms.internal.ads.Q1_2;
import com.google.android.gms.internal.ads.Q5_2;
import com.google.android.gms.internal.ads.Rp;
import com.google.android.gms.internal.ads.S5_2;
import com.google.android.gms.internal.ads.T5;
import com.google.android.gms.internal.ads.U5_2;
import com.google.android.gms.internal.ads.Uc;
import com.google.android.gms.internal.ads.W5_2;
import com.google.android.gms.internal.ads.WD;
import com.google.android.gms.internal.ads.X5_2;
import com.google.android.gms.internal.ads.Y5_2;
import com.google.android.gms.internal.ads.cq;
import com.google.android.gms.internal.ads.f5_2;
import com.google.android.gms.internal.ads.gd;
import com.google.android.gms.internal.ads.gn;
import com.google.android.gms.internal.ads.h5_2;
import com.google.android.gms.internal.ads.hl;
import com.google.android.gms.internal.ads.mm;
import com.google.android.gms.internal.ads.rc;
import com.google.android.gms.internal.ads.tm;
import com.google.android.gms.internal.ads.wc;
import com.google.android.gms.internal.ads.yk;
import com.google.android.gms.internal.ads.zb;
import com.google.android.gms.internal.cast.r2_2;
import com.google.android.gms.internal.cast.y_2;
import com.google.android.gms.internal.cast.z1_2;
import com.google.android.gms.internal.measurement.V_2;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import discovery.CallbackRecord;
import discovery.DiscoveryRunner;
import discovery.MetricNames;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import transport.Owner;

import org.apache.thrift.transport.TTransportException;

import app.cast.AppInfo;
import app.cast.CoreHolder;
import app.cast.Event;
import app.cast.EventHelper;
import app.cast.EventLogger;
import app.cast.MeasurementCore;
import app.cast.MeasurementService;
import app.cast.MessageHandler;
import app.cast.ServiceClient;

import device.Device;
import device.DiscoveryClient;

import com.google.android.gms.ads.AdRequest;

import insets.AnimationInfo;
import insets.InsetsAnimations;

import androidx.core.view.WindowInsetsAnimationCompat.BoundsCompat;

import cache.CallbackCache;

import com.google.android.gms.dynamic.ObjectWrapper;

import adlog.AdLog;

import com.google.android.gms.common.GoogleApiAvailabilityLight;

import androidx.work.impl.model.WorkProgress;
import androidx.work.impl.model.WorkSpec;

import menu.MenuEntry;
import menu.MenuPopup;

import futures.ResultCompleter;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import java.util.concurrent.Executor;

import jmdns.MdnsManager;

import dns.ServiceRegistry;

import filter.DiscoveryFilter;

// One runnable for several small tasks; kind selects the body that run() executes.
public final class SwitchTask implements Runnable {
    /**
     * Selects the branch in run() and in notifyConnectFailure. notifyConnectFailure only tells
     * kind 11 apart from all other kinds.
     */
    public final int kind;
    /**
     * Input slot whose type depends on kind: a Context for the ad loads, the Device for kinds 11
     * and 12, and the input TTransport for kind 14.
     */
    public final Object primary;
    /**
     * For the ad loads this holds the ad unit id. For kinds 11 and 12 it holds the completion
     * handler that notifyConnectFailure reports to.
     */
    public final Object tertiary;
    /**
     * For kinds 11 and 12 this is the CallbackRecord. Its lock guards the record's active flag,
     * and it holds the connection that opens are made on.
     */
    public final Object secondary;
    /**
     * For kinds 11 and 12 this is the CallbackCache that a failing device is removed from. For
     * kind 14 it is the metric name.
     */
    public final Object extra;

    /**
     * Assigns the arguments to the slots in the order of the parameter names, with tertiary taken
     * second.
     */
    public SwitchTask(Object primary, Object tertiary, Object secondary, Object extra, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.tertiary = tertiary;
        this.secondary = secondary;
        this.extra = extra;
    }

    /**
     * The boolean only separates this overload from the first one, and its value is not stored.
     * Here extra comes first, so new SwitchTask(client, event, appId, receiver, 20, false) in kind
     * 16 gives extra=client, primary=event, tertiary=appId, secondary=receiver, which is what kind
     * 20 reads.
     */
    public SwitchTask(Object extra, Object primary, Object tertiary, Object secondary, int kind, boolean reordered) {
        this.kind = kind;
        this.extra = extra;
        this.primary = primary;
        this.tertiary = tertiary;
        this.secondary = secondary;
    }

    /**
     * The first String argument goes to tertiary and the second to primary.
     */
    public SwitchTask(Object extra, String tertiary, String primary, Object secondary, int kind) {
        this.kind = kind;
        this.extra = extra;
        this.tertiary = tertiary;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Fixes kind 16. run() reads the service from extra, answers the receiver in primary, and
     * passes the event and app id on to a kind 20 task.
     */
    public SwitchTask(AppMeasurementDynamiteService appMeasurementDynamiteService, V_2 receiver, Event event, String appId) {
        this.kind = 16;
        this.primary = receiver;
        this.secondary = event;
        this.tertiary = appId;
        this.extra = appMeasurementDynamiteService;
    }

    /**
     * Fixes kind 14. Bytes flow from input to output, and name labels the log lines. The metric
     * name is derived once from the input transport with the given prefix and kept in extra.
     */
    public SwitchTask(TTransport input, TTransport output, String name) {
        this.kind = 14;
        this.primary = input;
        this.secondary = output;
        this.tertiary = name;
        this.extra = MetricNames.forTransport(input, "SERVER_METHOD_CALL_PROCESSING_TIME_");
    }

    /**
     * Logs a failed callback connection. A WPTException or TTransportException is logged as one
     * line with its type code and message and no stack trace. Any other exception is logged with
     * its stack trace under a shorter message.
     */
    public static void logConnectException(Exception exception, Device device) {
        if (exception instanceof WPTException) {
            Log.error("CallbackConnectionCache", "Exception (WPTException), when attempting to connect to callback:" + Log.describe(device) + ", reason=" + ((WPTException)exception).getType() + ", message=" + exception.getMessage(), null);
        } else if (exception instanceof TTransportException) {
            Log.error("CallbackConnectionCache", "Exception (TTransportException), when attempting to connect to callback:" + Log.describe(device) + ", reason=" + ((TTransportException)exception).getType() + ", message=" + exception.getMessage(), null);
        } else {
            Log.error("CallbackConnectionCache", "Failed to connect to callback: " + Log.describe(device), exception);
        }
    }

    /**
     * Writes the same three messages as logConnectException. The discovery path (kind 12 and
     * createDiscoveryClient) calls this one, and kind 11 calls the other.
     */
    public static void logConnectError(Exception exception, Device device) {
        if (exception instanceof WPTException) {
            Log.error("CallbackConnectionCache", "Exception (WPTException), when attempting to connect to callback:" + Log.describe(device) + ", reason=" + ((WPTException)exception).getType() + ", message=" + exception.getMessage(), null);
        } else if (exception instanceof TTransportException) {
            Log.error("CallbackConnectionCache", "Exception (TTransportException), when attempting to connect to callback:" + Log.describe(device) + ", reason=" + ((TTransportException)exception).getType() + ", message=" + exception.getMessage(), null);
        } else {
            Log.error("CallbackConnectionCache", "Failed to connect to callback: " + Log.describe(device), exception);
        }
    }

    /**
     * Kind 11. Opens a client on the record's connection while holding the record lock, then hands
     * it to the ConnectCompleteHandler after that lock is released. Nothing is delivered when the
     * record is inactive or the open fails.
     */
    private final void fetchAndDeliver() {
        Object client;
        CallbackRecord lock = (CallbackRecord)this.secondary;
        // The record lock is held across both the active check and the open, so a writer that also
        // locks the record cannot change the flag between them. The inner lock on the same object
        // is reentrant and cannot block.
        synchronized (lock) {
            CallbackRecord record = (CallbackRecord)this.secondary;
            boolean active;
            synchronized (record) {
                active = record.active;
            }
            client = null;
            if (active) {
                ClientConnection connection = ((CallbackRecord)this.secondary).connection;
                synchronized (connection) {
                    try {
                        // The open is made under the connection's own lock with a timeout argument
                        // of 2000. On a TException, client stays null, the failure is reported,
                        // and the connection is closed after the handler has been told.
                        client = connection.open(2000);
                    }
                    catch (TException tException) {
                        SwitchTask.logConnectException(tException, (Device)this.primary);
                        this.notifyConnectFailure(tException);
                        connection.close();
                    }
                }
            }
        }
        // The handler runs outside the record lock and holds only the client's lock. An exception
        // it throws is logged and reported the same way as a failed open.
        if (client != null) {
            try {
                synchronized (client) {
                    ((ConnectCompleteHandler)this.tertiary).handle(client);
                }
            }
            catch (Exception exception) {
                SwitchTask.logConnectException(exception, (Device)this.primary);
                this.notifyConnectFailure(exception);
            }
        }
    }

    /**
     * Kind 12. Up to 3 failed or declined deliveries are allowed. After each failed one the record
     * gets a fresh ClientConnection, and a new client is fetched through getDiscoveryClient, which
     * retries on its own.
     */
    private final void runDiscoveryCallback() {
        // A null client means either the record was inactive or every open in
        // createDiscoveryClient failed, and that method has already reported the failure.
        DiscoveryClient client = this.getDiscoveryClient();
        if (client == null) return;
        int attempts = 0;
        boolean delivered = false;
        Exception exception = null;
        // Example: the handler throws twice and then returns true. attempts reaches 2, a new
        // client is fetched after each throw, and the third call ends the loop with delivered set.
        // If getDiscoveryClient returns null after a throw, the loop stops early.
        while (attempts < 3 && client != null && !delivered) {
            try {
                synchronized (client) {
                    // A true return from the handler counts as delivered. The client is locked for
                    // the whole call.
                    delivered = ((ConnectCompleteHandlerWithReturn)this.tertiary).handle(client);
                    Log.debug("CallbackConnectionCache", "Service discovery callback invokes successfully", null);
                    // A delivery the callback declines counts as an attempt too.
                    if (!delivered) ++attempts;
                }
            }
            catch (Exception exception2) {
                exception = exception2;
                SwitchTask.logConnectError(exception, (Device)this.primary);
                ++attempts;
                ((CallbackRecord)this.secondary).connection.close();
                ((CallbackRecord)this.secondary).connection = new ClientConnection((Device)this.primary, new Owner(14));
                // getDiscoveryClient locks the record again and may itself try up to 3 opens, so
                // one failed delivery can lead to several open attempts.
                client = this.getDiscoveryClient();
            }
        }
        // Runs after the loop in every case. If no delivery threw, exception is null and
        // notifyConnectFailure reports nothing.
        this.notifyConnectFailure(exception);
    }

    /**
     * Kind 19. Fills the AtomicReference in primary with the service's trigger URIs for the Bundle
     * in secondary and the AppInfo in tertiary, using the ServiceClient in extra.
     */
    private final void fetchTriggerUris() {
        AtomicReference atomicReference = (AtomicReference)this.primary;
        // The reference's monitor is held so that notify() in finally is legal. notify wakes one
        // thread waiting on the same reference, whether or not a value was set.
        synchronized (atomicReference) {
            try {
                ServiceClient client = (ServiceClient)this.extra;
                MeasurementService service = client.service;
                // On success the value is set before onServiceUsed runs, and the return still
                // passes through finally.
                if (service != null) {
                    AppInfo appInfo = (AppInfo)this.tertiary;
                    atomicReference.set(service.getTriggerUris((Bundle)this.secondary, appInfo));
                    ((ServiceClient)this.extra).onServiceUsed();
                    return;
                }
                // When the service is not connected nothing is set, so a woken waiter sees the
                // reference's earlier value.
                client.logger().error.log("Failed to get trigger URIs; not connected to service");
            }
            catch (RemoteException remoteException) {
                ((ServiceClient)this.extra).logger().error.logWithCause(remoteException, "Failed to get trigger URIs; remote exception");
            }
            finally {
                atomicReference.notify();
            }
        }
    }

    /**
     * Up to 3 opens are tried. After each TException the local connection is closed and replaced
     * with a new one for the same device, which the record keeps. Failure is reported only once,
     * after the last attempt.
     */
    public DiscoveryClient createDiscoveryClient(ClientConnection connection) {
        DiscoveryClient client;
        // Only the connection passed in is locked. Replacements made in the loop are used without
        // taking their own lock.
        synchronized (connection) {
            int attempts = 0;
            ClientConnection current = connection;
            client = null;
            TException failure = null;
            // Example: opens one and two throw and the third succeeds. attempts ends at 2, the
            // record holds the second replacement, and no failure is reported. If all three opens
            // throw, failure holds the third exception.
            while (attempts < 3 && client == null) {
                try {
                    Log.debug("CallbackConnectionCache", "Create client for service discovery callback: Retry= " + attempts, null);
                    client = (DiscoveryClient)current.open(2000);
                }
                catch (TException tException) {
                    failure = tException;
                    SwitchTask.logConnectError(failure, (Device)this.primary);
                    ++attempts;
                    current.close();
                    // Storing the new connection on the record means later reads of
                    // record.connection get it instead of the closed one.
                    current = new ClientConnection((Device)this.primary, new Owner(14));
                    ((CallbackRecord)this.secondary).connection = current;
                }
            }
            if (client == null) {
                this.notifyConnectFailure(failure);
            }
        }
        return client;
    }

    /**
     * Returns null without reporting anything when the record is inactive. Otherwise it returns
     * createDiscoveryClient's result, which is null after three failed opens.
     */
    public DiscoveryClient getDiscoveryClient() {
        DiscoveryClient client;
        CallbackRecord lock = (CallbackRecord)this.secondary;
        // The record lock is held across the active check and every open attempt.
        synchronized (lock) {
            CallbackRecord record = (CallbackRecord)this.secondary;
            boolean active;
            synchronized (record) {
                active = record.active;
            }
            client = active ? this.createDiscoveryClient(((CallbackRecord)this.secondary).connection) : null;
        }
        return client;
    }

    /**
     * Only kind 11 goes to the ConnectCompleteHandler. Every other kind reports through
     * ConnectCompleteHandlerWithReturn. In both, the device's cache entry is removed only for
     * WPTException code 1006 or TTransportException code 1. Other exception types, and null, are
     * not reported at all.
     */
    public void notifyConnectFailure(Exception exception) {
        // Both branches read the device from primary, the handler from tertiary and the cache from
        // extra. Only the handler's type differs between them.
        switch (this.kind) {
            case 11: {
                boolean isWpt = exception instanceof WPTException;
                ConnectCompleteHandler handler = (ConnectCompleteHandler)this.tertiary;
                Device device = (Device)this.primary;
                CallbackCache cache = (CallbackCache)this.extra;
                if (isWpt) {
                    WPTException wptException = (WPTException)exception;
                    // The cache entry is dropped before connectFail runs.
                    if (wptException.getType() == 1006) {
                        cache.remove(device);
                    }
                    try {
                        // The handler receives the exception's type code. A TException thrown by
                        // the handler is logged and not passed on.
                        handler.connectFail(wptException.getType());
                    }
                    catch (TException tException) {
                        Log.error("CallbackConnectionCache", "handler.connectFail() throw exception", tException);
                    }
                } else if (exception instanceof TTransportException) {
                    TTransportException tTransportException = (TTransportException)exception;
                    if (tTransportException.getType() == TTransportException.NOT_OPEN) {
                        cache.remove(device);
                    }
                    try {
                        handler.connectFail(tTransportException.getType());
                    }
                    catch (TException tException) {
                        Log.error("CallbackConnectionCache", "handler.connectFail() throw exception", tException);
                    }
                }
                return;
            }
            // Covers kind 12 and every kind other than 11. Apart from the handler being a
            // ConnectCompleteHandlerWithReturn, it matches case 11.
            default: {
                boolean isWpt = exception instanceof WPTException;
                ConnectCompleteHandlerWithReturn callback = (ConnectCompleteHandlerWithReturn)this.tertiary;
                Device device = (Device)this.primary;
                CallbackCache cache = (CallbackCache)this.extra;
                if (isWpt) {
                    WPTException wptException = (WPTException)exception;
                    if (wptException.getType() == 1006) {
                        cache.remove(device);
                    }
                    try {
                        callback.connectFail(wptException.getType());
                    }
                    catch (TException tException) {
                        Log.error("CallbackConnectionCache", "handler.connectFail() throw exception", tException);
                    }
                } else if (exception instanceof TTransportException) {
                    TTransportException tTransportException = (TTransportException)exception;
                    if (tTransportException.getType() == TTransportException.NOT_OPEN) {
                        cache.remove(device);
                    }
                    try {
                        callback.connectFail(tTransportException.getType());
                    }
                    catch (TException tException) {
                        Log.error("CallbackConnectionCache", "handler.connectFail() throw exception", tException);
                    }
                }
                return;
            }
        }
    }

    @Override
    public final void run() {
        // Each case casts the slots to the types its caller stored. A task built with the wrong
        // slot types fails here with a ClassCastException.
        switch (this.kind) {
            // Kind 0 and kinds 3 and 4 follow one pattern. Each builds a loader from the context
            // and ad unit id, then passes it the request's params and the callback. An
            // IllegalStateException is reported under a label naming the ad format instead of
            // escaping run().
            case 0: {
                Context context = (Context)this.primary;
                String adUnitId = (String)this.tertiary;
                AdRequest request = (AdRequest)this.secondary;
                InterstitialLoadCallback callback = (InterstitialLoadCallback)this.extra;
                try {
                    new C9_2(context, adUnitId).c(request.params, callback);
                }
                catch (IllegalStateException illegalStateException) {
                    zb.a(context).d("InterstitialAd.load", illegalStateException);
                }
                return;
            }
            // Kind 1. The callback gets the signal only when the registry, after load(), does not
            // contain the name and the loader is not stopped. The contains check is made under the
            // registry lock.
            case 1: {
                SignalLoader loader = (SignalLoader)this.primary;
                String name = (String)this.tertiary;
                SignalCallback callback = (SignalCallback)this.secondary;
                Uc params = (Uc)this.extra;
                NameRegistry registry = loader.registry;
                registry.load();
                boolean contains;
                synchronized (registry.lock) {
                    contains = registry.names.contains(name);
                }
                if (!contains && !loader.isStopped()) {
                    Context context = loader.context;
                    // The context is wrapped with ObjectWrapper, and the third argument is passed
                    // as null.
                    callback.deliver(ObjectWrapper.wrap(context), params, null);
                }
                return;
            }
            // Kind 2. Logs the deque in secondary with the label "to", then the one in extra with
            // "of", both under the same key.
            case 2: {
                QueueLogger queueLogger = (QueueLogger)this.primary;
                yk key = (yk)this.tertiary;
                queueLogger.log(key, (ArrayDeque)this.secondary, "to");
                queueLogger.log(key, (ArrayDeque)this.extra, "of");
                return;
            }
            case 3: {
                Context context = (Context)this.primary;
                String adUnitId = (String)this.tertiary;
                AdRequest request = (AdRequest)this.secondary;
                hl callback = (hl)this.extra;
                try {
                    new rc(context, adUnitId).b(request.params, callback);
                }
                catch (IllegalStateException illegalStateException) {
                    zb.a(context).d("RewardedAd.load", illegalStateException);
                }
                return;
            }
            case 4: {
                Context context = (Context)this.primary;
                String adUnitId = (String)this.tertiary;
                AdRequest request = (AdRequest)this.secondary;
                hl callback = (hl)this.extra;
                try {
                    new wc(context, adUnitId).b(request.params, callback);
                }
                catch (IllegalStateException illegalStateException) {
                    zb.a(context).d("RewardedInterstitialAd.load", illegalStateException);
                }
                return;
            }
            // Kind 5. Records Worker progress for the UUID in primary and completes the
            // SettableFuture in secondary. The progress data comes from tertiary, and the database
            // from the ProgressUpdater in extra.
            case 5: {
                SettableFuture result = (SettableFuture)this.secondary;
                UUID id = (UUID)this.primary;
                String workId = id.toString();
                androidx.work.Logger logger = androidx.work.Logger.get();
                String tag = ProgressUpdater.TAG;
                String idText = String.valueOf(id);
                Data data = (Data)this.tertiary;
                logger.debug(tag, "Updating progress for " + idText + " (" + data + ")");
                ProgressUpdater updater = (ProgressUpdater)this.extra;
                WorkDatabase database = updater.database;
                // Everything up to endTransaction() forms one unit. It sits in finally, so it runs on
                // success, on the missing-spec throw and on any other failure.
                database.beginTransaction();
                try {
                    WorkSpec spec = database.workSpecDao().getWorkSpec(workId);
                    // A missing spec is thrown here and caught below. The caller then sees it
                    // through result.setException, never as a thrown exception.
                    if (spec == null) {
                        throw new IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                    }
                    // Progress is stored only when the spec is RUNNING. Any other state only logs
                    // a warning, and the result still completes with null.
                    if (spec.state == WorkInfo.State.RUNNING) {
                        WorkProgress record = new WorkProgress(workId, data);
                        database.workProgressDao().insert(record);
                    } else {
                        androidx.work.Logger.get().warning(tag, "Ignoring setProgressAsync(...). WorkSpec (" + workId + ") is not in a RUNNING state.");
                    }
                    result.set(null);
                    database.setTransactionSuccessful();
                }
                catch (Throwable throwable) {
                    // Any Throwable, including the missing-spec exception, is logged and handed to
                    // the future. The transaction then ends without being marked successful, which
                    // rolls back its writes.
                    androidx.work.Logger.get().error(ProgressUpdater.TAG, "Error updating Worker progress", throwable);
                    result.setException(throwable);
                }
                finally {
                    database.endTransaction();
                }
                return;
            }
            // Kind 6. When the controller is enabled, asks the mDNS registry to resolve one
            // service: it makes the registry ready, registers the service type, and sends a
            // question built from type, name and subtype. When disabled, nothing is logged or
            // sent.
            case 6: {
                MdnsController controller = (MdnsController)this.extra;
                if (controller.enabled) {
                    MdnsManager manager = (MdnsManager)controller.manager;
                    String serviceType = (String)this.tertiary;
                    String serviceName = (String)this.primary;
                    String subtype = (String)this.secondary;
                    Log.info("JmdnsManager", "Requesting to resolve service Service Type: " + serviceType + " Service Name: " + serviceName + " Subtype: " + subtype, null);
                    ServiceRegistry registry = manager.registry;
                    registry.ensureReady();
                    registry.register(serviceType);
                    registry.send(registry.buildQuestion(serviceType, serviceName, subtype));
                }
                return;
            }
            // Kind 7. Fetches a cache entry through the remote service. connection.b() chooses
            // between two transaction codes for the same request parcel, and the reply is
            // unparcelled as Q5_2 and then recycled.
            case 7: {
                cq owner = (cq)this.primary;
                S5_2 connection = (S5_2)this.tertiary;
                gd future = (W5_2)this.extra;
                try {
                    f5_2 service = (U5_2)connection.getService();
                    boolean secondary = connection.b();
                    T5 request = (T5)this.secondary;
                    Q5_2 response;
                    if (secondary) {
                        Parcel parcel = service.R0();
                        h5_2.c(parcel, request);
                        Parcel reply = service.Y1(2, parcel);
                        response = (Q5_2)h5_2.a(reply, Q5_2.CREATOR);
                        reply.recycle();
                    } else {
                        Parcel parcel = service.R0();
                        h5_2.c(parcel, request);
                        Parcel reply = service.Y1(1, parcel);
                        response = (Q5_2)h5_2.a(reply, Q5_2.CREATOR);
                        reply.recycle();
                    }
                    // An entry without contents fails the future and releases the pool entry held
                    // by owner.
                    if (!response.zze()) {
                        future.d(new RuntimeException("No entry contents."));
                        ServicePool.release((ServicePool)owner.u);
                        return;
                    }
                    ParcelFileDescriptor.AutoCloseInputStream stream = response.b();
                    X5_2 input = new X5_2(owner, stream);
                    // One byte is read and then pushed back. This catches an empty stream before
                    // the future completes, and the reader does not lose the first byte.
                    int read = input.read();
                    if (read == -1) {
                        // The stream is closed here. This IOException is caught below, which fails
                        // the future and releases the pool entry.
                        input.close();
                        throw new IOException("Unable to read from cache.");
                    }
                    input.unread(read);
                    boolean first;
                    // These two fields are each read under the response's lock in a separate
                    // block. The other flags come from accessor methods.
                    synchronized (response) {
                        first = response.k;
                    }
                    boolean zzg = response.zzg();
                    long size;
                    synchronized (response) {
                        size = response.u;
                    }
                    boolean zzf = response.zzf();
                    // On success the pool entry is not released here. The stream and owner go into
                    // X5_2, and that wrapper goes into Y5_2.
                    future.b(new Y5_2(input, first, zzg, size, zzf));
                    return;
                }
                catch (IOException | RemoteException exception) {
                    AdLog.error("Unable to obtain a cache service instance.", exception);
                    future.d(exception);
                    // IOException and RemoteException fail the future and release the pool entry,
                    // as the no-contents path does.
                    ServicePool.release((ServicePool)owner.u);
                }
                return;
            }
            case 8: {
                Object state = ((Fc)this.primary).x;
                // Kind 8. Passes the tertiary, secondary and extra slots to gn.c.
                gn.c((Rp)this.tertiary, (Lp)this.secondary, (tm)this.extra);
                return;
            }
            // Kind 9. Flushes and releases the AudioTrack. Because of the finally block, the
            // listener post and the counter decrement still happen if flush or release throws.
            case 9: {
                AudioTrack audioTrack = (AudioTrack)this.primary;
                Gn listener = (Gn)this.tertiary;
                Handler handler = (Handler)this.secondary;
                OD config = (OD)this.extra;
                try {
                    audioTrack.flush();
                    audioTrack.release();
                }
                finally {
                    // The listener is posted only while the handler's looper thread is alive,
                    // since a post to a dead looper would not run.
                    if (listener != null && handler.getLooper().getThread().isAlive()) {
                        handler.post(new mm(listener, config, 15));
                    }
                    // The shared release executor is shut down when its last user is done.
                    synchronized (WD.Z) {
                        if (--WD.b0 == 0) {
                            WD.a0.shutdown();
                            WD.a0 = null;
                        }
                    }
                }
                return;
            }
            // Kind 10. Prepares a Cast session transfer. The ResultCompleter in extra is either
            // completed at once with null or stored on the controller.
            case 10: {
                y_2 controller = ((com.google.android.gms.internal.cast.s_2)this.primary).a;
                Set<SessionTransferCallback> callbacks = controller.b;
                // The callback set is copied before the emptiness check and again before
                // iterating, so callbacks added or removed meanwhile do not disturb the loop.
                boolean empty = new HashSet<>(callbacks).isEmpty();
                Logger logger = y_2.i;
                ResultCompleter completer = (ResultCompleter)this.extra;
                if (empty) {
                    logger.d("No need to prepare transfer without any callback");
                    completer.complete(null);
                } else {
                    int playbackType = ((RouteEntry)this.tertiary).playbackType;
                    // transferType starts at 1 and stays 1 when the route in secondary has
                    // playbackType 0. A target with no CastDevice in its extras gives 3, and any
                    // other target gives 2.
                    int transferType = 1;
                    // Preparation goes on only when the route in tertiary has playbackType 1. The
                    // log text calls any other value a transfer from local.
                    if (playbackType != 1) {
                        logger.d("No need to prepare transfer when transferring from local");
                        completer.complete(null);
                    } else {
                        RemoteMediaClient remoteMediaClient = controller.b();
                        if (remoteMediaClient != null && remoteMediaClient.hasMediaSession()) {
                            logger.d("Prepare route transfer for changing endpoint");
                            RouteEntry target = (RouteEntry)this.secondary;
                            if (target.playbackType == 0) {
                                r2_2.a(z1_2.CAST_TRANSFER_TO_LOCAL_USED);
                            } else if (CastDevice.getFromBundle(target.extras) == null) {
                                transferType = 3;
                            } else {
                                transferType = 2;
                            }
                            // The completer is not completed on this path. It is stored on the
                            // controller together with the transfer type.
                            controller.e = transferType;
                            controller.g = completer;
                            logger.d("notify transferring with type = %d", Integer.valueOf(transferType));
                            for (SessionTransferCallback sessionTransferCallback : new HashSet<>(callbacks)) {
                                sessionTransferCallback.onTransferring(controller.e);
                            }
                            // controller.h is cleared before the request. New instances of w_2 are
                            // then added as both the success and the failure listener, running on
                            // the main thread.
                            controller.h = null;
                            Task<?> task = remoteMediaClient.zzk(null);
                            com.google.android.gms.internal.cast.w_2 listener = new com.google.android.gms.internal.cast.w_2(controller);
                            Executor executor = TaskExecutors.MAIN_THREAD;
                            task.addOnSuccessListener(executor, listener);
                            task.addOnFailureListener(executor, new com.google.android.gms.internal.cast.w_2(controller));
                            Handler handler = controller.c;
                            com.google.android.gms.common.internal.Preconditions.checkNotNull(handler);
                            com.google.android.gms.internal.cast.x_2 timeout = controller.d;
                            com.google.android.gms.common.internal.Preconditions.checkNotNull(timeout);
                            // Handler.postDelayed takes milliseconds, so the timeout runnable runs
                            // after 10 seconds unless it is removed first.
                            handler.postDelayed(timeout, 10000L);
                        } else {
                            logger.d("No need to prepare transfer when there is no media session");
                            completer.complete(null);
                        }
                    }
                }
                return;
            }
            case 11: {
                this.fetchAndDeliver();
                return;
            }
            case 12: {
                this.runDiscoveryCallback();
                return;
            }
            // Kind 13. Starts active searches only when there are explorers, but registers the
            // search and schedules the next run even when the list is empty.
            case 13: {
                ArrayList explorers = (ArrayList)this.primary;
                DiscoveryFilter filter = (DiscoveryFilter)this.tertiary;
                Boolean sameAccount = filter.sameAccount;
                DiscoveryRunner runner = (DiscoveryRunner)this.extra;
                try {
                    if (!explorers.isEmpty()) {
                        Log.debug("EndpointDiscoveryService", String.format("turn on timed active transport searches, same account: %b, explorers: %s", sameAccount, explorers), null);
                        runner.searcher.startSearches(null, explorers, sameAccount);
                    }
                    DiscoveryRunner.registerSearch(runner, filter, (Device)this.secondary, explorers);
                    DiscoveryRunner.scheduleNext(runner);
                }
                catch (org.apache.thrift.TException tException) {
                    // A TException from starting searches skips the registration and the
                    // scheduling.
                    Log.error("EndpointDiscoveryService", "Exception in making specific searches", tException);
                }
                return;
            }
            // Kind 14. A one-way copy from input to output that runs until input.read returns 0 or
            // less. Each chunk is up to 4096 bytes and is flushed right after it is written.
            case 14: {
                String metric = (String)this.extra;
                String name = (String)this.tertiary;
                TTransport input = (TTransport)this.primary;
                String inputText = String.valueOf(input);
                TTransport output = (TTransport)this.secondary;
                Log.debug("TThreadPoolServiceRouter.TransportBridge", "Starting bridge " + name + ", in=" + inputText + ", out_=" + output, null);
                // If either transport is null, nothing is copied and neither transport is closed.
                if (input != null && output != null) {
                    try {
                        byte[] buffer = new byte[4096];
                        while (true) {
                            int count = input.read(buffer, 0, 4096);
                            if (count <= 0) {
                                break;
                            }
                            // A metric event is logged before and after each write, and once on
                            // any failure. The codes are passed to Log.metric as they stand.
                            Log.metric(metric, 2, 0.0);
                            output.write(buffer, 0, count);
                            output.flush();
                            Log.metric(metric, 3, 0.0);
                        }
                    }
                    catch (TTransportException tTransportException) {
                        Log.metric(metric, 4, 0.0);
                        int type = tTransportException.getType();
                        // END_OF_FILE and NOT_OPEN are the peer closing the connection, so they are logged at
                        // debug level. Other types are logged as errors.
                        if (type == TTransportException.END_OF_FILE) {
                            Log.debug("TThreadPoolServiceRouter.TransportBridge", name + " closed connection. EOF Reached. Message : " + tTransportException.getMessage(), null);
                        } else if (type == TTransportException.NOT_OPEN) {
                            Log.debug("TThreadPoolServiceRouter.TransportBridge", name + " closed connection. Socket Not Open. Message : " + tTransportException.getMessage(), null);
                        } else {
                            Log.error("TThreadPoolServiceRouter.TransportBridge", "Transport error on " + name, tTransportException);
                        }
                    }
                    catch (Exception exception) {
                        // Any other exception also records the failure metric and is logged with
                        // its message.
                        Log.metric(metric, 4, 0.0);
                        Log.error("TThreadPoolServiceRouter.TransportBridge", "Error occurred during processing of message in " + name + " message:" + exception.getMessage(), exception);
                    }
                    finally {
                        // Once copying has started, both transports are closed on every exit,
                        // output first.
                        output.close();
                        input.close();
                    }
                }
                return;
            }
            // Kind 15. Closes the menu of the given entry while suppressClose is raised on the
            // popup, then opens the item's submenu if the item is enabled and has one.
            case 15: {
                MenuEntry entry = (MenuEntry)this.primary;
                if (entry != null) {
                    SharedCache cache = (SharedCache)this.extra;
                    ((MenuPopup)cache.owner).suppressClose = true;
                    // close(false) runs with the flag raised, and the flag is lowered right after,
                    // so only this close runs with it set.
                    entry.menu.close(false);
                    ((MenuPopup)cache.owner).suppressClose = false;
                }
                MenuItem item = (MenuItem)this.tertiary;
                // FLAG_KEEP_OPEN_ON_SUBMENU_OPENED keeps the parent menu open while its submenu
                // shows.
                if (item.isEnabled() && item.hasSubMenu()) {
                    ((MenuBuilder)this.secondary).performItemAction(item, null, MenuBuilder.FLAG_KEEP_OPEN_ON_SUBMENU_OPENED);
                }
                return;
            }
            // Kind 16. Bundles an event for the receiver when Google Play services is available at
            // the required version. Otherwise it answers at once with an empty byte array.
            case 16: {
                ServiceClient client = ((AppMeasurementDynamiteService)this.extra).a.serviceClient();
                // checkOnWorker and ensureInitialized run before any service use, the same as in
                // kinds 17 and 18.
                client.checkOnWorker();
                client.ensureInitialized();
                MeasurementUtils utils = client.utils();
                int status = GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(((MeasurementCore)utils.core).context, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
                V_2 receiver = (V_2)this.primary;
                // Any status other than 0 (ConnectionResult.SUCCESS) means services are missing,
                // disabled or out of date.
                if (status != 0) {
                    client.logger().warning.log("Not bundling data. Service unavailable or out of date");
                    client.utils().sendBytes(receiver, new byte[0]);
                } else {
                    Event event = (Event)this.secondary;
                    String appId = (String)this.tertiary;
                    // The bundling itself runs as a kind 20 task on the service. The reordered
                    // constructor shows how its slots are filled.
                    client.runOnService(new SwitchTask(client, event, appId, receiver, 20, false));
                }
                return;
            }
            // Kind 17. Passes the two strings, the current AppInfo and the receiver to a
            // ServiceCallTask of kind 6.
            case 17: {
                ServiceClient client = ((AppMeasurementDynamiteService)this.extra).a.serviceClient();
                client.checkOnWorker();
                client.ensureInitialized();
                AppInfo appInfo = client.appInfo(false);
                String secondText = (String)this.secondary;
                V_2 receiver = (V_2)this.primary;
                String firstText = (String)this.tertiary;
                client.runOnService(new ServiceCallTask(client, firstText, secondText, appInfo, receiver, 6));
                return;
            }
            // Kind 18. Like kind 17, but it takes the AtomicReference from primary in place of a
            // receiver and builds a ServiceCallTask of kind 7.
            case 18: {
                ServiceClient client = ((CoreHolder)this.extra).core.serviceClient();
                client.checkOnWorker();
                client.ensureInitialized();
                AppInfo appInfo = client.appInfo(false);
                AtomicReference result = (AtomicReference)this.primary;
                String firstText = (String)this.tertiary;
                String secondText = (String)this.secondary;
                client.runOnService(new ServiceCallTask(client, result, firstText, secondText, appInfo, 7));
                return;
            }
            case 19: {
                this.fetchTriggerUris();
                return;
            }
            // Kind 20. Asks the service to bundle the event in primary with the app id in
            // tertiary. sendBytes in finally answers the receiver on every path, with null when
            // the service is missing or a RemoteException is thrown.
            case 20: {
                V_2 receiver = (V_2)this.secondary;
                ServiceClient client = (ServiceClient)this.extra;
                byte[] byArray = null;
                try {
                    MeasurementService service = client.service;
                    if (service != null) {
                        byArray = service.bundleEvent((Event)this.primary, (String)this.tertiary);
                        client.onServiceUsed();
                    } else {
                        client.logger().error.log("Discarding data. Failed to send event to service to bundle");
                    }
                }
                catch (RemoteException remoteException) {
                    client.logger().error.logWithCause(remoteException, "Failed to send event to the service to bundle");
                }
                finally {
                    client.utils().sendBytes(receiver, byArray);
                }
                return;
            }
            // Kind 21. Builds an event from the name in primary and the Bundle in secondary, with
            // origin "auto" and the current wall-clock time. It then logs the event with the
            // string in tertiary.
            case 21: {
                MessageHandler handler = (MessageHandler)this.extra;
                EventHelper helper = ((EventLogger)handler.target).eventHelper();
                EventLogger eventLogger = (EventLogger)handler.target;
                long currentTimeMillis = System.currentTimeMillis();
                Event event = helper.createEvent((String)this.primary, (Bundle)this.secondary, "auto", currentTimeMillis, false);
                com.google.android.gms.common.internal.Preconditions.checkNotNull(event);
                eventLogger.logEvent(event, (String)this.tertiary);
                return;
            }
            // Kind 22. Dispatches the insets animation start to the view, then starts the
            // animator.
            case 22: {
                AnimationInfo animationInfo = (AnimationInfo)this.tertiary;
                BoundsCompat bounds = (BoundsCompat)this.secondary;
                InsetsAnimations.dispatchStart((View)this.primary, animationInfo, bounds);
                ((ValueAnimator)this.extra).start();
                return;
            }
            // Any kind without its own case lands here and loads an app open ad. The error label
            // names that format.
            default: {
                Context context = (Context)this.primary;
                String adUnitId = (String)this.tertiary;
                AdRequest request = (AdRequest)this.secondary;
                hl callback = (hl)this.extra;
                try {
                    RequestParams params = request.params;
                    new Q1_2(context, adUnitId, params, callback).a();
                }
                catch (IllegalStateException illegalStateException) {
                    zb.a(context).d("AppOpenAd.load", illegalStateException);
                }
                return;
            }
        }
    }
}
