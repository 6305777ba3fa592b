/*
 * Declares backend calls on doors: reading one by id, either suspending or as an Rx Single,
 * renaming it, and remembering the last door visited. It also covers a user's access, keyholders
 * and invites, and per-door notification switches. Most door ids here are nullable;
 * deleteInviteToDoor's are not.
 */
package door.results

import app.lock.model.Door
import io.reactivex.Single
import java.util.Date
import solvomex.models.Access

/**
 * Doors of the signed-in user, their keyholders and invites, as the backend holds them.
 */
interface DoorRepository {
    suspend fun getDoorById(doorId: String): Door?

    fun getDoorByIdRx(doorId: String): Single<Door>

    suspend fun updateDoorName(doorId: String?, name: String?)

    /**
     * Pairs with saveLastDoorVisited, which stores the door by id only.
     */
    suspend fun getLastDoorVisited(): Door?

    suspend fun saveLastDoorVisited(doorId: String?)

    /**
     * Looks up one user's access on one door; the result is nullable.
     */
    suspend fun getUserAccessForDoor(doorId: String?, userId: String?): Access?

    suspend fun inviteNewUserToDoor(
        doorId: String?,
        accessRole: Access.Role,
        email: String?,
        fullPhoneNumber: String?,
        name: String?,
        startDate: Date?,
        endDate: Date?
    )

    /**
     * Takes the same fields as inviteNewUserToDoor except the name. The optional start and end
     * dates bound the access.
     */
    suspend fun addKeyholderToDoor(
        doorId: String?,
        accessRole: Access.Role,
        email: String?,
        fullPhoneNumber: String?,
        startDate: Date?,
        endDate: Date?
    )

    suspend fun removeKeyholderFromDoor(doorId: String?, contactId: String?)

    /**
     * Door notifications and door-open alerts are two separate switches, each set per door.
     */
    suspend fun updateDoorNotificationSettings(doorId: String?, shouldNotify: Boolean)

    suspend fun updateDoorOpenAlertSettings(doorId: String?, shouldNotify: Boolean)

    suspend fun deleteInviteToDoor(doorId: String, inviteId: String)
}
