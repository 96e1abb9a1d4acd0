/*
 * Declares a task that accepts a CompletionListener to notify.
 */
package concurrent;

public interface ListenableTask {
    void setCompletionListener(CompletionListener listener);
}
