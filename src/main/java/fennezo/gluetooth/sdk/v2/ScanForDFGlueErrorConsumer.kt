/*
 * When the DFGlue scan fails, logs that the search was killed and emits a DFUProblem state
 * wrapping a DFUException with that same message; the received throwable is not used.
 */
package fennezo.gluetooth.sdk.v2

import fennezo.gluetooth.sdk.domain.exceptions.GluetoothException
import fennezo.gluetooth.sdk.domain.features.lock.LockOperationState
import logging.Logger

internal class ScanForDFGlueErrorConsumer(
    private val glueLock: GlueLock
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Logger.info("KILLED deviceLocator.findDevice(\"DFGlue\")")

        glueLock.emitStateFor(
            LockOperationState.DFUProblem(
                GluetoothException.DFUException("KILLED deviceLocator.findDevice(\"DFGlue\")")
            )
        )
    }
}
