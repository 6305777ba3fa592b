/*
 * Callback that only logs at info level that DFGlue scanning has finished.
 */
package fennezo.gluetooth.sdk.v2

import logging.Logger

internal object HandleOperationStatesScanCallback : Function0<Unit> {
    override fun invoke() {
        Logger.info("finished scanning for DFGlue")
    }
}
