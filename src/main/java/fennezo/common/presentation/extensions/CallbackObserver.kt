package fennezo.common.presentation.extensions

import androidx.lifecycle.Observer

/** An [Observer] that passes each new value to [callback]. */
internal class CallbackObserver<T>(
    private val callback: (T?) -> Unit
) : Observer<T?> {

    /**
     * Null values are passed through; callback must accept null.
     */
    override fun onChanged(t: T?) {
        callback(t)
    }
}
