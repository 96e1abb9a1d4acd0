/*
 * Wraps an optional buffered source so it cannot be read after close; close and getSource are
 * synchronized, so they never interleave on one instance.
 */
package app.stream2

import okio.BufferedSource
import util.IoUtils

internal class ClosableSource(
    private val source: BufferedSource?,
    private val key: com.bumptech.glide.d_2
) : BaseSource() {

    private var closed = false

    override fun getDataSource(): com.bumptech.glide.d_2 {
        return key
    }

    @Synchronized
    override fun close() {
        closed = true
        source?.let { IoUtils.closeQuietly(it) }
    }

    @Synchronized
    override fun getSource(): BufferedSource {
        if (closed) {
            throw IllegalStateException("closed")
        }
        // Throws NullPointerException if the wrapper was built with a null source.
        return source!!
    }
}
