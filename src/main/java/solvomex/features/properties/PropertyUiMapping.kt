package solvomex.features.properties

import app.lock.model.Door
import app.lock.model.Keyholder
import app.lock.model.Property
import utils.isNull
import utils.isNullOrEmpty
import solvomex.models.Access
import solvomex.models.BoltPosition
import solvomex.models.DoorPosition
import solvomex.models.Hub
import solvomex.models.Lock
import solvomex.models.LockEvent

/**
 * Doors are mapped in their original order. A failure in any door, hub or lock mapping propagates
 * out of this call.
 */
fun Property.toPropertyUiModel() = PropertyUiModel(
    id,
    name,
    image,
    countryCode,
    postalCode,
    isCurrentUserOwner,
    doors.map { it.toDoorUiModel() }
)

/**
 * Keyholders are chosen by whether the door has locks. With no locks, they come from the door's
 * users and no lock id is passed, so every role becomes UNKNOWN. With locks, they come from the
 * first lock only.
 */
fun Door.toDoorUiModel() = PropertyUiModel.DoorUiModel(
    id,
    name,
    isNotificationDisabled,
    if (isNullOrEmpty(locks) || locks.isEmpty()) {
        users.map { it.toKeyholderUiModel() }
    } else {
        // Only locks[0] is consulted. For a door with locks [A, B], the list holds the users in
        // A's accessByUsers keys, with roles resolved against A's id, and B's users are left out.
        locks[0].accessByUsers.keys.toList().map { it.toKeyholderUiModel(locks[0].id) }
    },
    hubs.map { it.toHubUiModel() },
    locks.map { it.toLockUiModel() }
)

/**
 * Status is translated one-to-one. Because this `when` is an exhaustive expression, a new
 * Hub.Status value will not compile until it is mapped here.
 */
fun Hub.toHubUiModel() =
    PropertyUiModel.DoorUiModel.HubUiModel(
        id,
        serialNumber,
        firmwareVersion,
        hardwareVersion,
        ownerId,
        when (status) {
            Hub.Status.CREATED -> PropertyUiModel.DoorUiModel.HubUiModel.Status.CREATED
            Hub.Status.ACTIVE -> PropertyUiModel.DoorUiModel.HubUiModel.Status.ACTIVE
            Hub.Status.UPGRADING -> PropertyUiModel.DoorUiModel.HubUiModel.Status.UPGRADING
            Hub.Status.COMMUNICATION_LOST -> PropertyUiModel.DoorUiModel.HubUiModel.Status.COMMUNICATION_LOST
            Hub.Status.DELETED -> PropertyUiModel.DoorUiModel.HubUiModel.Status.DELETED
            // A hub with no status throws NotImplementedError, which is not caught here and so
            // fails the enclosing door and property mapping.
            null -> throw NotImplementedError()
        },
        lastCommunication,
        pairedLocks.map { it.id!! }
    )

/**
 * Lock id and serial number must be non-null. The fifth argument is always an empty list. The
 * second-to-last flag is true only when the hardware is GL05, capabilities exist, and they report
 * boltPosition as false.
 */
