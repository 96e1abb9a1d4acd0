/*
 * Closes a resource and swallows any Exception thrown by close; Errors still propagate.
 */
package util

object IoUtils {
    fun closeQuietly(closeable: AutoCloseable) {
        try {
            closeable.close()
        } catch (e: Exception) {
        }
    }
}
