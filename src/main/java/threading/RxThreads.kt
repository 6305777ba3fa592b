package threading

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/**
 * The schedulers the app's Rx chains run on: work on the io pool, results on the main thread.
 * The other names are the forms the callers use for the same two schedulers.
 */
interface RxThreads {
    fun mainThread(): Scheduler
    fun ioThread(): Scheduler

    fun postExecutionThread() = mainThread()
    val postExecutionThread get() = mainThread()
    fun mainScheduler() = mainThread()
    fun main() = mainThread()

    fun executionThread() = ioThread()
    fun subscribeThread() = ioThread()
    fun subscribeScheduler() = ioThread()
    fun backgroundThread() = ioThread()
    fun ioScheduler() = ioThread()
    val ioScheduler get() = ioThread()
    fun io() = ioThread()

    fun compute(): Scheduler = Schedulers.computation()
}
