package timing

/** Measures the milliseconds between start() and stop(), or until now while running. */
class Stopwatch {
    private var startedAt = 0L
    private var stoppedAt: Long? = null

    fun start(): Stopwatch {
        startedAt = System.currentTimeMillis()
        stoppedAt = null
        return this
    }

    fun stop() {
        if (stoppedAt == null) stoppedAt = System.currentTimeMillis()
    }

    fun elapsed(): Long = (stoppedAt ?: System.currentTimeMillis()) - startedAt
}
