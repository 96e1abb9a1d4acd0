package emoji

import java.util.concurrent.ThreadFactory

/**
 * Thread factory that gives every thread it creates the same fixed name.
 */
class NamedThreadFactory(private val name: String) : ThreadFactory {
    override fun newThread(task: Runnable) = Thread(task, name)
}