fun Lock.toLockUiModel() = PropertyUiModel.DoorUiModel.LockUiModel(
    id!!,
    serialNumber!!,
    doorName,
    batteryLevel,
    listOf(),
    when (model) {
        Lock.Type.V2 -> PropertyUiModel.DoorUiModel.LockUiModel.Type.V2
        Lock.Type.OSM -> PropertyUiModel.DoorUiModel.LockUiModel.Type.OSM
        Lock.Type.NSM -> PropertyUiModel.DoorUiModel.LockUiModel.Type.NSM
        Lock.Type.PinPad -> PropertyUiModel.DoorUiModel.LockUiModel.Type.PinPad
        // Unlike the hub status, a null model does not throw; it falls back to UNKNOWN like an
        // explicit UNKNOWN.
        Lock.Type.UNKNOWN, null -> PropertyUiModel.DoorUiModel.LockUiModel.Type.UNKNOWN
    },
    hardware,
    doorPosition?.toDoorPositionUiModel(),
    boltPosition?.toBoltPositionUiModel(),
    lastLockEvent?.toLockEventUiModel(),
    !isNullOrEmpty(availableFirmwareVersion) && !isNullOrEmpty(firmwareVersion) && firmwareVersion != availableFirmwareVersion,
    when (doorStatus) {
        // A lock with no door status is hidden rather than failing the mapping.
        null -> PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel(PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel.Type.HIDDEN)
        // A LOCKED door carries the bolt's last status date only for non-latch hardware whose
        // capabilities explicitly report boltPosition == false. With null hardware and
        // boltPosition false the date is kept. With null capabilities the comparison is false, so
        // the date is null.
        Lock.DoorStatus.LOCKED -> PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel(
            PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel.Type.LOCKED,
            if (hardware?.isLatch() != true && capabilities?.boltPosition == false) boltPosition?.lastStatusDate else null
        )
        // UNLOCKED uses the same capability test as LOCKED but skips the latch check, so latch
        // hardware can still carry the bolt date here.
        Lock.DoorStatus.UNLOCKED -> PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel(
            PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel.Type.UNLOCKED,
            if (capabilities?.boltPosition == false) boltPosition?.lastStatusDate else null
        )
        // OPEN carries the door position date unless the hardware is a latch. Null hardware counts
        // as not a latch.
        Lock.DoorStatus.OPEN -> PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel(
            PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel.Type.OPEN,
            if (hardware?.isLatch() == true) null else doorPosition?.lastStatusDate
        )
        // CLOSED and the plain status cases below carry no date.
        Lock.DoorStatus.CLOSED -> PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel(PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel.Type.CLOSED)
        Lock.DoorStatus.HUB_OFFLINE -> PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel(
            PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel.Type.HUB_OFFLINE
        )
        Lock.DoorStatus.PENDING -> PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel(PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel.Type.PENDING)
        Lock.DoorStatus.HIDDEN -> PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel(PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel.Type.HIDDEN)
        Lock.DoorStatus.HUB_UPGRADING -> PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel(
            PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel.Type.HUB_UPGRADING
        )
        Lock.DoorStatus.PENDING_BOLT_CALIBRATION -> PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel(
            PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel.Type.PENDING_BOLT_CALIBRATION
        )
        Lock.DoorStatus.PENDING_DOOR_CALIBRATION -> PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel(
            PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel.Type.PENDING_DOOR_CALIBRATION
        )
        Lock.DoorStatus.PENDING_LOCK_UPGRADE -> PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel(
            PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel.Type.PENDING_LOCK_UPGRADE
        )
        Lock.DoorStatus.PENDING_HUB_UPGRADE -> PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel(
            PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel.Type.PENDING_HUB_UPGRADE
        )
        Lock.DoorStatus.LATCHED -> PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel(PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel.Type.LATCHED)
        Lock.DoorStatus.UNLATCHED -> PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel(PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel.Type.UNLATCHED)
        Lock.DoorStatus.UNKNOWN -> when {
            // An unknown status is only shown for GL05 hardware with a connected hub
            hardware?.isGL05() != true -> PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel(
                PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel.Type.HIDDEN
            )
            // GL05 hardware with no connected hub is still hidden. Only the final branch, GL05
            // hardware with a hub, yields UNKNOWN.
            isNull(connectedHub) -> PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel(
                PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel.Type.HIDDEN
            )
            else -> PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel(
                PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel.Type.UNKNOWN
            )
        }
    },
    firmwareVersion,
    hardware?.isGL05() == true && !isNull(capabilities) && capabilities?.boltPosition == false,
    availableFirmwareVersion
)

/**
 * Finds the keyholder's role for the given lock. The result is UNKNOWN when lockId is null,
 * accessByLock has no keys, or no key's id equals lockId. Otherwise the role comes from the access
 * entry of the first matching key.
 */
fun Keyholder.toKeyholderUiModel(lockId: String? = null): PropertyUiModel.KeyholderUiModel {
    val role =
        when (isNull(lockId) || isNullOrEmpty(accessByLock.keys) || accessByLock.keys.filter { it.id == lockId }.isEmpty()) {
            true -> PropertyUiModel.KeyholderUiModel.Role.UNKNOWN
            // The filter runs again here, and its first match is used, so when several keys share
            // the id, only the first one's role counts.
            false -> when (accessByLock[accessByLock.keys.filter { it.id == lockId }[0]]?.role) {
                // OWNER and KEY_MANAGER both become OWNER, and STANDARD_USER becomes RESIDENT, so
                // the UI model cannot tell the two owner-level roles apart.
                Access.Role.OWNER, Access.Role.KEY_MANAGER -> PropertyUiModel.KeyholderUiModel.Role.OWNER
                Access.Role.STANDARD_USER -> PropertyUiModel.KeyholderUiModel.Role.RESIDENT
                Access.Role.GUEST -> PropertyUiModel.KeyholderUiModel.Role.GUEST
                null -> PropertyUiModel.KeyholderUiModel.Role.UNKNOWN
            }
        }
    // The id must be non-null. In fullName, missing name parts become empty strings around one
    // space: first "A" with no last name gives "A ", and both missing gives " ".
    return PropertyUiModel.KeyholderUiModel(
        id = id!!,
        firstName = firstName,
        lastName = lastName,
        fullName = "${firstName ?: ""} ${lastName ?: ""}",
        phoneNumber = phoneNumber,
        iconUrl = iconUrl,
        isCurrentUser = isCurrentUser,
        role = role
    )
}

