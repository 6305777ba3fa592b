/*
 * Logs any error through Logger.error and otherwise swallows it.
 */
package fennezo.gluetooth.sdk.v2

import logging.Logger

internal object HandleBLEPacketsReceivedErrorConsumer : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Logger.error(it)
    }
}
