/*
 * Builds the keyholder details model by turning each lock-to-access entry of a Keyholder into one
 * door row, then adding the keyholder's contact fields. The lock model picks the door type, and
 * any model other than V2 or OSM shows as UNKNOWN. The access role picks both the shown level and
 * whether access is permanent.
 */
package solvomex.features.keyowners.keyholders

import app.lock.model.Keyholder
import solvomex.models.Access
import solvomex.models.Lock

fun Keyholder.toKeyholderDetailsUiModel(): KeyholderDetailsUiModel {
    val doorModels = mutableListOf<KeyholderDoorUiModel>()

    for ((lock, access) in accessByLock) {
        doorModels.add(
            KeyholderDoorUiModel(
                id = lock.id,
                doorName = lock.doorName,
                locationName = lock.propertyName,
                type = when (lock.model) {
                    Lock.Type.V2 -> KeyholderDoorUiModel.DoorType.V2
                    Lock.Type.OSM -> KeyholderDoorUiModel.DoorType.OSM
                    else -> KeyholderDoorUiModel.DoorType.UNKNOWN
                },
                lockHardware = lock.hardware,
                accessLevel = when (access.role) {
                    Access.Role.OWNER -> KeyholderDoorUiModel.AccessLevel.OWNER
                    Access.Role.KEY_MANAGER -> KeyholderDoorUiModel.AccessLevel.OWNER
                    Access.Role.STANDARD_USER -> KeyholderDoorUiModel.AccessLevel.RESIDENT
                    Access.Role.GUEST -> KeyholderDoorUiModel.AccessLevel.GUEST
                },
                accessLength = when (access.role) {
                    // Every non-guest role gets permanent access, so only guest rows carry dates.
                    Access.Role.OWNER, Access.Role.KEY_MANAGER, Access.Role.STANDARD_USER -> {
                        AccessLength(isAlways = true)
                    }
                    // A guest entry must have both a start and an end date. Otherwise the !!
                    // throws and no details model is built.
                    Access.Role.GUEST -> AccessLength(
                        isAlways = false,
                        from = access.accessLength?.startDate!!,
                        to = access.accessLength?.endDate!!
                    )
                }
            )
        )
    }

    return KeyholderDetailsUiModel(
        id = this.id,
        name = "$firstName $lastName",
        firstName = this.firstName,
        email = this.email,
        phoneNumber = this.phoneNumber,
        pictureUrl = this.iconUrl,
        doors = doorModels,
    )
}
