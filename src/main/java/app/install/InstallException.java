package app.install;

/**
 * Checked failure from install request handling, built with a message and a cause.
 */
public final class InstallException extends Exception {
    public InstallException(String str, Throwable th) {
        super(str, th);
    }
}
