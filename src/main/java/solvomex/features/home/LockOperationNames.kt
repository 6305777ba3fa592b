/*
 * Maps the names the lock screen reads onto the members of its models, view models and views,
 * mostly as one-line aliases that hold no state of their own. A few add behaviour: Koin view-model
 * lookups routed to another owner's store, a MediatorLiveData that turns the operator's action
 * outcomes into RemoteOperationState, posting hub actions to the main thread, and a coroutine that
 * loads the stored battery level off the main thread. Every property alias is a custom getter, so
 * it reads its member again on each access.
 */
package solvomex.features.home

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import app.bluetooth.AdapterStateProvider
import app.bluetooth.EnabledProvider
import fennezo.solvomex.R
import hub.setup.TimedResult
import io.reactivex.Completable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lockmodel.Device
import lockstatus.BatteryStatus
import lockstatus.LockStatus
import kotlin.reflect.KClass
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel as koinViewModel
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.toBatteryStatus
import solvomex.core.framework.views.lockfirmwareupgrade.LockFirmwareUpgradeView
import solvomex.core.framework.views.lockoperationstatusview.LockOperationStatusView
import solvomex.features.firmware.hub.HubFirmwareUpgradeUiModel
import solvomex.features.firmware.hub.HubFirmwareUpgradeViewModel
import solvomex.features.firmware.lock.LockFirmwareUpgradeUiModel
import solvomex.features.firmware.lock.LockFirmwareUpgradeViewModel
import solvomex.features.properties.PropertyUiModel.DoorUiModel
import solvomex.features.properties.PropertyUiModel.DoorUiModel.LockUiModel
import solvomex.features.properties.PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel
import solvomex.features.properties.PropertyUiModel.KeyholderUiModel

// The names the lock screen (LockOperationFragment and its view models) reads for members that
// stand under other names in the models, view models and views.

typealias LockStatusDetailsPanel = solvomex.core.framework.views.lockstatus.LockStatusDetailsPanel

/** A view model from the store of the owner the lambda names (the parent fragment here). */
inline fun <reified T : ViewModel> Fragment.getViewModel(noinline owner: () -> ViewModelOwner): T =
    object : ViewModelStoreOwner {
        // The lambda runs each time Koin asks for the store, so the view model comes from whatever
        // store the lambda names at lookup time, not from this fragment's own store.
        override fun getViewModelStore(): ViewModelStore = owner().store
    }.koinViewModel()

/** A view model from the store of the activity the lambda names. */
inline fun <reified T : ViewModel> Fragment.getSharedViewModel(noinline from: () -> ViewModelStoreOwner): T =
    from().koinViewModel()

/** Koin's lookup in the call form the view-model providers use. */
fun <T : ViewModel> LifecycleOwner.getViewModel(
    clazz: KClass<T>,
    qualifier: Qualifier?,
    parameters: ParametersDefinition?,
): T = (this as ViewModelStoreOwner).koinViewModel(qualifier, clazz, parameters)

/**
 * Both checks fetch their provider from Koin on every call, so the fragment holds no reference to
 * it.
 */
fun Fragment.isBluetoothEnabled() = getKoin().get<EnabledProvider>().isEnabled()

fun Fragment.isLocationEnabled() = getKoin().get<AdapterStateProvider>().isEnabled()

fun BaseFragment.runWithPermissions(
    permissions: List<String>,
    container: View,
    rationaleRes: Int,
    deniedRes: Int,
    onGranted: () -> Unit,
) = requestPermissionsWithSnackbar(permissions, container, rationaleRes, deniedRes, onGranted)

// Door and lock models

val DoorUiModel.lock: LockUiModel get() = firstLock
/**
 * These aliases only rename fields; the model stays the single source, so a new model instance
 * gives new values on the next read.
 */
val DoorUiModel.lockFirmwareVersion get() = firmwareVersion
val DoorUiModel.isPairedWithHub get() = hasHub
val LockUiModel.isV5 get() = isGl05Hardware
val LockUiModel.supportsLatch get() = isLatchHardware
val LockUiModel.hasFirmwareUpdate get() = firmwareUpgradeAvailable
val LockUiModel.isSplitPlate get() = splitPlate
val LockUiModel.battery get() = batteryLevel
val DoorStatusUiModel.timestamp get() = date

// Remote operation through the hub

/** What the lock screen shows of a remote (hub) operation; Cancelled outcomes are not shown. */
sealed class RemoteOperationState {
    /**
     * Started and Pending are singletons, so either an is check or == matches them.
     */
    object Started : RemoteOperationState()
    object Pending : RemoteOperationState()
    /**
     * The durations come from the outcome's durationMs, so they are in milliseconds.
     */
    class Completed(val duration: Long) : RemoteOperationState()
    class Timeout(val duration: Long) : RemoteOperationState()
    class Failed(val problem: String, val duration: Long) : RemoteOperationState()
}

