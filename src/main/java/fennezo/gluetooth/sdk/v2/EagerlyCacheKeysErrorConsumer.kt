/*
 * On any error, logs the throwable and then disposes the given CompositeDisposable, so every
 * subscription held in it stops.
 */
package fennezo.gluetooth.sdk.v2

import io.reactivex.disposables.CompositeDisposable
import logging.Logger

internal class EagerlyCacheKeysErrorConsumer(
    private val eagerlyDownloadKeysDisposable: CompositeDisposable
) :
    (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Logger.error(it)
        eagerlyDownloadKeysDisposable.dispose()
    }
}
