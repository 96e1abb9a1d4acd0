/*
 * Thread pool whose submitted tasks are wrapped as InstallFuture, so each Future returned by
 * submit can take a completion listener. The pool shuts itself down when it is finalized.
 */
package app.install;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class InstallExecutor extends ThreadPoolExecutor {

    public InstallExecutor(int corePoolSize, int maxPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maxPoolSize, keepAliveTime, unit, workQueue);
    }

    @Override
    public RunnableFuture newTaskFor(Callable callable) {
        return new InstallFuture(callable);
    }

    @Override
    public RunnableFuture newTaskFor(Runnable runnable, Object value) {
        return new InstallFuture(runnable, value);
    }

    @Override
    public void finalize() {
        shutdown();
    }
}
