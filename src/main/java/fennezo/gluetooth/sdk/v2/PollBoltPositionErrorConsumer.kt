/*
 * Error handler that logs the throwable and does nothing more.
 */
package fennezo.gluetooth.sdk.v2

import logging.Logger

internal object PollBoltPositionErrorConsumer : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Logger.error(it)
    }
}
