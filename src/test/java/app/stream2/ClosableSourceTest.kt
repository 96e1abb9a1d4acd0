/*
 * Checks two guards around a buffered okio source. A ClosableSource hands back the exact source it
 * wraps until it is closed. Closing it shuts that source, and any later getSource call throws
 * IllegalStateException. A SemaphoreGuard built over the closed source must still leave its permit
 * free when the guarded call throws.
 */
package app.stream2

import com.bumptech.glide.d_2
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Semaphore
import okio.buffer
import okio.source
import options.SourceOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ClosableSourceTest {
    @Test
    fun closedSourceIsRefusedAndFailedReadReleasesPermit() {
        val bytes = "image".byteInputStream().source().buffer()
        val source = ClosableSource(bytes, d_2())
        assertSame(bytes, source.getSource())
        source.close()
        assertFalse(bytes.isOpen)
        assertThrows(IllegalStateException::class.java) { source.getSource() }

        val semaphore = Semaphore(1)
        val guard = SemaphoreGuard(source, SourceOptions(), semaphore)
        // The semaphore starts with one permit, so a count of 1 after the failing call means the
        // failure left no permit held.
        assertThrows(IllegalStateException::class.java) { runBlocking { guard.runWithPermit() } }
        assertEquals(1, semaphore.availablePermits)
    }
}
