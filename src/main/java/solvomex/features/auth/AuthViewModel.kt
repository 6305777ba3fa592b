/*
 * Runs the authentication flow. Each action launches a coroutine in viewModelScope, calls
 * AuthRepository and publishes the outcome through authenticationState. The session check yields
 * AUTHENTICATED or UNAUTHENTICATED. A successful login fetches the Firebase instance ID and queues
 * FCM token registration before reporting AUTHENTICATED; a failed login reports
 * INVALID_AUTHENTICATION. Logout removes the logged uid and clears the cache, then reports
 * UNAUTHENTICATED; if any step throws, it reports FAILED_LOGGING_OUT.
 */
package solvomex.features.auth

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import androidx.work.WorkManager

import app.cache.PaperCache
import app.failure.FailureViewModel
import logging.Logger

import com.fennezo.common.data.log.LoggerExtraInfo
import com.google.firebase.iid.FirebaseInstanceId

import java.net.UnknownHostException

import kotlinx.coroutines.launch

import solvomex.core.framework.workers.FCMTokenRegistrationWorker

class AuthViewModel(
    private val authRepository: AuthRepository,
    private val cache: PaperCache,
    private val loggerExtraInfo: LoggerExtraInfo
) : FailureViewModel() {

    /**
     * Every write uses value, which is allowed because viewModelScope coroutines and, by default,
     * Task listeners run on the main thread.
     */
    val authenticationState = MutableLiveData<AuthenticationState>()

    fun actOnAuthentication() {

        viewModelScope.launch {

            val isAuthenticated = authRepository.isAuthenticated()

            if (isAuthenticated) {
                authenticationState.value = AuthenticationState.AUTHENTICATED
            } else if (!isAuthenticated) {
                authenticationState.value = AuthenticationState.UNAUTHENTICATED
            }
        }
    }

    fun authenticate(
        phoneNumber: String,
        password: String
    ) {

        viewModelScope.launch {

            val isLoginSuccessful =
                authRepository.login(
                    phoneNumber,
                    password
                )

            if (isLoginSuccessful) {
                FirebaseInstanceId.getInstance().instanceId
                    .addOnCompleteListener { task ->
                        if (!task.isSuccessful) {
                            Logger.logException(task.exception)
                        } else {
                            val tokenResult = task.result
                            val token = tokenResult?.token!!
                            WorkManager.getInstance().enqueue(
                                FCMTokenRegistrationWorker.buildRequest(
                                    token
                                )
                            )
                        }
                        // The state is set whether or not the instance ID lookup succeeded, so a
                        // failed registration does not hold up a successful login.
                        authenticationState.value = AuthenticationState.AUTHENTICATED
                    }
            } else if (!isLoginSuccessful) {
                authenticationState.value = AuthenticationState.INVALID_AUTHENTICATION
            }
        }
    }

    fun logout() {

        viewModelScope.launch {

            // An exception from any step skips the rest. If the repository logout throws, for
            // example, the uid extra and the cache stay in place.
            try {
                authRepository.logout()
                loggerExtraInfo.remove("uid")
                cache.clearAll()
                authenticationState.value = AuthenticationState.UNAUTHENTICATED
            } catch (e: Exception) {
                // Having no network is logged as a plain message instead of an exception report.
                if (e is UnknownHostException) {
                    Logger.logMessage("Failed logging out because you have no internet")
                } else {
                    Logger.logException(e)
                }
                authenticationState.value = AuthenticationState.FAILED_LOGGING_OUT
            }
        }
    }

    enum class AuthenticationState {
        UNAUTHENTICATED,
        AUTHENTICATED,
        INVALID_AUTHENTICATION,
        FAILED_LOGGING_OUT
    }
}