/**
 * Only an alias, so an is check against either name matches the same classes.
 */
typealias RemoteOperationUIStatus = RemoteOperationState

/**
 * Each read of this property builds a new MediatorLiveData with its own source, so a caller should
 * observe one instance rather than reading the property again.
 */
val LockOperatorViewModel.remoteOperationState: LiveData<RemoteOperationState>
    get() = MediatorLiveData<RemoteOperationState>().apply {
        // A MediatorLiveData passes values on only while it has an active observer; an outcome
        // none of the branches names leaves the last shown state in place.
        addSource(operationState) { outcome ->
            when (outcome) {
                is ActionOutcome.Pending -> value = RemoteOperationState.Pending
                is ActionOutcome.Completed -> value = RemoteOperationState.Completed(outcome.durationMs)
                is ActionOutcome.TimedOut -> value = RemoteOperationState.Timeout(outcome.durationMs)
                is ActionOutcome.Failed -> value = RemoteOperationState.Failed(outcome.reason, outcome.durationMs)
                else -> Unit
            }
        }
    }

/**
 * These aliases expose each TimedResult's durationMillis under one name; for Failed, failure is
 * its status.
 */
val TimedResult.Completed.timeItTookInMs get() = durationMillis
val TimedResult.Timeout.timeItTookInMs get() = durationMillis
val TimedResult.Failed.timeItTookInMs get() = durationMillis
val TimedResult.Failed.failure get() = status

fun Device.details() = this
/**
 * Inside the function body name resolves to Device's member property, not to this function, so
 * there is no recursion.
 */
fun Device.name() = name

// The lock operator

fun BaseDeviceOperatorViewModel.setRoleForUser(role: KeyholderUiModel.Role) {
    // The role is written straight into the view model's field.
    roleForUser = role
}

fun BaseDeviceOperatorViewModel.setAndForget(completable: Completable) = completable.setAndForget()

fun LockOperatorViewModel.setDoor(door: DoorUiModel) = setCurrentDoor(door)
fun LockOperatorViewModel.initLock(lockId: String, serialNumber: String) = setLockInfo(lockId, serialNumber)
fun LockOperatorViewModel.attachLock(lockId: String, serialNumber: String) = attachToLock(lockId, serialNumber)
/**
 * detachLock and disconnect run the same detach(); the two names are interchangeable.
 */
fun LockOperatorViewModel.detachLock() = detach()
fun LockOperatorViewModel.disconnect() = detach()
fun LockOperatorViewModel.lock() = lockDoor()
fun LockOperatorViewModel.unlock() = unlockDoor()
fun LockOperatorViewModel.latch() = latchDoor()
fun LockOperatorViewModel.unlatch() = unlatchDoor()
fun LockOperatorViewModel.remoteLock(door: DoorUiModel) = remoteLockDoor(door)
fun LockOperatorViewModel.remoteUnlock(door: DoorUiModel) = remoteUnlockDoor(door)
fun LockOperatorViewModel.setBatteryLevel(lockId: String, level: Int) = updateLockBatteryLevel(lockId, level)

/** Runs the action on the main thread when the user may operate the door through the hub. */
fun LockOperatorViewModel.checkRemoteOperation(door: DoorUiModel, action: () -> Unit) =
    checkCanOperateRemoteAnd(door) { Handler(Looper.getMainLooper()).post(action) }

/** After a battery change the lock is asked for its new level, then the caller goes on. */
fun LockOperatorViewModel.confirmBatteryReplaced(onConfirmed: () -> Unit) {
    // This only starts the level request; onConfirmed on the next line runs at once, without
    // waiting for the new level to arrive.
    setAndForget(lockRepository.getBatteryLevel())
    onConfirmed()
}

/** The battery level the backend holds for the door's lock. */
fun LockOperatorViewModel.loadBatteryStatus(door: DoorUiModel, onLoaded: (LockStatus) -> Unit) =
    viewModelScope.launch {
        try {
            // The repository call runs on the IO dispatcher; the coroutine then resumes on
            // viewModelScope's main-thread dispatcher, so onLoaded runs on the main thread.
            val lock = withContext(Dispatchers.IO) { lockDetailsRepository.getLockById(door.lock.id) }
            onLoaded(lock.batteryLevel.toBatteryStatus())
        } catch (e: Exception) {
            // On any exception the error is logged and onLoaded is never called, so the caller
            // keeps whatever it showed before.
            logging.Logger.error(e)
        }
    }

// Door status

