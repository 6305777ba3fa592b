package solvomex.data.core.extensions

import kotlinx.coroutines.flow.FlowCollector

import java.net.UnknownHostException

/**
 * This will emit the value returned by [first] fast and
 * then pick up the updated value by calling [second]
 * and emit it if it differs from the first one
 */
suspend fun <T> FlowCollector<T>.emitData(first: () -> T?, onChanged: (T) -> Unit, second: suspend () -> T) {
    val v1 = first()
    if (!k3.b_2.a(v1)) {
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
            t !is UnknownHostException || k3.b_2.a(v1) -> throw t
            else -> bh.a_2.d(t)

        }
    }
}
