/*
 * Logs any error, then disposes the CompositeDisposable it was given, stopping all work held in
 * it, the same as EagerlyCacheKeysErrorConsumer.
 */
package fennezo.gluetooth.sdk.v2

import io.reactivex.disposables.CompositeDisposable
import logging.Logger

internal class EagerlyCacheKeysInnerErrorConsumer(
    private val eagerlyDownloadKeysDisposable: CompositeDisposable
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Logger.error(it)
        eagerlyDownloadKeysDisposable.dispose()
    }
}
