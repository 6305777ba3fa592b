/*
 * Builds a user's Keyholder by scanning every property the API returns, and checks registration by
 * mapping an HTTP 404 to false. getUser copies profile fields from each matching door user and
 * merges their per-lock access into one map whose locks carry the property name.
 */
package solvomex.data.features.auth

import app.api.*
import app.lock.model.Keyholder

import solvomex.data.features.properties.mapToDomain
import solvomex.features.auth.UserRepository
import solvomex.models.Access
import solvomex.models.Hardware
import solvomex.models.Lock

import retrofit2.HttpException

class UserRepositoryImpl(private val mobileAPI: SolvomexApi) : UserRepository {
    override suspend fun getUser(userId: String?): Keyholder {
        // Overwritten by every match, so the last matching door user in property and door order
        // supplies the profile.
        var firstName: String? = null
        var lastName: String? = null
        var email: String? = null
        var phoneNumber: String? = null
        var avatarUrl: String? = null
        var admin: Boolean? = null

        val accessByLockDomain = HashMap<Lock, Access>()

        val properties = mobileAPI.getAllProperties().map { dto -> dto.mapToDomain() }
        for (property in properties) {
            for (door in property.doors) {
                // Kotlin == means a null userId matches only users whose id is also null; with no
                // matches the result holds just the id and an empty map.
                val keyholders = door.users.filter { user ->
                    user.id == userId
                }

                for (keyholder in keyholders) {
                    firstName = keyholder.firstName
                    lastName = keyholder.lastName
                    email = keyholder.email
                    phoneNumber = keyholder.phoneNumber
                    avatarUrl = keyholder.iconUrl
                    admin = keyholder.admin

                    for (access in keyholder.accessByLock) {
                        val lock = access.key

                        // The lock is rebuilt to set its property name; serialNumber!! throws if a
                        // matched lock has none.
                        val updatedLock = Lock(
                            lock.id,
                            lock.serialNumber,
                            lock.doorName,
                            property.name, // Name of the property the lock belongs to
                            lock.model,
                            Hardware(lock.serialNumber!!),
                            firmwareVersion = lock.firmwareVersion,
                            hardwareVersion = lock.hardwareVersion,
                            availableFirmwareVersion = lock.availableFirmwareVersion,
                            batteryLevel = lock.batteryLevel,
                            accessByUsers = lock.accessByUsers,
                            connectedHub = lock.connectedHub,
                        )

                        // A lock equal to one already stored replaces its access value.
                        accessByLockDomain[updatedLock] = access.value
                    }
                }
            }
        }

        return Keyholder(
            id = userId,
            firstName = firstName,
            lastName = lastName,
            email = email,
            phoneNumber = phoneNumber,
            iconUrl = avatarUrl,
            admin = admin,
            accessByLock = accessByLockDomain)
    }

    override suspend fun isUserRegistered(userId: String?): Boolean {
        return try {
            // The response is ignored: any successful call counts as registered, a 404 yields
            // false and every other error, including other HTTP codes, is rethrown.
            mobileAPI.isUserRegistered(userId)
            true
        } catch(ex: Exception) {
            if (ex is HttpException && ex.code() == 404) {
                false
            } else {
                throw ex
            }
        }
    }
}
