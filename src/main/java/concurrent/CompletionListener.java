/*
 * Declares a callback that receives an InstallFuture on completion.
 */
package concurrent;

import app.install.InstallFuture;

public interface CompletionListener {
    void onComplete(InstallFuture future);
}
