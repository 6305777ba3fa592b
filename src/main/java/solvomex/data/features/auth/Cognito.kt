/*
 * Wraps an AWS Cognito user pool for sign-up, code confirmation, login, token retrieval and
 * sign-out, turning the SDK's handler interfaces into the app's callback types. Registration
 * attributes build up in one shared CognitoUserAttributes through addAttributeToRegistration and
 * are sent on the next signUp call, so they must be added before it. userLogin stores the password
 * in a field that its handler reads later, when the SDK asks for credentials, whereas getToken
 * captures its password parameter directly. Every call goes through the single pool built at
 * construction with a fixed region.
 */
package solvomex.data.features.auth

import android.content.Context

import callback.ResultCallback

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserAttributes
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationDetails
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GenericHandler
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.SignUpHandler
import com.amazonaws.regions.Regions
import com.amazonaws.services.cognitoidentityprovider.model.SignUpResult

import logging.Logger
import utils.NullChecks as StringChecks

class Cognito(
    appContext: Context,
    private val poolID: String,
    private val clientID: String,
    private val clientSecret: String
) {
    /**
     * Read only once, when userPool below is built, so assigning a new region later would not move
     * the pool.
     */
    private var awsRegion: Regions = Regions.EU_WEST_1
    private val userPool = CognitoUserPool(appContext, poolID, clientID, clientSecret, awsRegion)
    /**
     * Shared by every signUp on this instance and never cleared here, so attributes added for one
     * registration remain for the next.
     */
    private val userAttributes: CognitoUserAttributes = CognitoUserAttributes()
    /**
     * Set by userLogin and read inside its handler when the SDK requests authentication details; a
     * later userLogin call replaces it.
     */
    private var userPassword: String? = null

    init {
        // Turns on the SDK's local storage of user sessions for this pool.
        userPool.setPersistenceEnabled(true)
    }

    fun addAttributeToRegistration(key: String, value: String) {
        userAttributes.addAttribute(key, value)
    }

    fun confirmVerificationCode(userId: String, code: String, callback: ResultCallback<Boolean>) {
        // Success maps to true and failure passes the SDK's exception on, so the callback never
        // receives false.
        userPool.getUser(userId).confirmSignUpInBackground(code, false, object : GenericHandler {
            override fun onSuccess() {
                callback.onComplete(true)
            }

            override fun onFailure(exception: Exception) {
                callback.onException(exception)
            }

        })
    }

    fun logout(userId: String?) {
        // Any exception from signing out is logged and swallowed, so callers get no failure
        // signal.
        try {
            userPool.getUser(userId).signOut()
        } catch (exception: Exception) {
            Logger.error(exception, "Problem logging out the user, maybe no internet?")
        }
    }

    fun userLogin(userId: String, password: String, callback: OnLoginCallback) {
        val user: CognitoUser = userPool.getUser(userId)
        this.userPassword = password

        user.getSessionInBackground(object : AuthenticationHandler {

            override fun authenticationChallenge(continuation: ChallengeContinuation) {

            }

            override fun getAuthenticationDetails(
                authenticationContinuation: AuthenticationContinuation,
                userId: String
            ) {
                // Uses the userPassword field rather than a captured parameter, and the userId the
                // SDK supplies; the null is the validation data.
                val authenticationDetails = AuthenticationDetails(userId, userPassword, null)
                authenticationContinuation.setAuthenticationDetails(authenticationDetails)
                authenticationContinuation.continueTask()
            }

            override fun onFailure(exception: Exception) {
                callback.onFailure(exception)
            }

            override fun getMFACode(multiFactorAuthenticationContinuation: MultiFactorAuthenticationContinuation) {

            }

            override fun onSuccess(userSession: CognitoUserSession, device: CognitoDevice?) {
                // The three token objects go to the callback unchanged, so the caller extracts any
                // JWT strings itself.
                val idToken = userSession.idToken
                val jwtToken = userSession.accessToken
                val refreshToken = userSession.refreshToken

                callback.onSuccess(idToken, jwtToken, refreshToken)
            }
        })
    }

    fun signUp(userId: String, password: String, callback: OnRegisterCallback) {
        // The null is the validation data; success is reported as true whatever the SignUpResult
        // says about confirmation.
        userPool.signUpInBackground(userId, password,
            userAttributes, null, object : SignUpHandler {
                override fun onSuccess(user: CognitoUser?, signUpResult: SignUpResult?) {
                    callback.onSuccess(true)
                }

                override fun onFailure(exception: Exception) {
                    callback.onFailure(exception)
                }
            })
    }

    fun getToken(userId: String, password: String, onTokenCallback: OnTokenCallback) {
        // getSession runs on the calling thread, unlike the background variant in userLogin, so
        // the callback fires before this method returns.
        userPool.getUser(userId).getSession(object : AuthenticationHandler {
            override fun authenticationChallenge(continuation: ChallengeContinuation?) {
                Logger.debug("authenticationChallenge")
            }

            override fun getAuthenticationDetails(
                authenticationContinuation: AuthenticationContinuation,
                userId: String?
            ) {
                // A null or empty userId reports failure and returns without calling continueTask.
                if (StringChecks.isNullOrEmpty(userId)) {
                    onTokenCallback.failure(Exception("Cognito userId is null"))
                    return
                }
                val authenticationDetails = AuthenticationDetails(userId, password, null)
                authenticationContinuation.setAuthenticationDetails(authenticationDetails)
                authenticationContinuation.continueTask()
            }

            override fun getMFACode(continuation: MultiFactorAuthenticationContinuation?) {
                Logger.debug("getMFACode")
            }

            override fun onSuccess(userSession: CognitoUserSession?, device: CognitoDevice?) {
                // Only the access token's JWT string is passed on; the id and refresh tokens are
                // not.
                val accessToken = userSession!!.accessToken.jwtToken
                onTokenCallback.success(accessToken)
            }

            override fun onFailure(exception: java.lang.Exception) {
                onTokenCallback.failure(exception)
            }
        })
    }
}
