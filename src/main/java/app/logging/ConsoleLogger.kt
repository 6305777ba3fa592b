/*
 * A Logger fixed at ERROR level whose log override drops every message at every level.
 */
package app.logging

import org.koin.core.logger.Level

class ConsoleLogger : Logger(Level.ERROR) {
    // Messages are discarded.
    override fun log(level: Level, msg: String) { }
}
