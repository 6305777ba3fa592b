/*
 * When invoked, disposes the given CompositeDisposable, ending its subscriptions; any added later
 * are disposed at once.
 */
package fennezo.gluetooth.sdk.v2

import io.reactivex.disposables.CompositeDisposable

internal class EagerlyCacheKeysDisposeCallback(
    private val eagerlyDownloadKeysDisposable: CompositeDisposable
) : Function0<Unit> {
    override fun invoke() {
        eagerlyDownloadKeysDisposable.dispose()
    }
}
