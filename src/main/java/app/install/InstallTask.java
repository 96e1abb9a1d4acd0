/*
 * Runnable whose opcode picks one startup job. Opcode 0 wires up install discovery: it builds the
 * registrar listener, sets the service name, creates and starts the callback handler, stores the
 * listener's handler and runs InstallRegistrarManager.initRegistrarListener, logging any
 * exception. Opcode 1 loads EmojiCompat if it is configured, and opcode 7 starts the
 * StartupManager. An unmatched opcode hands a new opcode-0 task to ThreadUtils.execute.
 */
package app.install;

import android.os.Trace;
import android.util.Log;

import androidx.emoji2.text.EmojiCompat;

import callback.ServiceCallback;
import discovery.DiscoveryCallback;
import platform.ThreadUtils;
import platform.WhisperLinkUtil;
import startup.StartupManager;
import tasks.TaskOwner;

public final class InstallTask implements Runnable {

    public final int opcode;

    public InstallTask(int opcode) {
        this.opcode = opcode;
    }

    public InstallTask(TaskOwner owner, int opcode) {
        this.opcode = opcode;
    }

    @Override
    public void run() {
        switch (opcode) {
            case 0:
                try {
                    Log.i("InstallTask", "WhisperLinkPlatform connected");

                    //create the install listener
                    InstallRegistrarListener registrarListener = new InstallRegistrarListener();
                    InstallRegistrarListener.installServiceName = "amzn.wp.install";

                    // discoveryCallback and registrarListener.handler must both be set before
                    // initRegistrarListener, which registers that handler and reports devices
                    // through that callback.
                    InstallRegistrarManager.discoveryCallback = new DiscoveryCallback();
                    InstallRegistrarManager.callbackHandler = WhisperLinkUtil.createCallbackHandler(new ServiceCallback[]{registrarListener});
                    Log.i("InstallTask", "WhisperLinkPlatform connected - start callback handler");
                    InstallRegistrarManager.callbackHandler.start();
                    registrarListener.handler = InstallRegistrarManager.callbackHandler.getCallbackInfo(registrarListener);
                    Log.i("InstallTask", "WhisperLinkPlatform connected - init registrarListener");
                    InstallRegistrarManager.initRegistrarListener();
                } catch (Exception e) {
                    Log.e("InstallTask", "Exception: ", e);
                }
                return;

            case 1:
                try {
                    Trace.beginSection("EmojiCompat.EmojiCompatInitializer.run");
                    if (EmojiCompat.isConfigured()) {
                        EmojiCompat.get().load();
                    }
                } finally {
                    // endSection runs in finally, so the trace section is closed even if load
                    // throws.
                    Trace.endSection();
                }
                return;

            case 2:
                throw null;

            case 3:
                throw null;

            case 4:
                return;

            case 5:
                throw null;

            case 6:
                throw null;

            case 7:
                StartupManager.getInstance().start();
                return;

            default:
                // Opcode 0 is run through ThreadUtils.execute under the tag "TagUnset" rather than
                // inline in this call.
                ThreadUtils.execute("TagUnset", new InstallTask(0));
        }
    }

}
