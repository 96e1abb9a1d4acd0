/*
 * Runs one blocking read of the source while holding a semaphore permit, so the permit count caps
 * how many reads run at once.
 */
package app.stream2

import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.Semaphore
import options.SourceOptions

class SemaphoreGuard (
    private val source: BaseSource,
    private val options: SourceOptions,
    private val semaphore: Semaphore
){
    suspend fun runWithPermit(): SourceResult {
        semaphore.acquire()
        try{
            return runInterruptible {
                readResult(source, options)
            }
        } finally {
            // The finally returns the permit even when the read throws or the coroutine is
            // cancelled.
            semaphore.release()
        }
    }
}
