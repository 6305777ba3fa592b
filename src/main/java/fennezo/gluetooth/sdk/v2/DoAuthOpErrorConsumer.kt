package fennezo.gluetooth.sdk.v2

/**
 * Stateless singleton; the throwable is dropped without logging or rethrowing.
 */
internal object DoAuthOpErrorConsumer : (Throwable) -> Unit {
    override fun invoke(it: Throwable) = Unit // errors are ignored
}
