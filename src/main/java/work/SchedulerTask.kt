/*
 * Holds six constructor values as read-only properties and has no behaviour of its own.
 */
package work

class SchedulerTask(
    val executor: Any,
    val backend: Any,
    val scheduler: Any,
    val eventStore: Any,
    val guard: Any,
    val kind: Int
)
