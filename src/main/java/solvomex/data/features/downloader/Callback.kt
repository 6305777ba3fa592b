package solvomex.data.features.downloader

/**
 * Receives the events of a download as they happen.
 */
interface Callback<T> {
    fun onEvent(event: T)
}
