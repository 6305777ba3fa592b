/*
 * Runs when a connection attempt yields a value, and the string it receives is not used. It stops
 * the lock's operation timer and logs the elapsed time at debug level. It then emits a LockAwaken
 * state carrying that time and completes the emitter.
 */
package fennezo.gluetooth.sdk.v2

import fennezo.gluetooth.sdk.domain.features.lock.LockOperationState
import logging.Logger
import io.reactivex.CompletableEmitter

internal class ConnectWithTimeoutForGL05Consumer(
    private val glueLock: GlueLock,
    private val emitter: CompletableEmitter
) : (String) -> Unit {

    override fun invoke(it: String) {
        // at this point we're connected
        glueLock.operationTimer.stop()
        Logger.debug("connection took ${glueLock.operationTimer.elapsed()} ms")

        glueLock.emitStateFor(
            LockOperationState.LockAwaken(
                glueLock.operationTimer.elapsed()
            )
        )

        emitter.onComplete()
    }
}
