/*
 * Gets a Cognito ID token synchronously. getIdToken starts the asynchronous request with the
 * stored credentials and waits on a one-count latch. TokenCallback releases that latch after it
 * stores the token in the shared token field or reports a failure, and getIdToken then returns the
 * field.
 */
package solvomex.data.network.interceptors

import java.util.concurrent.CountDownLatch

import kotlinx.coroutines.runBlocking

import solvomex.data.features.auth.Cognito
import solvomex.data.features.auth.SecureUserDetails

class CognitoTokenProvider(
    private val secureUserDetails: SecureUserDetails,
    private val cognito: Cognito
) : TokenProvider {

    /**
     * Only TokenCallback.success writes this field. A failed fetch leaves the earlier value in
     * place, so getIdToken returns the previous token, or the empty string left by clear.
     */
    var token = ""

    override fun clear() {
        token = ""
    }

    override fun getIdToken(): String {
        val latch = CountDownLatch(1)

        runBlocking {

            cognito.getToken(
                secureUserDetails.userId ?: "",
                secureUserDetails.password ?: "",
                TokenCallback(this@CognitoTokenProvider, latch)
            )
        }

        // Blocks until the callback has stored a token or reported a failure
        latch.await()
        return token
    }
}
