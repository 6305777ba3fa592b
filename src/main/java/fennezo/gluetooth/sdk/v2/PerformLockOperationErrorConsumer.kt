/*
 * Logs each error it receives through Logger.error, without rethrowing it.
 */
package fennezo.gluetooth.sdk.v2

import logging.Logger

internal object PerformLockOperationErrorConsumer : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Logger.error(it)
    }
}
