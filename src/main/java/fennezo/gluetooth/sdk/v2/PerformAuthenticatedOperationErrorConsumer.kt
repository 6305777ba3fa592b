/*
 * Swallows any error: invoking it has no effect and returns Unit.
 */
package fennezo.gluetooth.sdk.v2

internal object PerformAuthenticatedOperationErrorConsumer : (Throwable) -> Unit {
    override fun invoke(it: Throwable) = Unit // errors are ignored
}
