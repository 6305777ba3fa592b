/*
 * Supplies an OkHttp response cache in the cache directory of the ApiManager's context.
 */
package fennezo.gluetooth.sdk.network

import okhttp3.Cache

internal class ApiManagerCacheProvider(
    private val apiManager: ApiManager
) : () -> Cache {

    companion object {
        /**
         * 10 × 1024 × 1024 = 10,485,760 bytes.
         */
        private const val CACHE_SIZE = 10L * 1024 * 1024 // 10 MB
    }

    override fun invoke(): Cache {
        val context = apiManager.context
        return Cache(context.cacheDir, CACHE_SIZE)
    }
}
