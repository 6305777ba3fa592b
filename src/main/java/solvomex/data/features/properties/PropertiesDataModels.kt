/*
 * Converts the property API's transfer objects into the app's domain models. It walks the tree
 * from a property down through its doors, then each door's locks, hubs, invites and users, and
 * finally each lock's sensor positions, last event and notes. Server string codes are matched to
 * enums by exact text. Most unknown codes fall back to an UNKNOWN, HIDDEN or GUEST value, but an
 * unknown invite role or hub status throws. Lists that arrive null become empty lists, and
 * nullable nested objects stay null; firmware update and hub registration payloads are mapped
 * separately by plain field copies.
 */
package solvomex.data.features.properties

import app.lock.model.Capabilities
import app.lock.model.Door
import app.lock.model.HubFirmwareUpdate
import app.lock.model.HubRegistrationInfo
import app.lock.model.Invite
import app.lock.model.Keyholder
import app.lock.model.LockFirmwareUpdate
import app.lock.model.Notes
import app.lock.model.Property
import solvomex.models.Access
import solvomex.models.BoltPosition
import solvomex.models.ClutchPosition
import solvomex.models.DoorPosition
import solvomex.models.Hardware
import solvomex.models.Hub
import solvomex.models.LatchPosition
import solvomex.models.Lock
import solvomex.models.LockEvent

/**
 * Null doors become an empty list. Each door is mapped with its own user list, so profile data
 * never crosses from one door to another.
 */
internal fun PropertyDTO.mapToDomain(): Property =
    Property(
        id = id,
        name = name,
        image = imageUrl,
        countryCode = countryCode,
        postalCode = postalCode,
        isCurrentUserOwner = isCurrentUserOwner,
        doors = doors?.map { it.mapToDomain() } ?: emptyList(),
    )

/**
 * Splits on single spaces only: the first token is the first name, and the remaining tokens
 * rejoined with single spaces form the last name. Example: "Ana María Ruiz" gives ("Ana", "María
 * Ruiz"), and "Ana" gives ("Ana", ""). An empty string splits to one empty token and gives ("",
 * ""). Repeated spaces leave empty tokens, so "Ana  Ruiz" gives ("Ana", " Ruiz").
 */
internal fun String.splitName(): Pair<String, String> {
    val names = this.split(" ")
    return when {
        names.isEmpty() -> Pair("", "")
        names.size == 1 -> Pair(names[0], "")
        else -> Pair(names[0], names.subList(1, names.size).joinToString(" "))
    }
}

internal fun PropertyDTO.DoorDTO.mapToDomain(): Door {
    // Locks are mapped first because both the door's lock list and its keyholders come from them.
    // The door's user list is passed in so that each lock's keyholders get names, phone and icon.
    val locks = locks?.map { it.mapToDomain(users) } ?: emptyList()
    val invites = pendingInvites?.map { it.mapToDomain() } ?: emptyList()
    // Door keyholders are taken from the first lock only, and each keyholder's access map holds
    // just that lock. A user whose access is only on a later lock in the list does not appear in
    // the door's users.
    val usersS = if (locks.isEmpty()) {
        emptyList()
    } else {
        // Each user read here is a key of this same map, so the not-null assertion in the access
        // entry below always finds a value.
        locks[0].accessByUsers.keys.toList()
            .map { user ->
                Keyholder(
                    user.id,
                    user.firstName,
                    user.lastName,
                    user.iconUrl,
                    user.email,
                    user.phoneNumber,
                    user.admin,
                    mapOf(Pair(locks[0], locks[0].accessByUsers[user]!!))
                )
            }
    }

    // The notification flag is the inverse of the server's enabled flag and stays null when that
    // setting is absent. The door-open alert flag is passed through unchanged.
    return Door(
        id = id,
        name = name,
        isNotificationDisabled = lockNotifications?.isEnabled?.not(),
        isDoorOpenAlertEnabled = doorOpenAlert?.isEnabled,
        users = usersS,
        hubs = hubs?.map { it.mapToDomain() } ?: emptyList(),
        locks = locks,
        pendingInvites = invites
    )
}

