/*
 * Keeps a Context and a NameRegistry; stopped is volatile, so a stop set on one thread is seen by
 * isStopped on another.
 */
package signals;

import android.content.Context;

public class SignalLoader {
    public final Context context;
    public final NameRegistry registry;
    public volatile boolean stopped;

    public SignalLoader(Context context, NameRegistry registry) {
        this.context = context;
        this.registry = registry;
    }

    public boolean isStopped() {
        return stopped;
    }
}
