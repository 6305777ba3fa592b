/*
 * Supplies RxJava schedulers: the Android main thread for UI work and the io pool for blocking
 * work.
 */
package threading

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DefaultRxThreads : RxThreads {
    override fun mainThread(): Scheduler = AndroidSchedulers.mainThread()
    override fun ioThread(): Scheduler = Schedulers.io()
}
