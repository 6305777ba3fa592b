/*
 * Drives a door lock from the home screen, either directly over Bluetooth through the base
 * operator's repository calls or remotely through the hub when the current user holds the owner
 * role on the door. Remote requests first resolve the user's role on the IO dispatcher, then
 * subscribe to a repository stream whose results are mapped to ActionOutcome values and posted to
 * operationState. Remote subscriptions sit in their own container, apart from the inherited
 * disposables, and detach clears both only after the lock disconnect finishes.
 */
package solvomex.features.home

import androidx.lifecycle.viewModelScope
import analytics.Analytics
import app.bluetooth.EnabledProvider
import app.failure.SingleEventLiveData
import app.userprofile.ProfileRepository
import logging.Logger
import lockmodel.GlueLockConfig
import hub.setup.TimedResult
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.coroutines.launch
import time.TimeFormatter
import threading.RxThreads
import locks.LockRepository
import locks.LockScannerRepository
import dispatchers.CoroutineDispatcherProvider
import solvomex.core.framework.extensions.toUuid
import solvomex.features.properties.PropertyUiModel
import locks.LockDetailsRepository

/**
 * Operates the door lock over Bluetooth and, for owners, remotely through the hub.
 */
class LockOperatorViewModel(
    private val profileRepository: ProfileRepository,
    val lockDetailsRepository: LockDetailsRepository,
    private val coroutineDispatcherProvider: CoroutineDispatcherProvider,
    rxThreads: RxThreads,
    analytics: Analytics,
    timestampProvider: TimeFormatter,
    lockRepository: LockRepository,
    lockScannerRepository: LockScannerRepository,
    bluetoothProvider: EnabledProvider,
    glueLockConfig: GlueLockConfig
) : BaseDeviceOperatorViewModel(
    rxThreads,
    analytics,
    timestampProvider,
    lockRepository,
    lockScannerRepository,
    bluetoothProvider,
    glueLockConfig
) {

    /**
     * Holds only the hub-driven remote subscriptions, so detach can drop pending remote results
     * separately from the inherited disposables.
     */
    private val remoteOperationDisposables = CompositeDisposable()

    /**
     * Receives every mapped remote result and the no-permission failure; values are set with
     * postValue because they are produced off the main thread.
     */
    val operationState = SingleEventLiveData<solvomex.features.home.ActionOutcome>()

    init {
        // Installs the global RxJava error handler again on each construction; any error routed
        // there goes to ignoreUndeliverableError.
        RxJavaPlugins.setErrorHandler { ignoreUndeliverableError(it) }
    }

    /**
     * Only the OWNER role allows hub operation; RESIDENT, GUEST or any other role returns false.
     */
    private suspend fun canRemotelyOperate(door: solvomex.features.properties.PropertyUiModel.DoorUiModel): Boolean {
        val userId = profileRepository.getCurrentUserId()
        return door.getKeyholderRole(userId) == solvomex.features.properties.PropertyUiModel.KeyholderUiModel.Role.OWNER
    }

    /**
     * Maps each hub result one to one, keeping the elapsed time for Completed, Timeout and Failed;
     * Pending and Cancelled carry none. A stream such as Pending then Completed(1200) becomes
     * ActionOutcome.Pending then ActionOutcome.Completed(1200).
     */
    private fun mapIt(result: hub.setup.TimedResult): solvomex.features.home.ActionOutcome = when (result) {
        is hub.setup.TimedResult.Pending -> solvomex.features.home.ActionOutcome.Pending
        is hub.setup.TimedResult.Completed -> solvomex.features.home.ActionOutcome.Completed(result.timeItTookInMs)
        is hub.setup.TimedResult.Timeout -> solvomex.features.home.ActionOutcome.TimedOut(result.timeItTookInMs)
        is hub.setup.TimedResult.Failed -> ActionOutcome.Failed(describeError(result), result.timeItTookInMs)
        is hub.setup.TimedResult.Cancelled -> solvomex.features.home.ActionOutcome.Cancelled
    }

    /**
     * Turns the hub's failure reason into the user-facing text shown in ActionOutcome.Failed; the
     * when covers each listed ReasonStatus value.
     */
    private fun describeError(failed: hub.setup.TimedResult.Failed) =
        when (failed.failure) {
            fennezo.gluetooth.sdk.domain.models.HubResponse.Error.ReasonStatus.UNKNOWN -> "UNKNOWN"
            fennezo.gluetooth.sdk.domain.models.HubResponse.Error.ReasonStatus.HUB_OFFLINE -> "Hub is Offline, connect to a power source and try again"
            fennezo.gluetooth.sdk.domain.models.HubResponse.Error.ReasonStatus.HUB_BAD_VERSION -> "Hub has bad version"
            fennezo.gluetooth.sdk.domain.models.HubResponse.Error.ReasonStatus.HUB_FAILED_UNEXPECTED -> "Unexpected HUB failure, try again"
            fennezo.gluetooth.sdk.domain.models.HubResponse.Error.ReasonStatus.LOCK_DETECTION_ERROR -> "Couldn't find the lock, try again"
            fennezo.gluetooth.sdk.domain.models.HubResponse.Error.ReasonStatus.LOCK_CONNECTION_ERROR -> "Failed to connect to the lock, try again"
            fennezo.gluetooth.sdk.domain.models.HubResponse.Error.ReasonStatus.LOCK_LOGIN_ERROR -> "Lock login error, try again"
            fennezo.gluetooth.sdk.domain.models.HubResponse.Error.ReasonStatus.LOCK_BUSY -> "Lock is busy, please retry when then motor stops"
            fennezo.gluetooth.sdk.domain.models.HubResponse.Error.ReasonStatus.LOCK_BATTERY_DRAINED -> "Batteries depleted"
            fennezo.gluetooth.sdk.domain.models.HubResponse.Error.ReasonStatus.LOCK_FAILED_UNEXPECTED -> "Lock failed unexpectedly"
        }

    /**
     * Runs on the IO dispatcher, so action is invoked on that thread; the remote methods pass
     * their Rx subscription as action.
     */
    fun checkCanOperateRemoteAnd(
        door: solvomex.features.properties.PropertyUiModel.DoorUiModel,
        action: () -> Unit
    ) {
        viewModelScope.launch(coroutineDispatcherProvider.getIoDispatcher()) {
            if (canRemotelyOperate(door)) {
                // Returning here skips the role update and the failure message for owners.
                action()
                return@launch
            }

            // No permissions
            val userId = profileRepository.getCurrentUserId()
            // Stores the role before it is read back through roleForUser below.
            setRoleForUser(door.getKeyholderRole(userId))

            // The trailing space in each label keeps the sentence readable: a guest sees "Your
            // Guest key", while other non-owners see "Your key".
            val role = when (roleForUser) {
                solvomex.features.properties.PropertyUiModel.KeyholderUiModel.Role.RESIDENT -> "Resident "
                solvomex.features.properties.PropertyUiModel.KeyholderUiModel.Role.GUEST -> "Guest "
                else -> ""
            }

            // Zero is passed as the elapsed time because no hub request was made.
            operationState.postValue(
                ActionOutcome.Failed(
                    "Please move closer to the door. Your ${role}key only works in Bluetooth range.",
                    0
                )
            )
            Logger.debug("userId: $userId with role: ${roleForUser.name} | No permissions to do remote operation")

        }
    }

    /**
     * Reports the same owner check as remote operation, so the hub option is shown only to users
     * who may use it; callback runs on the IO dispatcher.
     */
    fun checkCanShowHub(
        door: solvomex.features.properties.PropertyUiModel.DoorUiModel,
        callback: (show: Boolean) -> Unit
    ) = viewModelScope.launch(coroutineDispatcherProvider.getIoDispatcher()) {
        callback(canRemotelyOperate(door))
    }

    override fun detach() {
        // The device name lookup may throw during teardown, so a plain message is logged instead.
        try {
            Logger.debug("Detaching: ${device.details().name()}")
        } catch (e: java.lang.Exception) {
            Logger.debug("Detaching")

        }
        // Subscriptions are cleared and the remote operation cancelled only after the disconnect
        // completes or fails. Before that, results from the lock can still be posted.
        try {
            // The clears and cancelRemoteOperation run only in the disconnect callbacks. If
            // disconnect() throws before subscribing, the catch below only logs and none of them
            // run. Clearing disposables inside the callback also disposes this disconnect
            // subscription.
            lockRepository.disconnect()
                .subscribeOn(rxThreads.ioScheduler)
                .observeOn(rxThreads.postExecutionThread)
                .subscribeBy(onError = {
                    Logger.error(it)
                    disposables.clear()
                    remoteOperationDisposables.clear()
                    lockRepository.cancelRemoteOperation()
                }, onComplete = {
                    disposables.clear()
                    remoteOperationDisposables.clear()    // Previous remote operation results
                    lockRepository.cancelRemoteOperation()
                }
                )
                .addTo(disposables)
        } catch (e: Exception) {
            // A synchronous failure while building the disconnect chain is logged, and
            // super.detach still runs.
            Logger.error(e)
        }

        // Runs right after subscribing, before the disconnect has finished.
        super.detach()
    }


    /**
     * Latches the door lock.
     */
    fun latchDoor() {
        Logger.debug("Latching: ${device.details().name()}")
        // Local Bluetooth command; the stream is handed to the inherited setAndForget rather than
        // subscribed here.
        setAndForget(lockRepository.latch())
    }

    /**
     * Locks the door lock.
     */
    fun lockDoor() {
        Logger.debug("Lock door: ${device.details().name()}")
        // Same path as latchDoor, using the lock command.
        setAndForget(lockRepository.lock())
    }

    /**
     * Recalibrates the door lock and calls [onComplete] when it succeeds.
     */
    fun recalibrate(onComplete: () -> Unit) {
        Logger.debug("Recalibration calibrateDoorPositionAsClosed")
        // An error is only logged and onComplete is not called, so callers get no signal on
        // failure. Both callbacks run on the post-execution thread.
        lockRepository.recalibrate()
            .subscribeOn(rxThreads.ioScheduler)
            .observeOn(rxThreads.postExecutionThread)
            .subscribeBy(
                onError = { Logger.error(it) },
                onComplete = onComplete
            )
            .addTo(disposables)
    }

    fun remoteLatch(door: PropertyUiModel.DoorUiModel) {
        // Each remote method repeats one pattern. Work happens in doOnNext, so every emission such
        // as Pending then Completed is posted, while subscribeBy's onNext does nothing. A stream
        // error is only logged and posts no outcome.
        checkCanOperateRemoteAnd(door) {
            lockRepository.remoteLatch()
                .subscribeOn(rxThreads.ioScheduler)
                .observeOn(rxThreads.postExecutionThread)
                .doOnNext {
                    operationState.postValue(mapIt(it))
                }
                .subscribeBy(
                    onError = { Logger.error(it) },
                    onNext = { }
                )
                .addTo(remoteOperationDisposables)
        }
    }

    fun remoteLockDoor(door: PropertyUiModel.DoorUiModel) {
        checkCanOperateRemoteAnd(door) {
            // Same pattern as remoteLatch, for the lock command.
            lockRepository.remoteLock()
                .subscribeOn(rxThreads.ioScheduler)
                .observeOn(rxThreads.postExecutionThread)
                .doOnNext {
                    operationState.postValue(mapIt(it))
                }
                .subscribeBy(
                    onError = { Logger.error(it) },
                    onNext = { } // no action required
                )
                .addTo(remoteOperationDisposables)
        }
    }

    fun remoteUnlatch(door: PropertyUiModel.DoorUiModel) {
        checkCanOperateRemoteAnd(door) {
            // Same pattern as remoteLatch, for the unlatch command.
            lockRepository.remoteUnlatch()
                .subscribeOn(rxThreads.ioScheduler)
                .observeOn(rxThreads.postExecutionThread)
                .doOnNext {
                    operationState.postValue(mapIt(it))
                }
                .subscribeBy(
                    onError = { Logger.error(it) },
                    onNext = { } // no action required
                )
                .addTo(remoteOperationDisposables)
        }
    }

    fun remoteUnlockDoor(door: PropertyUiModel.DoorUiModel) {
        checkCanOperateRemoteAnd(door) {
            // Same pattern as remoteLatch, for the unlock command.
            lockRepository.remoteUnlock()
                .subscribeOn(rxThreads.ioScheduler)
                .observeOn(rxThreads.postExecutionThread)
                .doOnNext {
                    operationState.postValue(mapIt(it))
                }
                .subscribeBy(
                    onError = { Logger.error(it) },
                    onNext = { } // no action required
                )
                .addTo(remoteOperationDisposables)
        }
    }

    fun setCurrentDoor(door: solvomex.features.properties.PropertyUiModel.DoorUiModel) {
        // Records the user's role for this door in the background, so it is set before
        // checkCanOperateRemoteAnd's failure path reads roleForUser.
        viewModelScope.launch(coroutineDispatcherProvider.getIoDispatcher()) {
            val userId = profileRepository.getCurrentUserId()
            setRoleForUser(door.getKeyholderRole(userId))
        }
    }

    /**
     * Unlatches the door lock.
     */
    fun unlatchDoor() {
        Logger.debug("Unlatching: ${device.details().name()}")
        // Local Bluetooth unlatch, passed to setAndForget like the other direct commands.
        setAndForget(lockRepository.unlatch())
    }

    /**
     * Unlocks the door lock.
     */
    fun unlockDoor() {
        Logger.debug("Unlock door: ${device.details().name()}")
        // Local Bluetooth unlock, passed to setAndForget like the other direct commands.
        setAndForget(lockRepository.unlock())
    }

    /**
     * Stores the lock's battery level through the lock details repository,
     * in the ViewModel's scope.
     */
    fun updateLockBatteryLevel(lockId: String, batteryStatus: Int) =
            viewModelScope.launch(coroutineDispatcherProvider.getIoDispatcher()) {
                // The string id is converted with toUuid before the repository call; the returned
                // Job lets callers wait for or cancel the update.
                val devId = lockId.toUuid()
                lockDetailsRepository.updateLockDetails(devId, batteryStatus)
            }

    // Errors reaching the global Rx error handler are dropped.
    private fun ignoreUndeliverableError(it: Throwable) {
    }

}