/**
 * The sender is known only by id. The recipient has no id yet, only contact details and a name
 * split into first and last parts; a null name leaves both parts null.
 */
internal fun PropertyDTO.DoorDTO.InviteDTO.mapToDomain(): Invite {
    val invitedByUser = Keyholder(
        id = this.invitedByUserId,
    )
    val invitedUser = Keyholder(
        firstName = name?.splitName()?.first,
        lastName = name?.splitName()?.second,
        email = email,
        phoneNumber = phoneNumber,
    )
    // These four fixed role ids are the same ones matched for lock users, but here an unmatched id
    // throws. Invites are mapped inside the door mapping, so one such invite makes the whole
    // property mapping fail.
    val role = when (roleId) {
        "37d01e2b-8a59-4d5b-9644-8fec0f06099d" -> Access.Role.GUEST
        "0da029b4-4b76-4c75-a16b-3f64619219da" -> Access.Role.STANDARD_USER
        "d85de7e2-5582-4a1f-9fc7-ffb3e2008e85" -> Access.Role.KEY_MANAGER
        "42aab7d6-7326-4f01-a254-8783d41271f2" -> Access.Role.OWNER
        else -> throw Exception("Unsupported role $roleId")
    }
    return Invite(
        id = id,
        sender = invitedByUser,
        recipient = invitedUser,
        role = role,
        createdTime = createdTime,
        startTime = startTime,
        endTime = endTime
    )
}

/**
 * Paired locks inside a hub go through the short paired-lock mapping, not the full lock mapping.
 */
internal fun PropertyDTO.DoorDTO.HubDTO.mapToDomain(): Hub {
    // The status text must match one of five exact codes. Any other value, including null, throws,
    // which stops mapping of the door that holds the hub.
    return Hub(
        id = id,
        serialNumber = serialNumber,
        firmwareVersion = firmwareVersion,
        hardwareVersion = hardwareVersion,
        ownerId = ownerId,
        lastCommunication = lastCommunicationDate,
        status = when (status) {
            "created" -> Hub.Status.CREATED
            "communicationLost" -> Hub.Status.COMMUNICATION_LOST
            "active" -> Hub.Status.ACTIVE
            "deleted" -> Hub.Status.DELETED
            "upgrading" -> Hub.Status.UPGRADING
            else -> throw Exception("Unsupported status for a hub ${this.status}")
        },
        pairedLocks = pairedLocks?.map { it.mapToDomain() } ?: emptyList(),
    )
}

/**
 * A lock's connected hub keeps only its id and serial number; all other Hub fields are left to
 * their defaults.
 */
internal fun PropertyDTO.DoorDTO.LockDTO.PairedHubDTO.mapToDomain(): Hub =
    Hub(
        id = id,
        serialNumber = serialNumber,
    )

/**
 * The serial number is asserted non-null for Hardware, so a paired lock without one throws a
 * NullPointerException. The battery reading goes through changeScale, which uses integer division:
 * 255 gives 100, 128 gives 12800 / 255 = 50, and 2 gives 0.
 */
internal fun PropertyDTO.DoorDTO.HubDTO.PairedLockDTO.mapToDomain(): Lock {
    return Lock(
        id = id,
        serialNumber = serialNumber,
        doorName = doorName,
        propertyName = propertyName,
        batteryLevel = batteryStatus?.changeScale(),
        hardware = Hardware(
            serialNumber = serialNumber!!
        )
    )
}

/**
 * usersDTO is the door's user list and supplies profile fields that the lock's own user entries
 * lack. Unknown model codes map to UNKNOWN. An unknown or null door status maps to HIDDEN, the
 * same result as the explicit "hidden" code. Each lock user's role is asserted non-null, so a user
 * without a role throws. If two users produce equal keys, associate keeps the last pair.
 */
