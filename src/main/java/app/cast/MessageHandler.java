/*
 * Handles callbacks for several unrelated roles chosen by the constructor, with target holding the
 * object each role works on. Events go to an analytics service or an event connector, and
 * rebuildSamples keeps per-pointer history in a sparse array across calls. then gathers a list of
 * tasks, and the install-status, socket-error and message callbacks update Fire TV or Roku
 * renderer state. kind matters only in onInstallStatus, where 3 marks a pending launch pair built
 * by CallbackAdapter.onStatusResponse. Calling a method on an instance built for another role
 * throws ClassCastException.
 */
package app.cast;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.EventConnectorImpl;
import app.cast2.BooleanCallback;
import app.cast2.InstallStatusListener;
import app.cast2.FireTvRenderer;
import app.cast2.RokuRenderer;
import app.common.ConfigListener;
import app.concurrent.WorkerThreadFactory;
import app.input.InputChange;
import app.input.InputSample;
import app.input.PreviousSample;
import app.layout.PositionMapper;
import app.log.DebugLog;
import app.playback.PlaybackStats;
import app.session.SessionTracker;
import app.shared.AppEventSink;
import app.task.SwitchTask;
import app.ui.StateNotifier;
import app.util.Helpers;

public class MessageHandler implements EventCallback, Continuation<Object, Object>, InstallStatusListener, AppEventSink {
    public final int kind;
    public final Object target;

    @Override
    public void onEvent(String appId, String name, Bundle bundle) {
        AnalyticsService service = (AnalyticsService) this.target;
        // With no app id the event is dropped, with a warning only when the service has a runtime;
        // otherwise a SwitchTask with kind 21 is posted to the task runner.
        if (TextUtils.isEmpty(appId)) {
            AnalyticsRuntime runtime = service.runtime;
            if (runtime != null) {
                ServiceLogger log = runtime.log;
                AnalyticsRuntime.checkComponent(log);
                log.warning.log(name, "AppId not known when logging event");
            }
        } else {
            service.getTaskRunner().post(new SwitchTask(this, appId, name, bundle, 21));
        }
    }

    @Override
    public void logAppEvent(Bundle bundle) {
        ((EventConnectorImpl) this.target).logEvent("clx", "_ae", bundle);
    }

    /**
     * Turns a batch of input samples into changes that carry each pointer's previous time,
     * position and down state, and updates the stored history in target for the next batch.
     */
    public ConfigListener rebuildSamples(ConfigListener input, PositionMapper window) {
        ArrayList list = (ArrayList) input.first;
        LongSparseArray changes = new LongSparseArray(list.size());
        int size = list.size();
        for (int i = 0; i < size; i++) {
            InputSample sample = (InputSample) list.get(i);
            PreviousSample previous = (PreviousSample) ((LongSparseArray) this.target).get(sample.id);
            long previousTime;
            long previousPosition;
            boolean previousDown;
            // A pointer with no stored sample uses its own time and position as the previous
            // values and counts as previously up; a stored sample's screen position is mapped into
            // the window's local space.
            if (previous == null) {
                previousTime = sample.time;
                previousPosition = sample.position;
                previousDown = false;
            } else {
                previousPosition = window.toLocal(previous.screenPosition);
                previousTime = previous.time;
                previousDown = previous.down;
            }
            changes.put(sample.id, new InputChange(sample.id, sample.time, sample.position, sample.down, sample.pressure, previousTime, previousPosition, previousDown, sample.type, sample.history, sample.scrollDelta, sample.originalPosition));
            LongSparseArray previousSamples = (LongSparseArray) this.target;
            // Only pointers still down are remembered. Example: pointer 5 down at time 100 is new,
            // so its change has previous time 100 and previous up. A later sample at 116 gets
            // previous time 100 and previous down, and the up sample removes id 5.
            if (sample.down) {
                previousSamples.put(sample.id, new PreviousSample(sample.time, sample.screenPosition, sample.down));
            } else {
                previousSamples.remove(sample.id);
            }
        }
        return new ConfigListener(changes, input, 21);
    }

