/*
 * Logs each error with the message "Error consuming key" and swallows it.
 */
package fennezo.gluetooth.sdk.v2

import logging.Logger

internal object TryToUpdateCommandListErrorConsumer : (Throwable) -> Unit {
    override operator fun invoke(it: Throwable) {
        Logger.error(it, "Error consuming key")
    }
}
