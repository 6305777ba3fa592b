/*
 * Prints the error's stack trace to standard error; nothing else happens.
 */
package fennezo.gluetooth.sdk.v2

internal object HandleOperationStatesErrorConsumer : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        it.printStackTrace()
    }
}
