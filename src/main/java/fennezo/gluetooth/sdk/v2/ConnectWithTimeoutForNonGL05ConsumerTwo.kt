/*
 * Runs on the first connected value, whose string is ignored. It stops the lock's operation timer
 * and logs the elapsed time at info level. It then emits LockAwaken with that duration and
 * completes the Completable's emitter.
 */
package fennezo.gluetooth.sdk.v2

import fennezo.gluetooth.sdk.domain.features.lock.LockOperationState
import logging.Logger
import io.reactivex.CompletableEmitter

internal class ConnectWithTimeoutForNonGL05ConsumerTwo(
    private val glueLock: GlueLock,
    private val emitter: CompletableEmitter
) : (String) -> Unit {

    override fun invoke(it: String) {
        // at this point we're connected
        glueLock.operationTimer.stop()
        Logger.info("connection took ${glueLock.operationTimer.elapsed()} ms")

        glueLock.emitStateFor(
            LockOperationState.LockAwaken(
                glueLock.operationTimer.elapsed()
            )
        )

        emitter.onComplete()
    }
}
