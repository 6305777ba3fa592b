/*
 * Implements DoorRepository by calling SolvomexApi for door reads and writes, and PaperCache to
 * remember the last visited door id. Reads fetch a door and convert it with mapToDomain. Writes
 * build string-keyed maps that are passed as request data to the update, invite and add calls.
 * saveLastDoorVisited and getLastDoorVisited share the "last_door_visited" key, so a read returns
 * the id from the latest save.
 */
package solvomex.data.features.doors

import app.api.*
import app.cache.PaperCache
import app.lock.model.Door
import app.lock.model.Keyholder
import door.results.DoorRepository
import java.util.Date
import io.reactivex.Single
import solvomex.data.core.extensions.toApiDate
import solvomex.data.features.properties.mapToDomain
import solvomex.models.Access

class DoorRepositoryImpl(
    private val mobileAPI: SolvomexApi,
    private val cache: PaperCache
) : DoorRepository {

    override suspend fun getDoorById(doorId: String): Door? {
        return mobileAPI.getDoorById(
            doorId
        ).mapToDomain()
    }

    override fun getDoorByIdRx(doorId: String): Single<Door> {
        return mobileAPI.getDoorByIdRx(doorId).map { it.mapToDomain() }
    }

    /**
     * Fetches the whole door on every call and returns only its users list.
     */
    suspend fun getAllKeyholdersForDoor(doorId: String?): List<Keyholder> {
        return mobileAPI.getDoorById(
            doorId
        ).mapToDomain().users
    }

    override suspend fun updateDoorName(doorId: String?, name: String?) {
        // The map holds only the name key, and a null name is still put in.
        val data = hashMapOf("name" to name)
        mobileAPI.updateDoor(doorId, data)
    }

    // Only the door id is cached, so the returned door carries nothing else.
    override suspend fun getLastDoorVisited(): Door? {
        val doorId: String? = cache.read("last_door_visited")
        // A Door is returned even when doorId is null, so a null check on the result cannot reveal
        // a missing entry.
        return Door(id = doorId)
    }

    override suspend fun getUserAccessForDoor(doorId: String?, userId: String?): Access? {
        // Keeps only users whose id equals userId; a null userId matches only users whose id is
        // also null.
        val localAccess = mobileAPI.getDoorById(doorId).mapToDomain().users.filter { it.id == userId }
        // Uses the first matching user and the first value of its accessByLock map in iteration
        // order; an empty map makes the index access throw IndexOutOfBoundsException.
        return if (localAccess.isEmpty()) null else localAccess[0].accessByLock.values.toList()[0]
    }

    override suspend fun saveLastDoorVisited(doorId: String?) {
        cache.put("last_door_visited", doorId)
    }

    override suspend fun inviteNewUserToDoor(
        doorId: String?,
        role: Access.Role,
        email: String?,
        phoneNumber: String?,
        name: String?,
        startDate: Date?,
        endDate: Date?
    ) {
        val data = HashMap<String, Any?>().apply {
            put("name", name)
            put("roleId", role.id)
            if (role == Access.Role.GUEST) {
                put(
                    "timeLimit", hashMapOf(
                        "startDate" to startDate?.toApiDate(),
                        "endDate" to endDate?.toApiDate()
                    )
                )
            }
            // Null or empty contact fields are left out of the map, not sent as empty values.
            if (!phoneNumber.isNullOrEmpty()) {
                put("phoneNumber", phoneNumber)
            }
            if (!email.isNullOrEmpty()) {
                put("email", email)
            }
        }
        mobileAPI.inviteToDoor(doorId, data)
    }

    override suspend fun removeKeyholderFromDoor(doorId: String?, userId: String?) {
        mobileAPI.removeKeyholderFromDoor(doorId, userId)
    }

    override suspend fun updateDoorNotificationSettings(doorId: String?, shouldNotify: Boolean) {
        // The nested map sets only lockNotifications.isEnabled.
        mobileAPI.updateDoor(
            doorId,
            hashMapOf(
                "lockNotifications" to hashMapOf(
                    "isEnabled" to shouldNotify
                )
            )
        )
    }

    override suspend fun addKeyholderToDoor(
        doorId: String?,
        role: Access.Role,
        email: String?,
        phoneNumber: String?,
        startDate: Date?,
        endDate: Date?
    ) {
        // Builds the same map as inviteNewUserToDoor, minus the name key.
        val data = HashMap<String, Any?>().apply {
            put("roleId", role.id)
            if (role == Access.Role.GUEST) {
                put(
                    "timeLimit", hashMapOf(
                        "startDate" to startDate?.toApiDate(),
                        "endDate" to endDate?.toApiDate()
                    )
                )
            }
            if (!phoneNumber.isNullOrEmpty()) {
                put("phoneNumber", phoneNumber)
            }
            if (!email.isNullOrEmpty()) {
                put("email", email)
            }
        }
        mobileAPI.addKeyholderToDoor(doorId, data)
    }

    override suspend fun updateDoorOpenAlertSettings(doorId: String?, shouldNotify: Boolean) {
        // The nested map sets only doorOpenAlert.isEnabled.
        mobileAPI.updateDoor(
            doorId,
            hashMapOf(
                "doorOpenAlert" to hashMapOf(
                    "isEnabled" to shouldNotify
                )
            )
        )
    }

    override suspend fun deleteInviteToDoor(doorId: String, inviteId: String) {
        mobileAPI.deleteInviteToDoor(doorId, inviteId)
    }
}
