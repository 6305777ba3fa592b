/*
 * Sends a lock, unlock, latch or unlatch command for a lock ID through RemoteOperations and
 * reports its progress as TimedResult values. Subscribing emits Pending, posts the command, then
 * polls the operation's details every second until a completed, timed-out or failed status
 * arrives, emits that outcome with the elapsed time and completes. All commands of one repository
 * share the tracker and the poll subscriptions, so a new command restarts the timer and any final
 * result clears every command's polls.
 */
package fennezo.gluetooth.sdk.v2.hub

import fennezo.gluetooth.sdk.domain.features.hub.HubCommand
import fennezo.gluetooth.sdk.domain.models.HubResponse
import io.reactivex.BackpressureStrategy
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import java.util.UUID
import java.util.concurrent.TimeUnit
import logging.Logger
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import remote.RemoteOperations
import hub.setup.TimedResult
import io.reactivex.schedulers.Schedulers
import app.time.TimeSpan

class RemoteOperationsRepository constructor(
    private val remoteOperations: RemoteOperations
) {
    /**
     * Holds the polling subscriptions so clearSubscriptions can stop them.
     */
    private val disposables = CompositeDisposable()
    private val tracker = TimeSpan()

    /**
     * Cold: nothing is sent until subscription, and each subscriber triggers its own remote
     * command. LATEST keeps only the newest value for a slow consumer, so intermediate values may
     * be dropped.
     */
    private fun observeCommand(lockId: UUID, command: HubCommand): Flowable<TimedResult> =
        Flowable.create<TimedResult>({ emitter ->
            runCommand(lockId, command, emitter)
        }, BackpressureStrategy.LATEST)


    private fun emitResult(
        emitter: FlowableEmitter<TimedResult>,
        response: HubResponse
    ) {
        when (response.status) {
            // A pending status emits nothing and leaves the interval running, so the next poll a
            // second later checks again; the else branch does the same for any other status.
            HubResponse.Result.ResultStatus.PENDING -> {
            }
            HubResponse.Result.ResultStatus.COMPLETED -> {
                emitter.onNext(TimedResult.Completed(durationMillis = tracker.durationMillis))
                emitter.onComplete()
                clearSubscriptions()
            }
            HubResponse.Result.ResultStatus.TIMEOUT -> {
                emitter.onNext(TimedResult.Timeout(durationMillis = tracker.durationMillis))
                emitter.onComplete()
                clearSubscriptions()
            }
            // A failure with no error or no reason is reported as UNKNOWN.
            HubResponse.Result.ResultStatus.FAILED -> {
                emitter.onNext(
                    TimedResult.Failed(
                        status = response.result.error?.reason
                            ?: HubResponse.Error.ReasonStatus.UNKNOWN,
                        durationMillis = tracker.durationMillis
                    )
                )
                emitter.onComplete()
                clearSubscriptions()
            }
            else -> {}
        }
    }

    private fun runCommand(
        lockId: UUID,
        command: HubCommand,
        emitter: FlowableEmitter<TimedResult>
    ) {
        emitter.onNext(TimedResult.Pending)
        // Assigned from the command response before the interval is created, so every poll reads
        // an initialised value.
        lateinit var remoteOpId: String

        // The timer starts before the command is posted, so durationMillis includes that request:
        // if it takes 300 ms and the third poll, fired 2 s later, reports COMPLETED, the result
        // carries roughly 2300 ms plus that poll's own time.
        tracker.setStartTime()

        remoteOperations.remoteOperateLock(lockId, command)
            .toObservable()
            .map { lockResponse ->
                remoteOpId = lockResponse.id

                // Poll the operation status every second until it reaches a final state
                Flowable
                    .interval(0, 1, TimeUnit.SECONDS, Schedulers.computation())
                    .flatMap {
                        // flatMap does not wait for a slow request: if details take longer than a
                        // second, the next poll runs alongside it and responses may arrive out of
                        // order.
                        remoteOperations.getHubOperationDetails(lockId, remoteOpId).toFlowable()
                    }
                    .map { details -> emitResult(emitter, details) }
                    .subscribeBy(
                        onError = {
                            emitter.onNext(
                                TimedResult.Failed(
                                    status = HubResponse.Error.ReasonStatus.UNKNOWN,
                                    durationMillis = tracker.durationMillis
                                )
                            );
                            Logger.d(it)
                            emitter.onComplete()
                        }
                    )
                    .addTo(disposables)
                    .let { emitter.setDisposable(it) }
            }
            .subscribeBy(
                onError = {
                    emitter.onNext(
                        TimedResult.Failed(
                            status = HubResponse.Error.ReasonStatus.UNKNOWN,
                            durationMillis = tracker.durationMillis
                        )
                    );
                    Logger.d(it)
                    emitter.onComplete()
                }
            )
    }

    fun latch(lockId: UUID): Flowable<TimedResult> = observeCommand(lockId, HubCommand.LATCH)
    fun lock(lockId: UUID): Flowable<TimedResult> = observeCommand(lockId, HubCommand.LOCK)
    fun unlatch(lockId: UUID): Flowable<TimedResult> = observeCommand(lockId, HubCommand.UNLATCH)
    fun unlock(lockId: UUID): Flowable<TimedResult> = observeCommand(lockId, HubCommand.UNLOCK)

    /**
     * clear, unlike dispose, leaves the composite usable so later commands can still add their
     * polls.
     */
    fun clearSubscriptions() {
        disposables.clear()
    }

}
