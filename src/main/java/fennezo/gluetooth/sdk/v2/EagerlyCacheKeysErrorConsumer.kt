package fennezo.gluetooth.sdk.v2

import io.reactivex.disposables.a_2
import logging.Logger

internal class EagerlyCacheKeysErrorConsumer(
    private val eagerlyDownloadKeysDisposable: a_2
) :
    (Throwable) -> Unit {
    /**
     * Every failure is logged, and then d() is called on the held disposable.
     */
    override fun invoke(it: Throwable) {
        Logger.error(it)
        eagerlyDownloadKeysDisposable.d()
    }
}
