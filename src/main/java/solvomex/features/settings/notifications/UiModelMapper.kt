/*
 * Turns domain Property, Door and Lock objects into the notifications UI models. The current
 * user's id is passed down to each lock, where it picks out that user's access. The door-level
 * notification and door-open flags are copied onto every lock of the door.
 */
package solvomex.features.settings.notifications

import app.lock.model.Door
import app.lock.model.Property
import solvomex.features.settings.notifications.PropertyUiModel.DoorUiModel
import solvomex.features.settings.notifications.PropertyUiModel.DoorUiModel.LockUiModel
import solvomex.models.Access
import solvomex.models.Lock

/**
 * Throws NullPointerException when the lock id, notificationDisabled or doorOpenAlertEnabled is
 * null, so callers must supply all three.
 */
private fun Lock.toLockUiModel(
    doorId: String?,
    notificationDisabled: Boolean?,
    doorOpenAlertEnabled: Boolean?,
    access: Access?
) = LockUiModel(
    id = id!!,
    doorId = doorId,
    serialNumber = serialNumber,
    name = doorName,
    model = when (model) {
        Lock.Type.V2 -> LockUiModel.Type.V2
        Lock.Type.OSM -> LockUiModel.Type.OSM
        Lock.Type.UNKNOWN -> LockUiModel.Type.UNKNOWN
        Lock.Type.PinPad -> LockUiModel.Type.PinPad
        Lock.Type.NSM -> LockUiModel.Type.NSM
        // A lock with no model falls back to UNKNOWN, the same as an explicit UNKNOWN.
        null -> LockUiModel.Type.UNKNOWN
    },
    hardware = hardware,
    notificationsEnabled = !notificationDisabled!!,
    doorAlertEnabled = doorOpenAlertEnabled!!,
    shouldShowDoorAlert = hardware?.isGL05() == true
            && connectedHub != null
            && access != null
            && access.role != Access.Role.GUEST
)

fun Door.toDoorUiModel(currentUserId: String): DoorUiModel {
    return DoorUiModel(
        id = id,
        name = name,
        locks = locks.map {
            it.toLockUiModel(
                doorId = id,
                notificationDisabled = isNotificationDisabled,
                doorOpenAlertEnabled = isDoorOpenAlertEnabled,
                // The user's own access on this lock; null when the user holds none there, hiding
                // the door alert.
                access = it.accessByUsers.entries
                    .firstOrNull { (user, _) -> user.id == currentUserId }?.value
            )
        }
    )
}

/**
 * Every door is mapped with the same user id, so each lock's alert visibility is judged for that
 * one user.
 */
fun Property.toPropertyUiModel(currentUserId: String) =
    PropertyUiModel(
        id = id,
        name = name,
        countryCode = countryCode,
        postalCode = postalCode,
        doors = doors.map { it.toDoorUiModel(currentUserId) }
    )
