package mirror

import devices.DeviceManager
import renderers.RendererManager
import updates.UpdateDispatcher

/**
 * Local stand-in for a mirror-to-TV SDK: device listeners hear DeviceManager's changes, playback
 * listeners hear renderer state and progress changes.
 */
object DummyMirrorToTVSDK {
    const val TAG = "DummyMirrorToTVSDK"
    val deviceListeners = mutableListOf<Runnable>()
    val playbackListeners = mutableListOf<Runnable>()
    val deviceObserver = Observer()
    val playbackObserver = Observer()

    fun initialize() {
        DeviceManager.getInstance().listeners.add(deviceObserver)
        RendererManager.getInstance().listeners.add(playbackObserver)
        UpdateDispatcher.get(false).listeners.add(playbackObserver)
    }

    class Observer : Runnable {
        private var targets: List<Runnable> = emptyList()

        fun setListeners(list: List<Runnable>) {
            targets = list
        }

        override fun run() {
            targets.toList().forEach { it.run() }
        }
    }
}
