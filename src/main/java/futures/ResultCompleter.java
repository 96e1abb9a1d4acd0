/*
 * Completes a shared future; only the first complete call sets the value and returns true.
 */
package futures;

import java.util.concurrent.CompletableFuture;

public class ResultCompleter {
    public final CompletableFuture<Object> future = new CompletableFuture<>();

    public boolean complete(Object value) {
        return future.complete(value);
    }
}