internal fun PropertyDTO.DoorDTO.LockDTO.mapToDomain(usersDTO: List<PropertyDTO.DoorDTO.UserDTO>?): Lock {
    // A null users list yields an empty access map, never null.
    return Lock(
        id = id,
        serialNumber = serialNumber,
        doorName = doorName,
        firmwareVersion = firmwareVersion,
        hardwareVersion = hardwareVersion,
        availableFirmwareVersion = availableFirmwareVersion,
        batteryLevel = batteryStatus?.changeScale(),
        model = when (model) {
            "glueV2" -> Lock.Type.V2
            "glueOsm" -> Lock.Type.OSM
            "glueNsm" -> Lock.Type.NSM
            "pinPad" -> Lock.Type.PinPad
            else -> Lock.Type.UNKNOWN
        },
        doorStatus = when (doorStatus) {
            "open" -> Lock.DoorStatus.OPEN
            "closed" -> Lock.DoorStatus.CLOSED
            "locked" -> Lock.DoorStatus.LOCKED
            "unlocked" -> Lock.DoorStatus.UNLOCKED
            "latched" -> Lock.DoorStatus.LATCHED
            "pending" -> Lock.DoorStatus.PENDING
            "pendingHubUpgrade" -> Lock.DoorStatus.PENDING_HUB_UPGRADE
            "hubUpgrading" -> Lock.DoorStatus.HUB_UPGRADING
            "pendingLockUpgrade" -> Lock.DoorStatus.PENDING_LOCK_UPGRADE
            "pendingBoltCalibration" -> Lock.DoorStatus.PENDING_BOLT_CALIBRATION
            "pendingDoorCalibration" -> Lock.DoorStatus.PENDING_DOOR_CALIBRATION
            "unknown" -> Lock.DoorStatus.UNKNOWN
            "hidden" -> Lock.DoorStatus.HIDDEN
            "hubOffline" -> Lock.DoorStatus.HUB_OFFLINE
            else -> Lock.DoorStatus.HIDDEN
        },
        hardware = Hardware(
            serialNumber = serialNumber!!
        ),
        accessByUsers = users?.associate {
            // The door's user list carries the profile data for the lock's user
            val userDTO = usersDTO?.firstOrNull { u -> it.id == u.id }
            // The lookup above gives null when usersDTO is null or has no entry with this id,
            // and then the profile fields are just null.
            it.mapToDomain(
                id,
                userDTO?.firstName,
                userDTO?.lastName,
                userDTO?.phoneNumber,
                userDTO?.iconUrl,
            ) to Access(
                it.role!!.mapToDomain(),
                it.role.time?.mapToDomain()
            )
        } ?: mapOf(),
        boltPosition = boltPosition?.mapToDomain(),
        capabilities = capabilities?.mapToDomain(),
        doorPosition = doorPosition?.mapToDomain(),
        latchPosition = latchPosition?.mapToDomain(),
        clutchPosition = clutchPosition?.mapToDomain(),
        lastLockEvent = lastLockEvent?.mapToDomain(),
        connectedHub = hub?.mapToDomain(),
        notes = notes?.mapToDomain()
    )
}

/**
 * A lock read on its own, without its door: no user profiles come with it, so its keyholders carry
 * only their ids and roles. The door id is not part of a Lock.
 */
internal fun mapToDomain(lockDTO: PropertyDTO.DoorDTO.LockDTO, doorId: String?): Lock = lockDTO.mapToDomain(usersDTO = null)

/**
 * Only the bolt-position capability is carried over.
 */
internal fun PropertyDTO.DoorDTO.LockDTO.CapabilitiesDTO.mapToDomain(): Capabilities =
    Capabilities(
        boltPosition = boltPosition,
    )

/**
 * Sensor statuses use exact codes, and anything else, including null, becomes UNKNOWN. isEnabled
 * and the last status date pass through unchanged.
 */
internal fun PropertyDTO.DoorDTO.LockDTO.BoltPositionDTO.mapToDomain(): BoltPosition =
    BoltPosition(
        isEnabled = isEnabled,
        status = when (status) {
            "boltProtruded" -> BoltPosition.Status.BOLT_PROTRUDED
            "boltRetracted" -> BoltPosition.Status.BOLT_RETRACTED
            else -> BoltPosition.Status.UNKNOWN
        },
        lastStatusDate = lastStatusDate,
    )

