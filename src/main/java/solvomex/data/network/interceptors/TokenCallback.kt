/*
 * Passes the asynchronous Cognito result back to CognitoTokenProvider. Success stores the token on
 * the provider and failure logs the exception. Both count down the latch so the blocked getIdToken
 * can return.
 */
package solvomex.data.network.interceptors

import logging.Logger

import java.util.concurrent.CountDownLatch

import solvomex.data.features.auth.OnTokenCallback

class TokenCallback(
    private val provider: CognitoTokenProvider,
    private val latch: CountDownLatch
) : OnTokenCallback {

    override fun failure(exception: Exception) {
        Logger.logException(exception)
        latch.countDown()
    }

    override fun success(retrievedToken: String) {
        // The token is stored before countDown, so the thread waiting in await sees the new value.
        provider.token = retrievedToken
        latch.countDown()
    }
}
