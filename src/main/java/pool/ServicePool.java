/*
 * Holds a volatile released flag; release sets it, and other threads then see the write.
 */
package pool;

public class ServicePool {
    public volatile boolean released;

    public static void release(ServicePool pool) {
        pool.released = true;
    }
}
