package fennezo.gluetooth.sdk.v2

import io.reactivex.disposables.a_2
import logging.Logger

internal class EagerlyCacheKeysInnerErrorConsumer(
    private val eagerlyDownloadKeysDisposable: a_2
) : (Throwable) -> Unit {
    /**
     * Same as EagerlyCacheKeysErrorConsumer: log the error, then call d().
     */
    override fun invoke(it: Throwable) {
        Logger.error(it)
        eagerlyDownloadKeysDisposable.d()
    }
}
