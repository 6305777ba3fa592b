package solvomex.features.auth

/**
 * Sign-in state of this device and its push registration.
 */
interface AuthRepository {
    fun isAuthenticated(): Boolean

    suspend fun login(username: String, password: String): Boolean

    suspend fun logout()

    fun retrieveAuthenticatedUserPhoneNumber(): String

    suspend fun registerForPushNotifications(token: String)

    suspend fun unregisterForPushNotifications()
}
