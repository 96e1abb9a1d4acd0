/*
 * Contract for objects that supply a value on each get() call.
 */
package inject

interface ValueProvider {
    fun get(): Any
}