/**
 * Same exact-match rule as bolt position, recognizing only the two door codes.
 */
internal fun PropertyDTO.DoorDTO.LockDTO.DoorPositionDTO.mapToDomain(): DoorPosition =
    DoorPosition(
        isEnabled = isEnabled,
        status = when (status) {
            "doorOpened" -> DoorPosition.Status.DOOR_OPENED
            "doorClosed" -> DoorPosition.Status.DOOR_CLOSED
            else -> DoorPosition.Status.UNKNOWN
        },
        lastStatusDate = lastStatusDate,
    )

/**
 * Latch and clutch share the same two codes but map to separate enums, so the two mappings must be
 * kept in step by hand.
 */
internal fun PropertyDTO.DoorDTO.LockDTO.LatchPositionDTO.mapToDomain(): LatchPosition =
    LatchPosition(
        isEnabled = isEnabled,
        status = when (status) {
            "disengaged" -> LatchPosition.Status.DISENGAGED
            "engaged" -> LatchPosition.Status.ENGAGED
            else -> LatchPosition.Status.UNKNOWN
        },
        lastStatusDate = lastStatusDate,
    )

/**
 * Same codes as the latch mapping above, mapped into ClutchPosition's own enum.
 */
internal fun PropertyDTO.DoorDTO.LockDTO.ClutchPositionDTO.mapToDomain(): ClutchPosition =
    ClutchPosition(
        isEnabled = isEnabled,
        status = when (status) {
            "disengaged" -> ClutchPosition.Status.DISENGAGED
            "engaged" -> ClutchPosition.Status.ENGAGED
            else -> ClutchPosition.Status.UNKNOWN
        },
        lastStatusDate = lastStatusDate,
    )

/**
 * Any event code not listed, or a null code, becomes UNKNOWN_EVENT_TYPE. The event date is still
 * copied when the type is unknown.
 */
internal fun PropertyDTO.DoorDTO.LockDTO.LockEventDTO.mapToDomain(): LockEvent =
    LockEvent(
        type = when (lastLockEvent) {
            "accessCreated" -> LockEvent.Type.ACCESS_CREATED
            "accessEnabled" -> LockEvent.Type.ACCESS_ENABLED
            "accessDisabled" -> LockEvent.Type.ACCESS_DISABLED
            "accessReturned" -> LockEvent.Type.ACCESS_RETURNED
            "accessWithdrawn" -> LockEvent.Type.ACCESS_WITHDRAWN
            "autoUnlock" -> LockEvent.Type.AUTO_UNLOCK
            "boltUnknown" -> LockEvent.Type.BOLT_UNKNOWN
            "boltProtruded" -> LockEvent.Type.BOLT_PROTRUDED
            "boltRetracted" -> LockEvent.Type.BOLT_RETRACTED
            "doorClosed" -> LockEvent.Type.DOOR_CLOSED
            "doorOpened" -> LockEvent.Type.DOOR_OPENED
            "doorUnknown" -> LockEvent.Type.DOOR_UNKNOWN
            "doorAjar" -> LockEvent.Type.DOOR_AJAR
            "invitationAccepted" -> LockEvent.Type.INVITATION_ACCEPTED
            "invitationRejected" -> LockEvent.Type.INVITATION_REJECTED
            "invitationSent" -> LockEvent.Type.INVITATION_SENT
            "invitationWithdrawn" -> LockEvent.Type.INVITATION_WITHDRAWN
            "latchDisengaged" -> LockEvent.Type.LATCH_DISENGAGED
            "latchEngaged" -> LockEvent.Type.LATCH_ENGAGED
            "latchUnknown" -> LockEvent.Type.LATCH_UNKNOWN
            "localLock" -> LockEvent.Type.LOCAL_LOCK
            "localUnlock" -> LockEvent.Type.LOCAL_UNLOCK
            "manualLock" -> LockEvent.Type.MANUAL_LOCK
            "manualUnlock" -> LockEvent.Type.MANUAL_UNLOCK
            "pressAndGo" -> LockEvent.Type.PRESS_AND_GO
            "remoteLock" -> LockEvent.Type.REMOTE_LOCK
            "remoteUnlock" -> LockEvent.Type.REMOTE_UNLOCK
            else -> LockEvent.Type.UNKNOWN_EVENT_TYPE
        },
        date = lastLockEventDate,
    )

