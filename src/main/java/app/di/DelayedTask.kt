/*
 * Runnable that logs a five-minute mirroring checkpoint, including the current mirroring flag.
 */
package app.di

import logging.AppLogger
import state.MirroringState

class DelayedTask(val kind: Int) : Runnable {
    override fun run() {
        AppLogger.log("HomeActivity", "5 minutes since mirroring started, mirroring=${MirroringState.isMirroring}")
    }
}
