/*
 * Holds the latest ConfigSnapshot, or null, in an AtomicReference so threads can read and swap it
 * without locks.
 */
package config

import java.util.concurrent.atomic.AtomicReference

class ConfigStore {
    val latest = AtomicReference<ConfigSnapshot?>()
}
