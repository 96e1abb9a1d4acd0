/*
 * Receives the result of checking whether the receiver app is installed on a renderer, either as a
 * version string from an InstallFuture or as a plain boolean. Both paths write
 * renderer.installStatus, using 2 for not found and 3 for installed, and then pass the status to
 * the IntStatusListener. In the version path, exceptions only downgrade a status that is still -1.
 */
package app.cast2;

import app.install.InstallFuture;

import callbacks.InstallResultListener;

import logging.Logger;

import java.util.concurrent.ExecutionException;

public final class InstallCheckCallback implements InstallStatusListener, InstallResultListener {
    public final IntStatusListener listener;
    public final UpnpRenderer renderer;

    public InstallCheckCallback(UpnpRenderer upnpRenderer, IntStatusListener intStatusListener) {
        this.renderer = upnpRenderer;
        this.listener = intStatusListener;
    }

    @Override
    public final void onResult(InstallFuture installFuture) {
        UpnpRenderer upnpRenderer = this.renderer;
        Logger.log("KRenderer", "remoteInstallService.getInstalledPackageVersion results");
        try {
            // The cast turns a non-String result into ClassCastException, which neither catch
            // block handles.
            String version = (String) installFuture.get();
            // A version starting with a digit counts as installed. Anything else, a missing or
            // empty version too, resets the renderer and marks it as not found (2).
            char firstChar = version == null || version.isEmpty() ? 0 : version.charAt(0);
            if (firstChar < '0' || firstChar > '9') {
                upnpRenderer.resetState();
                Logger.log("KRenderer", "receiver app not found via fling for" + upnpRenderer.alias);
                upnpRenderer.installStatus = 2;
            } else {
                Logger.log("KRenderer", "installServiceDiscovered with name " + upnpRenderer.info.details.name + " has version " + version);
                // A valid version yields 3 only while no cast session exists. With a session,
                // installStatus is left as it was.
                if (upnpRenderer.castSession == null) {
                    upnpRenderer.installStatus = 3;
                }
            }
        } catch (ExecutionException e) {
            Logger.log("KRenderer", "remoteInstallService.getInstalledPackageVersion Execution exception" + e.toString());
            // A failed lookup marks "not found" only if nothing was decided yet (-1) and no cast
            // session is active, so an earlier result is kept.
            if (upnpRenderer.installStatus == -1 && upnpRenderer.castSession == null) {
                upnpRenderer.installStatus = 2;
            }
            e.printStackTrace();
        } catch (InterruptedException e) {
            Logger.log("KRenderer", "remoteInstallService.getInstalledPackageVersion InterruptedException");
            if (upnpRenderer.installStatus == -1 && upnpRenderer.castSession == null) {
                upnpRenderer.installStatus = 2;
            }
            e.printStackTrace();
        }
        // The listener gets the current status after any outcome. For example, an exception with
        // status -1 and an active cast session reports -1.
        this.listener.onStatusCode(upnpRenderer.installStatus);
    }

    @Override
    public final void onInstallStatus(boolean installed) {
        Logger.log("KRenderer", "onReceiverAppInstallationStatusResult " + installed);
        // 3 when the receiver app is installed, 2 when it is not
        int status = 2;
        if (installed) {
            status = 3;
        }
        this.renderer.installStatus = status;
        this.listener.onStatusCode(status);
    }
}
