/*
 * Supplies a new OkHttp logging interceptor that logs request and response lines and headers, but
 * no bodies.
 */
package fennezo.gluetooth.sdk.network

import okhttp3.logging.HttpLoggingInterceptor

internal object ApiManagerHttpLoggingInterceptorProvider : () -> HttpLoggingInterceptor {
    override fun invoke(): HttpLoggingInterceptor = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.HEADERS
    }
}