fun DoorStatusViewModel.setDoor(door: DoorUiModel) = setCurrentDoor(door)
/**
 * The !! throws a NullPointerException whenever resolveStatus returns null, so callers must only
 * ask when a status can be resolved.
 */
fun DoorStatusViewModel.resolveDoorStatus(wanted: DoorStatusUiModel? = null) = resolveStatus(wanted)!!
fun DoorStatusViewModel.setSmartDevice(device: fennezo.gluetooth.sdk.domain.models.SmartDevice) = setCurrentDevice(device)
fun DoorStatusViewModel.setLockInRange(inRange: Boolean) = setConnecting(inRange)
val DoorStatusViewModel.doorStatus get() = getDoorStatus()
val DoorStatusViewModel.boltStatus get() = getLatchStatus()
/**
 * Whether operation is enabled reads the owner flag, and the status text's visibility reads the
 * Bluetooth flag.
 */
val DoorStatusViewModel.isOperationEnabled get() = getOwnerFlag()
val DoorStatusViewModel.isStatusTextVisible get() = getBluetoothEnabled()

// The door, loaded and polled

val DoorViewModel.door get() = state
/**
 * loadDoor and refreshDoor both call loadData with the same id, so a refresh is just a fresh load.
 */
fun DoorViewModel.loadDoor(doorId: String) = loadData(doorId)
fun DoorViewModel.refreshDoor(doorId: String) = loadData(doorId)
/**
 * Polling runs loadDataLoop for the door id; stopPolling calls clear().
 */
fun DoorViewModel.startPolling(doorId: String) = loadDataLoop(doorId)
fun DoorViewModel.stopPolling() = clear()

val HubOfflineSharedViewModel.door get() = uiState

val LockScannerSharedViewModel.scanState get() = states
val LockScannerSharedViewModel.smartDevice get() = devices

// Firmware offers

internal fun LockFirmwareUpgradeViewModel.loadFirmwareUpgradeDetails(lockId: String) = getFirmwareUpgradeDetails(lockId)
/**
 * Internal, so these two are visible only within this module.
 */
internal val LockFirmwareUpgradeViewModel.firmwareUpgradeDetails get() = stateEvents
fun HubFirmwareUpgradeViewModel.loadFirmwareUpgradeDetails(hubId: String) = getFirmwareUpgradeDetails(hubId)
val HubFirmwareUpgradeViewModel.upgradeState get() = state
val LockFirmwareUpgradeUiModel.size get() = sizeFormatted
val HubFirmwareUpgradeUiModel.size get() = sizeFormatted

fun LockFirmwareUpgradeView.showDetails() = showHeader()
fun LockFirmwareUpgradeView.hideProgress() = hideProgressLayout()
fun LockFirmwareUpgradeView.hideError() = hideRetryButton()
fun LockFirmwareUpgradeView.hideInfoText() = hideInfo()
fun LockFirmwareUpgradeView.showInfoText(delay: Long) = showInfoAnimated(delay)

// Status views

fun LockOperationStatusView.setListeners(
    onPendingBoltCalibration: () -> Unit,
    onPendingDoorCalibration: () -> Unit,
    onPendingLockUpgrade: () -> Unit,
    onHubOffline: () -> Unit,
    onPendingHubUpgrade: () -> Unit,
) = setCallbacks(onHubOffline, onPendingBoltCalibration, onPendingDoorCalibration, onPendingLockUpgrade, onPendingHubUpgrade)

fun LockOperationStatusView.reset() = clearState()

/** Stores the status in the panel and draws it when the panel shows that kind. */
fun LockStatusDetailsPanel.setStatus(status: LockStatus) = updateStatus(status)
fun LockStatusDetailsPanel.showBluetoothDetails() = updateBluetoothStatus()
fun LockStatusDetailsPanel.showBatteryDetails() = updateBatteryStatus()
fun LockStatusDetailsPanel.showHubDetails() = updateHubStatus()
/** The hub-offline dialog's use of the panel: message off, hub drawn, button enabled while idle. */
fun LockStatusDetailsPanel.clear() = setMessageVisibility(false)
fun LockStatusDetailsPanel.setOnline(online: Boolean) = updateHubStatus()
fun LockStatusDetailsPanel.setLoading(loading: Boolean) {
    // The view is looked up again on every call, and the primary button is disabled while loading
    // and enabled otherwise; the panel must contain primaryButtonView or this throws.
    findViewById<View>(R.id.primaryButtonView).isEnabled = !loading
}
fun LockStatusDetailsPanel.setListeners(
    onClose: () -> Unit,
    onHubOffline: () -> Unit,
    onBatteryLow: () -> Unit,
    onInstallHub: () -> Unit,
) = setCallbacks(onClose, onHubOffline, onBatteryLow, onInstallHub)

val app.binding.LockStatusDialogBinding.root get() = rootView
