/*
 * Converts domain records for keyholders, notes, hubs and locks into the UI models used by the
 * manage screens, building display text such as names, battery percentages and formatted end
 * dates. Each function is a stateless extension that reads its receiver and returns a new model,
 * so no state is shared and no call order is needed. Lock details reuse toHubUiModel for the
 * connected hub and toNotesUiModel for notes. Both hub mappers turn each paired lock into a
 * LockUiModel and translate the domain enum values one to one.
 */
package solvomex.features.settings.manage.base

import app.lock.model.Keyholder
import app.lock.model.Notes
import solvomex.core.framework.extensions.formatDate
import solvomex.features.keyowners.keyholders.initials
import solvomex.features.settings.manage.base.KeyholderUiModel.AccessLength
import solvomex.features.settings.manage.base.KeyholderUiModel.AccessLevel
import solvomex.models.Access
import solvomex.models.Hub
import solvomex.models.Lock
import utils.isNull

fun Keyholder.toKeyholderUiModel(): KeyholderUiModel {
    // Only the first value of accessByLock is read, so the role and access length come from a
    // single lock's access. The map is expected to hold at least one entry, because indexing an
    // empty list throws.
    val conn = accessByLock.values.toList()[0]
    // Missing name parts become empty strings, so a firstName of "Ann" with no lastName gives "Ann
    // " with a trailing space before the initials are taken.
    val name = "${firstName ?: ""} ${lastName ?: ""}"
    val initials = name.initials()
    // Key managers get the same OWNER level as owners, and standard users are shown as residents.
    val level = when (conn.role) {
        Access.Role.OWNER -> AccessLevel.OWNER
        Access.Role.KEY_MANAGER -> AccessLevel.OWNER
        Access.Role.STANDARD_USER -> AccessLevel.RESIDENT
        Access.Role.GUEST -> AccessLevel.GUEST
    }

    // Unlimited access ignores any end date. Limited access shows the end as day/month/two-digit
    // year followed by the time, or null when no end date is set.
    val accessLength = when (conn.isUnlimited) {
        true -> AccessLength(always = true)
        false -> AccessLength(
            always = false,
            formattedEnds = conn.accessLength?.endDate?.formatDate("dd/MM/yy @ HH:mm")
        )
    }


    return KeyholderUiModel(
        id = id,
        fullName = name,
        phoneNumber = phoneNumber,
        initials = initials,
        pictureUrl = iconUrl,
        accessLevel = level,
        accessLength = accessLength
    )
}

fun Notes.toNotesUiModel(): NotesUiModel {
    return NotesUiModel(
        unlock = unlock,
        lock = lock
    )
}

/**
 * Builds the full hub view, including lastSeen from the hub's last communication and the hardware
 * of each paired lock.
 */
fun solvomex.models.Hub.toHubDetailsUiModel(): HubDetailsUiModel {
    return HubDetailsUiModel(
        id = this.id.orEmpty(),
        serialNumber = this.serialNumber,
        firmwareVersion = this.firmwareVersion,
        hardwareVersion = this.hardwareVersion,
        ownerId = this.ownerId,
        lastSeen = this.lastCommunication,
        status = when (this.status) {
            Hub.Status.CREATED -> HubDetailsUiModel.Status.CREATED
            Hub.Status.ACTIVE -> HubDetailsUiModel.Status.ACTIVE
            Hub.Status.UPGRADING -> HubDetailsUiModel.Status.UPGRADING
            Hub.Status.COMMUNICATION_LOST -> HubDetailsUiModel.Status.COMMUNICATION_LOST
            Hub.Status.DELETED -> HubDetailsUiModel.Status.DELETED
            null -> TODO()
        },
        pairedLocks = pairedLocks.map { lock ->
            LockUiModel(
                id = lock.id,
                serialNumber = lock.serialNumber,
                doorName = lock.doorName,
                propertyName = lock.propertyName,
                type = when (lock.model) {
                    Lock.Type.V2 -> LockUiModel.Type.V2
                    Lock.Type.OSM -> LockUiModel.Type.OSM
                    Lock.Type.UNKNOWN -> LockUiModel.Type.UNKNOWN
                    Lock.Type.NSM -> LockUiModel.Type.NSM
                    Lock.Type.PinPad -> LockUiModel.Type.PinPad
                    null -> LockUiModel.Type.V2
                },
                hardware = lock.hardware
            )
        }
    )
}

