package solvomex.features.auth

import app.lock.model.Keyholder

/**
 * Other users, as seen through the doors the signed-in user shares with them.
 */
interface UserRepository {
    suspend fun getUser(userId: String?): Keyholder

    suspend fun isUserRegistered(userId: String?): Boolean
}
