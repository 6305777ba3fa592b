package fennezo.gluetooth.sdk.v2

import io.reactivex.disposables.a_2

internal class EagerlyCacheKeysDisposeCallback(
    private val eagerlyDownloadKeysDisposable: a_2
) : Function0<Unit> {
    /**
     * Calls d() without logging anything, unlike the error consumers.
     */
    override fun invoke() {
        eagerlyDownloadKeysDisposable.d()
    }
}