/**
 * Builds a minimal lock model: battery 0, type V2, an empty list, and only the two firmware
 * versions copied. Every other parameter keeps the constructor's defaults, so no door status or
 * update flag is derived. Id and serial number must still be non-null.
 */
fun Lock.toPlaceholderLockUiModel() =
    PropertyUiModel.DoorUiModel.LockUiModel(
        this.id!!,
        this.serialNumber!!,
        this.doorName,
        0,
        listOf(),
        PropertyUiModel.DoorUiModel.LockUiModel.Type.V2,
        firmwareVersion = this.firmwareVersion,
        availableFirmwareVersion = this.availableFirmwareVersion
    )

/**
 * isEnabled and lastStatusDate are copied unchanged. A null status and an explicit UNKNOWN both
 * become UNKNOWN.
 */
private fun BoltPosition.toBoltPositionUiModel() =
    PropertyUiModel.DoorUiModel.LockUiModel.BoltPositionUiModel(
        isEnabled,
        when (status) {
            BoltPosition.Status.BOLT_RETRACTED -> PropertyUiModel.DoorUiModel.LockUiModel.BoltPositionUiModel.Status.BOLT_RETRACTED
            BoltPosition.Status.BOLT_PROTRUDED -> PropertyUiModel.DoorUiModel.LockUiModel.BoltPositionUiModel.Status.BOLT_PROTRUDED
            BoltPosition.Status.UNKNOWN, null -> PropertyUiModel.DoorUiModel.LockUiModel.BoltPositionUiModel.Status.UNKNOWN
        },
        lastStatusDate
    )

/**
 * Follows the same scheme as the bolt converter: a null status collapses to UNKNOWN, and the
 * status date is copied, which toLockUiModel later reuses for the OPEN case.
 */
private fun DoorPosition.toDoorPositionUiModel() =
    PropertyUiModel.DoorUiModel.LockUiModel.DoorPositionUiModel(
        isEnabled,
        when (status) {
            DoorPosition.Status.DOOR_OPENED -> PropertyUiModel.DoorUiModel.LockUiModel.DoorPositionUiModel.Status.DOOR_OPENED
            DoorPosition.Status.DOOR_CLOSED -> PropertyUiModel.DoorUiModel.LockUiModel.DoorPositionUiModel.Status.DOOR_CLOSED
            DoorPosition.Status.UNKNOWN, null -> PropertyUiModel.DoorUiModel.LockUiModel.DoorPositionUiModel.Status.UNKNOWN
        },
        lastStatusDate
    )

/**
 * Each event type maps to the UI type of the same name. Because this `when` is an exhaustive
 * expression, a new LockEvent.Type value must be added here before the code compiles.
 */
