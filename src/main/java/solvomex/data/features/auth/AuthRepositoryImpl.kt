/*
 * Authenticates users through a Cognito wrapper, turning its callback-based sign-in and
 * verification into suspend functions. A successful login stores the username and password in
 * secureUserDetails, and the stored userId alone decides isAuthenticated. Push registration sends
 * a sandbox flag, the device id and the token to the API, then caches the token in
 * SharedPreferences. Unregistration reads that cached token back, so it only calls the API if a
 * registration stored one. Logout unregisters push first, then signs out of Cognito, wipes the
 * stored details and clears the token provider.
 */
package solvomex.data.features.auth

import android.content.SharedPreferences
import app.api.*
import callback.Callback
import callback.CoroutineBridge
import com.amazonaws.mobileconnectors.cognitoidentityprovider.tokens.CognitoAccessToken
import com.amazonaws.mobileconnectors.cognitoidentityprovider.tokens.CognitoIdToken
import com.amazonaws.mobileconnectors.cognitoidentityprovider.tokens.CognitoRefreshToken
import app.device.DeviceIdProvider
import java.io.FileNotFoundException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import logging.Logger
import solvomex.data.network.interceptors.TokenProvider
import solvomex.features.auth.AuthRepository
import solvomex.features.auth.RegisterRequest
import utils.NullChecks

class AuthRepositoryImpl(
    private val cognito: Cognito,
    private val secureUserDetails: SecureUserDetails,
    private val mobileAPI: SolvomexApi,
    private val prefs: SharedPreferences,
    private val uniqueDeviceIdProvider: DeviceIdProvider,
    private val tokenProvider: TokenProvider
) : AuthRepository {

    /**
     * A user counts as signed in whenever a userId is stored, as login does; token expiry is not
     * checked.
     */
    override fun isAuthenticated() = !NullChecks.isEmpty(secureUserDetails.userId)

    suspend fun register(registration: RegisterRequest): Boolean {
        throw NullPointerException()
    }

    suspend fun enterVerificationCode(verificationCode: String): Boolean {
        // Needs a stored userId: the !! below throws NullPointerException when none exists, for
        // example before login.
        val userId = secureUserDetails.userId
        // The Cognito callback's result or exception is passed on unchanged to the bridge, which
        // resumes the coroutine with it.
        return CoroutineBridge.suspendWithCallback<Boolean> { callback ->
            cognito.confirmVerificationCode(
                userId!!,
                verificationCode,
                object : Callback<Boolean> {
                    override fun onComplete(result: Boolean) {
                        callback.onComplete(result)
                    }

                    override fun onException(exception: Exception) {
                        callback.onException(exception)
                    }
                })
        }
    }

    override suspend fun login(username: String, password: String): Boolean {
        return try {
            // Suspends until Cognito calls back; success resumes with the username, and the three
            // Cognito tokens are not kept.
            val token = suspendCoroutine<String> { continuation ->
                cognito.userLogin(username, password, object : OnLoginCallback {
                    override fun onFailure(exception: Exception) {
                        Logger.error(exception, "Problem authenticating user: %s", username)
                        continuation.resumeWithException(exception)
                    }

                    override fun onSuccess(
                        idToken: CognitoIdToken,
                        accessToken: CognitoAccessToken,
                        refreshToken: CognitoRefreshToken
                    ) {
                        continuation.resume(username)
                    }
                })
            }

            // Only reached on success; the stored value is the username, which
            // retrieveAuthenticatedUserPhoneNumber later returns.
            secureUserDetails.saveUserId(token) // Save the userId
            secureUserDetails.savePassword(password) // Save the password

            true
        } catch (exception: Exception) {
            // Any failure, including the Cognito exception passed through the continuation,
            // becomes false instead of propagating.
            false
        }
    }

    @Throws(FileNotFoundException::class)
    override suspend fun logout() {
        // Runs first because it needs the cached FCM token still in prefs; it catches its own
        // network errors, so logout goes on offline.
        unregisterForPushNotifications()

        cognito.logout(secureUserDetails.userId)

        secureUserDetails.deleteData()

        tokenProvider.clear()
    }

    override fun retrieveAuthenticatedUserPhoneNumber(): String {
        // Returns the stored userId, which login fills with the username, or an empty string when
        // none is stored.
        return secureUserDetails.userId ?: ""
    }

    override suspend fun registerForPushNotifications(token: String) {
        val deviceToken = token

        // sandbox is always false, and unregisterForPushNotifications rebuilds the same map shape
        // for deletion.
        val sendable = hashMapOf(
            "sandbox" to false,
            "installationId" to uniqueDeviceIdProvider.getDeviceId(),
            "deviceToken" to deviceToken
        )

        mobileAPI.registerPushNotification(sendable)

        // Cached only after the API call returns; if that call throws, nothing is stored and a
        // later unregister skips the API.
        prefs.edit()
            .putString(FCM_TOKEN, token)
            .apply()
    }

    override suspend fun unregisterForPushNotifications() {
        // A missing key yields the empty default, and both null and blank values take the warning
        // branch.
        val deviceToken = prefs.getString(FCM_TOKEN, "")
        if (!deviceToken.isNullOrBlank()) {
            // If we don't have internet don't fail on this.
            try {
                val sendable = hashMapOf(
                    "sandbox" to false,
                    "installationId" to uniqueDeviceIdProvider.getDeviceId(),
                    "deviceToken" to deviceToken
                )

                mobileAPI.deletePushNotification(sendable)
            } catch (exception: Exception) {
                Logger.error(
                    exception,
                    "Problem unregistering the push notification token, maybe no internet?"
                )
            }
        } else {
            Logger.warn("Tried to unregister token but the deviceToken is empty or null, skipping")
        }

        // Removed in both branches, so the cached token is gone even when the API delete failed.
        prefs.edit()
            .remove(FCM_TOKEN)
            .apply()
    }

    companion object {
        /**
         * SharedPreferences key under which register writes and unregister reads the push token.
         */
        private const val FCM_TOKEN = "FCM_TOKEN"
    }
}
