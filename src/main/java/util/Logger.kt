/*
 * Forwards debug messages to AppLogger, turning a null tag into an empty string.
 */
package util

import logging.AppLogger

object Logger {
    fun debug(tag: String?, msg: String) = AppLogger.log(tag.orEmpty(), msg)
}