private fun LockEvent.toLockEventUiModel() =
    PropertyUiModel.DoorUiModel.LockUiModel.LockEventUiModel(
        when (type) {
            LockEvent.Type.ACCESS_CREATED -> PropertyUiModel.DoorUiModel.LockUiModel.LockEventUiModel.Type.ACCESS_CREATED
            LockEvent.Type.ACCESS_DISABLED -> PropertyUiModel.DoorUiModel.LockUiModel.LockEventUiModel.Type.ACCESS_DISABLED
            LockEvent.Type.ACCESS_ENABLED -> PropertyUiModel.DoorUiModel.LockUiModel.LockEventUiModel.Type.ACCESS_ENABLED
            LockEvent.Type.ACCESS_RETURNED -> PropertyUiModel.DoorUiModel.LockUiModel.LockEventUiModel.Type.ACCESS_RETURNED
            LockEvent.Type.ACCESS_WITHDRAWN -> PropertyUiModel.DoorUiModel.LockUiModel.LockEventUiModel.Type.ACCESS_WITHDRAWN
            LockEvent.Type.INVITATION_ACCEPTED -> PropertyUiModel.DoorUiModel.LockUiModel.LockEventUiModel.Type.INVITATION_ACCEPTED
            LockEvent.Type.INVITATION_REJECTED -> PropertyUiModel.DoorUiModel.LockUiModel.LockEventUiModel.Type.INVITATION_REJECTED
            LockEvent.Type.INVITATION_SENT -> PropertyUiModel.DoorUiModel.LockUiModel.LockEventUiModel.Type.INVITATION_SENT
            LockEvent.Type.INVITATION_WITHDRAWN -> PropertyUiModel.DoorUiModel.LockUiModel.LockEventUiModel.Type.INVITATION_WITHDRAWN
            LockEvent.Type.LOCAL_LOCK -> PropertyUiModel.DoorUiModel.LockUiModel.LockEventUiModel.Type.LOCAL_LOCK
            LockEvent.Type.LOCAL_UNLOCK -> PropertyUiModel.DoorUiModel.LockUiModel.LockEventUiModel.Type.LOCAL_UNLOCK
            LockEvent.Type.REMOTE_LOCK -> PropertyUiModel.DoorUiModel.LockUiModel.LockEventUiModel.Type.REMOTE_LOCK
            LockEvent.Type.REMOTE_UNLOCK -> PropertyUiModel.DoorUiModel.LockUiModel.LockEventUiModel.Type.REMOTE_UNLOCK
            LockEvent.Type.MANUAL_LOCK -> PropertyUiModel.DoorUiModel.LockUiModel.LockEventUiModel.Type.MANUAL_LOCK
            LockEvent.Type.MANUAL_UNLOCK -> PropertyUiModel.DoorUiModel.LockUiModel.LockEventUiModel.Type.MANUAL_UNLOCK
            LockEvent.Type.PRESS_AND_GO -> PropertyUiModel.DoorUiModel.LockUiModel.LockEventUiModel.Type.PRESS_AND_GO
            LockEvent.Type.BOLT_PROTRUDED -> PropertyUiModel.DoorUiModel.LockUiModel.LockEventUiModel.Type.BOLT_PROTRUDED
            LockEvent.Type.BOLT_RETRACTED -> PropertyUiModel.DoorUiModel.LockUiModel.LockEventUiModel.Type.BOLT_RETRACTED
            LockEvent.Type.BOLT_UNKNOWN -> PropertyUiModel.DoorUiModel.LockUiModel.LockEventUiModel.Type.BOLT_UNKNOWN
            LockEvent.Type.DOOR_OPENED -> PropertyUiModel.DoorUiModel.LockUiModel.LockEventUiModel.Type.DOOR_OPENED
            LockEvent.Type.DOOR_CLOSED -> PropertyUiModel.DoorUiModel.LockUiModel.LockEventUiModel.Type.DOOR_CLOSED
            LockEvent.Type.DOOR_AJAR -> PropertyUiModel.DoorUiModel.LockUiModel.LockEventUiModel.Type.DOOR_AJAR
            LockEvent.Type.DOOR_UNKNOWN -> PropertyUiModel.DoorUiModel.LockUiModel.LockEventUiModel.Type.DOOR_UNKNOWN
            LockEvent.Type.LATCH_DISENGAGED -> PropertyUiModel.DoorUiModel.LockUiModel.LockEventUiModel.Type.LATCH_DISENGAGED
            LockEvent.Type.LATCH_ENGAGED -> PropertyUiModel.DoorUiModel.LockUiModel.LockEventUiModel.Type.LATCH_ENGAGED
            LockEvent.Type.LATCH_UNKNOWN -> PropertyUiModel.DoorUiModel.LockUiModel.LockEventUiModel.Type.LATCH_UNKNOWN
            LockEvent.Type.AUTO_UNLOCK -> PropertyUiModel.DoorUiModel.LockUiModel.LockEventUiModel.Type.AUTO_UNLOCK
            // A missing event type is shown as UNKNOWN_EVENT_TYPE instead of failing.
            null, LockEvent.Type.UNKNOWN_EVENT_TYPE -> PropertyUiModel.DoorUiModel.LockUiModel.LockEventUiModel.Type.UNKNOWN_EVENT_TYPE
        },
        date
    )
