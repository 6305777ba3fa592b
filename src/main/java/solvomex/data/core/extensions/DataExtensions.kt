package solvomex.data.core.extensions

import kotlinx.coroutines.flow.FlowCollector

import java.io.IOException
import java.net.UnknownHostException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import retrofit2.HttpException

/**
 * This will emit the value returned by [first] fast and
 * then pick up the updated value by calling [second]
 * and emit it if it differs from the first one
 */
suspend fun <T> FlowCollector<T>.emitData(first: () -> T?, onChanged: (T) -> Unit, second: suspend () -> T) {
    val v1 = first()
    if (!utils.isNull(v1)) {
        emit(v1 as T)
    }
    try {
        val v2 = second()
        // Equality uses equals, so an unchanged result is neither passed to onChanged nor emitted
        // again.
        if (v2 != v1) {
            onChanged(v2)
            emit(v2)
        }
    } catch (t: Exception) {
        // Network failures are only logged once a first value is available
        when {
            // Any other exception is always rethrown.
            t !is UnknownHostException || utils.isNull(v1) -> throw t
            else -> logging.Logger.d(t)

        }
    }
}

/**
 * The same as [FlowCollector.emitData], for callers that name the collector as the first argument.
 */
@JvmName("emitDataTo")
suspend fun <T> emitData(
    flow: FlowCollector<T>,
    cacheFetcher: () -> T?,
    cacheSaver: (T) -> Unit,
    apiFetcher: suspend () -> T
) = flow.emitData(cacheFetcher, cacheSaver, apiFetcher)

/**
 * True for failures that a later try may not meet: the network could not be reached or timed out,
 * or the server answered 408, 429 or 5xx. Any other answer of the server stays the same on retry.
 */
fun Throwable.isRetryable(): Boolean = when (this) {
    is HttpException -> code() == 408 || code() == 429 || code() >= 500
    else -> this is IOException
}

val Throwable.isRetryableError: Boolean
    get() = isRetryable()

/**
 * The form in which the backend takes dates: ISO 8601 in UTC with milliseconds, as DateSerializer
 * reads them back.
 */
fun Date.toApiDate(): String =
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }
        .format(this)