    /**
     * The task's own result is not read; the list in target is copied first, so later changes to
     * it do not affect the list passed to allOf.
     */
    @Override
    public Object then(Task<Object> task) {
        ArrayList list = new ArrayList();
        list.addAll((List) this.target);
        return Helpers.allOf(list);
    }

    @Override
    public void onInstallStatus(boolean installed) {
        switch (this.kind) {
            case 3:
                DebugLog.log("KRenderer", "onReceiverAppInstallationStatusResult " + installed);
                ConfigListener pending = (ConfigListener) this.target;
                // Installed leads to launchApp with the callback from pending.first; otherwise
                // that callback gets false at once.
                if (installed) {
                    FireTvRenderer.launchApp((FireTvRenderer) pending.second, (BooleanCallback) pending.first, 25);
                } else {
                    ((BooleanCallback) pending.first).onLaunchResult(false);
                }
                break;
            default:
                DebugLog.log("KRenderer", "onReceiverAppInstallationStatusResult " + installed);
                FireTvRenderer renderer = (FireTvRenderer) this.target;
                // Other kinds target the renderer itself and record 3 for installed, 2 for not
                // installed.
                if (installed) {
                    renderer.installState = 3;
                } else {
                    renderer.installState = 2;
                }
                break;
        }
    }

    public void onSocketError(IOException error) {
        error.printStackTrace();
        RokuRenderer renderer = (RokuRenderer) this.target;
        renderer.errorCount++;
        // The channel is re-initialized once the count passes 5, first when the sixth error
        // arrives.
        if (renderer.errorCount > 5) {
            DebugLog.log("RokuRenderer", " lots of error happening. Need to re init channel");
            RokuRenderer.initChannel(renderer);
        }
        DebugLog.log("RokuRenderer", "socket error " + error.getMessage());
    }

    public void onMessage(String message) {
        JSONObject json;
        // A message that is not valid JSON is dropped after its stack trace is printed.
        try {
            json = new JSONObject(message);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        String statusKey = "status";
        String positionKey = "position";
        RokuRenderer renderer = (RokuRenderer) this.target;
        try {
            // A position update also records session activity and stamps the playback update time
            // in nanoseconds.
            if (json.has(positionKey)) {
                renderer.position = json.getLong(positionKey);
                SessionTracker.getInstance(false).recordActivity();
                PlaybackStats.lastUpdateNanos = System.nanoTime();
            }
            if (json.has(statusKey)) {
                String status = json.getString(statusKey);
                // finished is treated as stopped, and the comparison ignores case, so finished
                // arriving after stopped is no change and notifies nobody.
                if (status.equalsIgnoreCase("finished")) {
                    status = "stopped";
                }
                if (!status.equalsIgnoreCase(renderer.state)) {
                    renderer.state = status;
                    if (status.equalsIgnoreCase("stopped")) {
                        // On a stop, a pending upsell has its flag cleared and is played once,
                        // then any open socket is closed and dropped.
                        if (renderer.upsellPending) {
                            renderer.upsellPending = false;
                            Log.d("RokuRenderer", "try to play upsell");
                            renderer.play(Helpers.upsellItem());
                        }
                        if (renderer.socket != null) {
                            DebugLog.log("RokuRenderer", "closing socket on stop");
                            renderer.socket.close();
                            renderer.socket = null;
                        }
                    } else {
                        StateNotifier.getInstance().notifyChanged();
                    }
                    DebugLog.log("RokuRenderer", "new state is " + status);
                    StateNotifier.getInstance().notifyChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public MessageHandler(List list) {
        this.kind = 2;
        this.target = list;
    }

    public MessageHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Zero core threads, no upper bound and a SynchronousQueue: each task goes straight to an idle
     * thread or a new one, and idle threads end after 60 seconds.
     */
    public MessageHandler(WorkerThreadFactory threadFactory) {
        this.kind = 1;
        this.target = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue(), threadFactory);
    }

    /**
     * Kind 7 with an empty sparse array, the pointer history that rebuildSamples reads and
     * updates.
     */
    public MessageHandler() {
        this.kind = 7;
        this.target = new LongSparseArray();
    }
}
