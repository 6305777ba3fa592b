package callback

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

object CoroutineBridge {
    /**
     * Runs block with a callback and suspends until the callback is given a result, which is
     * returned, or an exception, which is thrown.
     */
    suspend fun <T> suspendWithCallback(block: (Callback<T>) -> Unit): T = suspendCoroutine { continuation ->
        block(object : Callback<T> {
            override fun onComplete(result: T) = continuation.resume(result)

            override fun onException(exception: Exception) = continuation.resumeWithException(exception)
        })
    }
}
