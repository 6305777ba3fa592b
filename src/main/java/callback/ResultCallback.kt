package callback

/**
 * Receives the outcome of an asynchronous call: its result, or the exception it failed with.
 */
interface ResultCallback<T> {
    fun onComplete(result: T)

    fun onException(exception: Exception)
}
