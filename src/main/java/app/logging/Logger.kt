/*
 * Abstract logger whose subclasses implement log. The debug, info and error helpers forward to log
 * without checking isEnabledFor.
 */
package app.logging

import org.koin.core.logger.Level

abstract class Logger(
    val level: Level
) {

    abstract fun log(level: Level, msg: String)

    /**
     * True when lvl is at or after the configured level in Level's declaration order.
     */
    fun isEnabledFor(lvl: Level) = this.level <= lvl

    fun debug(msg: String) = log(Level.DEBUG, msg)

    fun info(msg: String) = log(Level.INFO, msg)

    fun error(msg: String) = log(Level.ERROR, msg)
}
