/*
 * Meant to run once on the executor: it initialises EmojiCompat from the default config, reports
 * any failure to the callback, and shuts the executor down.
 */
package loading

import androidx.emoji2.text.DefaultEmojiCompatConfig
import androidx.emoji2.text.EmojiCompat
import contextloader.ContextFactory
import java.util.concurrent.ThreadPoolExecutor

/** Loads the default EmojiCompat config on the executor, reports a failure, then shuts the executor down. */
class LoaderRunnable(
    private val factory: ContextFactory,
    private val callback: EmojiCompat.MetadataRepoLoaderCallback,
    private val executor: ThreadPoolExecutor,
    private val kind: Int
) : Runnable {
    override fun run() {
        try {
            // A missing context throws here and, like a null config, ends in the catch, where it
            // is reported as a failure.
            val config = DefaultEmojiCompatConfig.create(factory.context!!)
                ?: throw IllegalStateException("EmojiCompat font provider not available on this device.")
            EmojiCompat.init(config)
        } catch (t: Throwable) {
            callback.onFailed(t)
        } finally {
            // Runs on success and failure alike; tasks already queued still finish, but the
            // executor accepts no new ones.
            executor.shutdown()
        }
    }
}
