package app.watcher

/**
 * Told when a timer bar has run out.
 */
interface TimeWatcher {
    fun onTimerFinished(timerId: Int)
}
