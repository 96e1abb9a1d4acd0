/*
 * FutureTask that calls one stored CompletionListener when it finishes, whether by result,
 * exception or cancellation.
 */
package app.install;

import concurrent.CompletionListener;
import concurrent.ListenableTask;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public final class InstallFuture extends FutureTask implements ListenableTask {
    public CompletionListener listener;

    public InstallFuture(Runnable runnable, Object result) {
        super(runnable, result);
    }

    public InstallFuture(Callable callable) {
        super(callable);
    }

    /**
     * Both methods are synchronized, so a listener added while the task completes is either called
     * here at once or stored before done reads it; a later stored listener replaces an earlier
     * one.
     */
    public synchronized void setCompletionListener(CompletionListener listener) {
        if (isDone()) {
            listener.onComplete(this);
        } else {
            this.listener = listener;
        }
    }

    @Override
    public synchronized void done() {
        CompletionListener listener = this.listener;
        if (listener != null) listener.onComplete(this);
    }
}