/**
 * Requires id and serialNumber to be set, because both are forced non-null and a missing one
 * throws. A missing model maps to UNKNOWN.
 */
fun Lock.toLockDetailsUiModel(): LockDetailsUiModel {
    return LockDetailsUiModel(
        id = this.id!!,
        serialNumber = this.serialNumber!!,
        type = when (this.model) {
            Lock.Type.V2 -> LockDetailsUiModel.Type.V2
            Lock.Type.OSM -> LockDetailsUiModel.Type.OSM
            Lock.Type.UNKNOWN -> LockDetailsUiModel.Type.UNKNOWN
            Lock.Type.NSM -> LockDetailsUiModel.Type.NSM
            Lock.Type.PinPad -> LockDetailsUiModel.Type.PinPad
            null -> LockDetailsUiModel.Type.UNKNOWN
        },
        name = this.doorName,
        locationName = this.propertyName,
        firmwareVersion = this.firmwareVersion,
        batteryLevel = this.batteryLevel,
        batteryLevelFormatted = when (this.batteryLevel.isNull()) {
            true -> "-"
            false -> "${this.batteryLevel}%"
        },
        connectedHub = when (this.connectedHub.isNull()) {
            true -> null
            false -> this.connectedHub?.toHubUiModel()
        },
        hardware = hardware,
        availableFirmwareVersion = availableFirmwareVersion,
        isFirmwareUpgradeAvailable = !availableFirmwareVersion.isNullOrEmpty() && !firmwareVersion.isNullOrEmpty() &&
            firmwareVersion != availableFirmwareVersion,
        isSplitPlate = hardware?.isGL05() == true && !capabilities.isNull() && capabilities?.boltPosition == false,
        isBoltPositionEnabled = boltPosition?.isEnabled == true,
        notes = notes?.toNotesUiModel(),
    )
}

/**
 * Fills the same model with the same status translation as toHubDetailsUiModel, but does not set
 * lastSeen or the hardware of each paired lock.
 */
fun solvomex.models.Hub.toHubListUiModel(): HubDetailsUiModel {
    return HubDetailsUiModel(
        id = this.id.orEmpty(),
        serialNumber = this.serialNumber,
        firmwareVersion = this.firmwareVersion,
        hardwareVersion = this.hardwareVersion,
        ownerId = this.ownerId,
        status = when (this.status) {
            Hub.Status.CREATED -> HubDetailsUiModel.Status.CREATED
            Hub.Status.ACTIVE -> HubDetailsUiModel.Status.ACTIVE
            Hub.Status.UPGRADING -> HubDetailsUiModel.Status.UPGRADING
            Hub.Status.COMMUNICATION_LOST -> HubDetailsUiModel.Status.COMMUNICATION_LOST
            Hub.Status.DELETED -> HubDetailsUiModel.Status.DELETED
            null -> TODO()
        },
        pairedLocks = pairedLocks.map { lock ->
            LockUiModel(
                id = lock.id,
                serialNumber = lock.serialNumber,
                doorName = lock.doorName,
                propertyName = lock.propertyName,
                type = when (lock.model) {
                    solvomex.models.Lock.Type.V2 -> LockUiModel.Type.V2
                    solvomex.models.Lock.Type.OSM -> LockUiModel.Type.OSM
                    solvomex.models.Lock.Type.UNKNOWN -> LockUiModel.Type.UNKNOWN
                    solvomex.models.Lock.Type.NSM -> LockUiModel.Type.NSM
                    solvomex.models.Lock.Type.PinPad -> LockUiModel.Type.PinPad
                    null -> LockUiModel.Type.V2
                }
            )
        }
    )
}

/**
 * Keeps only the identifiers a lock needs to refer to its connected hub.
 */
fun solvomex.models.Hub.toHubUiModel(): HubUiModel {
    return HubUiModel(
        id = this.id,
        serialNumber = this.serialNumber
    )
}
