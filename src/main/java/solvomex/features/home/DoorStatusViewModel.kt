/*
 * Keeps the selected door, the nearby Bluetooth device and a connecting flag, and turns them into
 * LiveData the screen observes: the door's displayed status, a latch status taken from device
 * broadcasts, whether Bluetooth counts as enabled, and an owner flag. setCurrentDoor must be
 * called before resolveStatus, because resolveStatus dereferences the current door with !!, and
 * the ownership and hub checks read that door. setCurrentDevice feeds updateDoorStatus, which
 * posts latchStatus and remembers the last latch type in currentStatusType. resolveStatus then
 * picks one of seven ordered cases from hardware type, hub state, ownership and connecting,
 * updates the LiveData, and returns the status to show.
 */
package solvomex.features.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.bluetooth.EnabledProvider
import app.failure.FailureViewModel
import logging.Logger
import fennezo.gluetooth.sdk.domain.features.connectionless.ConnectionlessStatus
import fennezo.gluetooth.sdk.domain.models.SmartDevice
import kotlinx.coroutines.launch
import dispatchers.CoroutineDispatcherProvider
import solvomex.features.auth.AuthRepository
import solvomex.features.properties.PropertyUiModel

class DoorStatusViewModel(
    private val authRepository: AuthRepository,
    private val bluetoothProvider: EnabledProvider,
    private val coroutineDispatcherProvider: CoroutineDispatcherProvider
) : FailureViewModel() {

    private val currentDoor = MutableLiveData<PropertyUiModel.DoorUiModel>()
    private val selectedDevice = MutableLiveData<SmartDevice>()
    private val isConnecting = MutableLiveData<Boolean>()
    private val isBluetoothEnabled = MutableLiveData<Boolean>()
    private val doorStatus = MutableLiveData<PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel>()
    private val latchStatus = MutableLiveData<PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel>()
    private val ownerFlag = MutableLiveData<Boolean>()

    /**
     * Last type read from a Latch broadcast. It stays null until one arrives, and it lets later
     * non-latch broadcasts keep showing that type rather than falling back to hidden.
     */
    private var currentStatusType: PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel.Type? = null

    private val lockUiModel: PropertyUiModel.DoorUiModel.LockUiModel?
        get() = currentDoor.value?.firstLock

    /**
     * Built anew on every read, so each caller gets its own DoorStatusUiModel instance.
     */
    private val hiddenStatus: PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel
        get() = createStatus(PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel.Type.HIDDEN)

    private val hubOfflineStatus: PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel
        get() = createStatus(PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel.Type.HUB_OFFLINE)

    /**
     * Only the first hub is consulted. The value is null when there is no current door or its hubs
     * list is null.
     */
    private val firstHubStatus: PropertyUiModel.DoorUiModel.HubUiModel.Status?
        get() = currentDoor.value?.hubs?.get(0)?.status

    /**
     * Both hub flags are false when access is not allowed, so isHubInactive is not simply the
     * negation of isHubActive. For a non-owner, or a door without a hub, both are false, and
     * resolveStatus falls through to its access cases.
     */
    private val isHubInactive: Boolean
        get() {
            if (!isAccessAllowed) return false
            return firstHubStatus != PropertyUiModel.DoorUiModel.HubUiModel.Status.ACTIVE
        }

    private val isHubActive: Boolean
        get() {
            if (!isAccessAllowed) return false
            return firstHubStatus == PropertyUiModel.DoorUiModel.HubUiModel.Status.ACTIVE
        }

    private val isAccessAllowed: Boolean
        get() = currentDoor.value?.hasHub == true && isCurrentUserOwner

    private val isConnectingNow: Boolean
        get() = isConnecting.value ?: false

    /**
     * True only when some keyholder has the authenticated user's phone number and the OWNER role.
     * With no door or no keyholders it returns false without querying the auth repository.
     */
    private val isCurrentUserOwner: Boolean
        get() {
            val door = currentDoor.value ?: return false

            val keyholders = door.keyholders
            if (keyholders.isNullOrEmpty()) return false

            val phoneNumber = authRepository.retrieveAuthenticatedUserPhoneNumber()
            val keyholderUiModel = currentDoor.value?.keyholders?.firstOrNull {
                it.phoneNumber == phoneNumber && it.role == PropertyUiModel.KeyholderUiModel.Role.OWNER
            }
            return keyholderUiModel != null
        }

    /**
     * Only LATCHED, OPEN and LOCKED map to matching UI types; every other door value becomes a
     * hidden status.
     */
    private fun toDoorStatus(door: ConnectionlessStatus.Latch.Status.Door): PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel =
        when (door) {
            ConnectionlessStatus.Latch.Status.Door.LATCHED -> PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel(
                PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel.Type.LATCHED
            )
            ConnectionlessStatus.Latch.Status.Door.OPEN -> PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel(
                PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel.Type.OPEN
            )
            ConnectionlessStatus.Latch.Status.Door.LOCKED -> PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel(
                PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel.Type.LOCKED
            )
            else -> hiddenStatus
        }

    private fun createStatus(type: PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel.Type) =
        PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel(type)

    /**
     * A Latch event is resolved with the flag set for non-owners, so an owner passes false. An
     * UNKNOWN result gives a hidden status; any other result is mapped, logged and stored in
     * currentStatusType. A null or non-latch event reuses the stored type, or gives hidden when
     * none has been stored yet.
     */
    private fun updateDoorStatus(device: SmartDevice) {
        val doorStatus: PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel = when (
            val event: ConnectionlessStatus? = device.event
        ) {
            is ConnectionlessStatus.Latch -> {
                val latch = event
                when (val door: ConnectionlessStatus.Latch.Status.Door? =
                    latch.status.resolveDoor(!isCurrentUserOwner)) {
                    ConnectionlessStatus.Latch.Status.Door.UNKNOWN -> hiddenStatus
                    else -> {
                        val newStatus = toDoorStatus(door as ConnectionlessStatus.Latch.Status.Door)
                        Logger.logMessage("Latch: ${latch.status}")
                        Logger.logMessage("Latch: new latchStatus$newStatus")
                        currentStatusType = newStatus.type!!
                        newStatus
                    }
                }
            }
            else -> {
                if (currentStatusType != null) {
                    getLastKnownStatus()
                } else {
                    hiddenStatus
                }
            }
        }
        // postValue updates the value later on the main thread, so latchStatus.value read straight
        // after this call may still hold the previous status.
        latchStatus.postValue(doorStatus)
    }

    private fun getLastKnownStatus(): PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel {
        return currentStatusType?.let {
            createStatus(it)
        } ?: createStatus(PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel.Type.HIDDEN)
    }

    /**
     * Cases are checked in order and the first match wins. A passed wantedStatus is kept only by
     * the first two cases; every later case overwrites it. The method uses setValue on LiveData,
     * so it must be called on the main thread.
     */
    fun resolveStatus(wantedStatus: PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel? = null): PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel? {
        var status = wantedStatus
        when {
            // Non-latch hardware skips all hub and ownership checks. It forces the owner flag true
            // and returns the lock's own status, or hidden, without touching doorStatus or the
            // Bluetooth flag.
            !currentDoor.value!!.firstLock.isLatchHardware -> {
                ownerFlag.value = true
                if (status == null) {
                    status = lockUiModel?.doorStatus ?: hiddenStatus
                }
            }
            // With an active hub, a wanted status of HIDDEN, UNKNOWN or HUB_OFFLINE skips this
            // case. For example, an owner on an active hub who asks for HUB_OFFLINE reaches the
            // final case and gets hidden.
            isHubActive && (status == null || (status.type != PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel.Type.HIDDEN &&
                status.type != PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel.Type.UNKNOWN &&
                status.type != PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel.Type.HUB_OFFLINE)) -> {
                isBluetoothEnabled.value = true
                if (status == null) {
                    status = lockUiModel?.doorStatus ?: hiddenStatus
                }
                doorStatus.value = status
                ownerFlag.value = isCurrentUserOwner
            }
            // Here the user has a hub door and is its owner, the first hub is not ACTIVE, and
            // nothing is connecting. Bluetooth is reported off, and the lock's stored status is
            // shown, or HUB_OFFLINE when the lock has none.
            isHubInactive && !isConnectingNow -> {
                isBluetoothEnabled.value = false
                ownerFlag.value = isCurrentUserOwner
                status = if (isCurrentUserOwner) {
                    lockUiModel?.doorStatus ?: hubOfflineStatus
                } else {
                    hiddenStatus
                }
            }
            // While connecting, doorStatus mirrors the latest latch broadcast, but the returned
            // status is HUB_OFFLINE for owners.
            isHubInactive && isConnectingNow -> {
                isBluetoothEnabled.value = bluetoothProvider.isEnabled()
                doorStatus.value = latchStatus.value
                val isOwner = isCurrentUserOwner
                ownerFlag.value = isOwner
                status = if (isOwner) {
                    hubOfflineStatus
                } else {
                    hiddenStatus
                }
            }
            // Without a hub or ownership, and with nothing connecting, the status is hidden and
            // ownerFlag is left unchanged.
            !isAccessAllowed && !isConnectingNow -> {
                isBluetoothEnabled.value = false
                status = hiddenStatus
            }
            // The latch type is shown only when it is LATCHED or the user is an owner. For
            // example, a latch status of OPEN for a non-owner gives hidden and ownerFlag false,
            // while LATCHED gives a LATCHED status and ownerFlag true.
            !isAccessAllowed && isConnectingNow -> {
                isBluetoothEnabled.value = bluetoothProvider.isEnabled()
                val lastLatchStatus = latchStatus.value
                doorStatus.value = lastLatchStatus
                val type = lastLatchStatus?.type
                val flag = type == PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel.Type.LATCHED
                ownerFlag.value = flag
                status =
                    if (type != null && (flag || isCurrentUserOwner)) {
                        createStatus(type)
                    } else {
                        hiddenStatus
                    }
            }
            else -> {
                // Reached only for latch hardware with access allowed, an active hub, and a wanted
                // status of HIDDEN, UNKNOWN or HUB_OFFLINE.
                isBluetoothEnabled.value = bluetoothProvider.isEnabled()
                status = hiddenStatus
                doorStatus.value = status
            }
        }
        return status
    }

    fun getOwnerFlag(): LiveData<Boolean> = ownerFlag
    fun getLatchStatus(): LiveData<PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel> = latchStatus
    fun getBluetoothEnabled(): LiveData<Boolean> = isBluetoothEnabled
    fun getDoorStatus(): LiveData<PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel> = doorStatus

    /**
     * Devices are matched by serialNumber. A device with a different serial always replaces the
     * selection and recomputes the latch status.
     */
    fun setCurrentDevice(selectedDevice: SmartDevice) {
        viewModelScope.launch(coroutineDispatcherProvider.main()) {
            val isTheSameDevice = this@DoorStatusViewModel
                .selectedDevice.value?.serialNumber == selectedDevice.serialNumber

            if (isTheSameDevice) {
                // Same device: only refresh when its connectionless status changed
                if (this@DoorStatusViewModel
                    .selectedDevice.value?.event?.rawValue != selectedDevice.event?.rawValue) {
                    this@DoorStatusViewModel.selectedDevice.postValue(selectedDevice)
                    updateDoorStatus(selectedDevice)
                }
            } else {
                this@DoorStatusViewModel.selectedDevice.postValue(selectedDevice)
                updateDoorStatus(selectedDevice)
            }
        }
    }

    /**
     * Uses setValue, so it must be called on the main thread. isConnectingNow treats a value that
     * was never set as not connecting.
     */
    fun setConnecting(connecting: Boolean) {
        isConnecting.value = connecting
    }

    /**
     * Refreshes the Bluetooth flag from the provider as soon as a door is set. Uses setValue, so
     * it must be called on the main thread.
     */
    fun setCurrentDoor(currentDoor: PropertyUiModel.DoorUiModel) {
        this@DoorStatusViewModel.currentDoor.value = currentDoor
        isBluetoothEnabled.value = bluetoothProvider.isEnabled()
    }
}
