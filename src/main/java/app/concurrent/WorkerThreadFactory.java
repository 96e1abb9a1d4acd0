/*
 * Creates threads named after a fixed prefix plus a running number.
 */
package app.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class WorkerThreadFactory implements ThreadFactory {
    private final String name;
    private final AtomicInteger count = new AtomicInteger();

    public WorkerThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable task) {
        // incrementAndGet is atomic and starts at 1, so concurrent calls still get distinct names:
        // a factory named io yields io-1, io-2 and so on.
        return new Thread(task, name + "-" + count.incrementAndGet());
    }
}
