// Stand-in for WhisperLink's ThreadUtils (Fire TV SDK, not served): runs a task on a named worker thread.
package platform;

public final class ThreadUtils {
    public static void execute(String name, Runnable task) {
        Thread thread = new Thread(task, name);
        thread.setDaemon(true);
        thread.start();
    }
}
