package app.cast;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The measurement worker: one daemon thread runs posted tasks in order.
 */
public class TaskRunner {
    private volatile Thread worker;
    /**
     * The factory records the thread it creates so checkOnThread can compare against it. Until the
     * first post no thread exists, so every check throws.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "Measurement Worker");
        thread.setDaemon(true);
        return worker = thread;
    });

    public void post(Runnable task) {
        executor.execute(task);
    }

    public void checkOnThread() {
        if (Thread.currentThread() != worker) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }
}
