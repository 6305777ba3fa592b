package threading

import io.reactivex.Scheduler as v_2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * mainThread and ioThread each delegate to a separate static accessor.
 */
class DefaultRxThreads : RxThreads {
    override fun mainThread(): v_2 = AndroidSchedulers.mainThread()
    override fun ioThread(): v_2 = Schedulers.io()
}
