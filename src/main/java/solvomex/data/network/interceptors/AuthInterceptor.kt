/*
 * Adds a bearer token to each outgoing OkHttp request that has no non-empty Authorization header,
 * asking the TokenProvider for a token every time. Requests that already carry that header pass
 * through unchanged.
 */
package solvomex.data.network.interceptors

import utils.NullChecks

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class AuthInterceptor(private val tokenProvider: TokenProvider) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        if (!NullChecks.isNullOrEmpty(request.header("Authorization"))) {
            return chain.proceed(request)
        }

        // This runs for every request that lacks the header, so each one waits on a token fetch.
        // With CognitoTokenProvider, that fetch blocks.
        var newToken = tokenProvider.getIdToken()

        val authenticatedRequest: Request = request.newBuilder()
            .addHeader("Accept", "application/json")
            .addHeader("Authorization", "Bearer $newToken")
            .build()

        return chain.proceed(authenticatedRequest)
    }
}