/**
 * Matches the same four ids as invite roles, but an unmatched or null id becomes GUEST instead of
 * throwing. A lock user with an unrecognized role still gets access entries.
 */
internal fun PropertyDTO.DoorDTO.LockDTO.UserDTO.RoleDTO.mapToDomain(): Access.Role =
    when (id) {
        "37d01e2b-8a59-4d5b-9644-8fec0f06099d" -> Access.Role.GUEST
        "0da029b4-4b76-4c75-a16b-3f64619219da" -> Access.Role.STANDARD_USER
        "d85de7e2-5582-4a1f-9fc7-ffb3e2008e85" -> Access.Role.KEY_MANAGER
        "42aab7d6-7326-4f01-a254-8783d41271f2" -> Access.Role.OWNER
        else -> Access.Role.GUEST
    }

/**
 * Start and end dates are copied unchanged. A role without a time block gives a null access length
 * in the callers above.
 */
internal fun PropertyDTO.DoorDTO.LockDTO.UserDTO.RoleDTO.TimeDTO.mapToDomain(): Access.AccessLength =
    Access.AccessLength(
        startDate = startDate,
        endDate = endDate,
    )


/**
 * Builds the key used in a lock's access map. Its own access map points back to a Lock holding
 * only the lock id, so that Lock carries no serial, status or other lock fields. The role is
 * asserted non-null here as well.
 */
internal fun PropertyDTO.DoorDTO.LockDTO.UserDTO.mapToDomain(
    lockId: String?,
    firstName: String?,
    lastName: String?,
    phoneNumber: String?,
    iconUrl: String?,
): Keyholder {

    return Keyholder(
        id = id,
        firstName = firstName,
        lastName = lastName,
        phoneNumber = phoneNumber,
        iconUrl = iconUrl,
        accessByLock = hashMapOf(
            Lock(id = lockId) to Access(role!!.mapToDomain(), role.time?.mapToDomain())
        )
    )
}

/**
 * A door user mapped on its own carries profile fields only; no access map is set here.
 */
internal fun PropertyDTO.DoorDTO.UserDTO.mapToDomain(): Keyholder =
    Keyholder(
        id = id,
        firstName = firstName,
        lastName = lastName,
        phoneNumber = phoneNumber,
        iconUrl = iconUrl,
    )

/**
 * Broker connection details, including the password, are copied as given, with no checks or
 * changes.
 */
internal fun HubRegistrationInfoDTO.mapToDomain(): HubRegistrationInfo =
    HubRegistrationInfo(
        id = id,
        brokerAddress = brokerAddress,
        brokerPort = brokerPort,
        username = username,
        password = password,
    )

/**
 * Field-for-field copy of the hub firmware update offer.
 */
internal fun HubFirmwareUpdateDTO.mapToDomain(): HubFirmwareUpdate =
    HubFirmwareUpdate(
        firmwareVersion = firmwareVersion,
        estimatedTime = estimatedTime,
        size = size,
        releaseNotes = releaseNotes
    )

/**
 * Same copy as for hubs, plus the download URL and checksum that only lock updates carry.
 */
internal fun LockFirmwareUpdateDTO.mapToDomain(): LockFirmwareUpdate =
    LockFirmwareUpdate(
        firmwareVersion = firmwareVersion,
        estimatedTime = estimatedTime,
        size = size,
        releaseNotes = releaseNotes,
        downloadUrl = downloadUrl,
        checkSum = checkSum,
    )

/**
 * Passes unlock and lock by position, so their order must match the parameter order of the Notes
 * constructor.
 */
internal fun PropertyDTO.DoorDTO.LockDTO.NotesDTO.mapToDomain() = Notes(unlock, lock)

// Rescales a 0..255 battery reading to 0..100
internal fun Int.changeScale() = (this - 0) * (100 - 0) / (255 - 0) + 0
