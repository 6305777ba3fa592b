/*
 * A no-op callback: invoking it does nothing and returns Unit.
 */
package fennezo.gluetooth.sdk.v2

internal object DisconnectOnPurposeCallback : () -> Unit {
    override fun invoke() = Unit
}
