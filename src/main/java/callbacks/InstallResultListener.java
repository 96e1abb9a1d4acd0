/*
 * Lets implementers write onResult instead of onComplete. The default onComplete passes each
 * InstallFuture straight to onResult.
 */
package callbacks;

import app.install.InstallFuture;

import concurrent.CompletionListener;

public interface InstallResultListener extends CompletionListener {
    void onResult(InstallFuture future);

    @Override
    default void onComplete(InstallFuture future) {
        onResult(future);
    }
}
