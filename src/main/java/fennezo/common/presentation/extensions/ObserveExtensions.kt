package fennezo.common.presentation.extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/**
 * Observing/subscribing to [LiveData] with type-safe lambdas.
 */
fun <T, L : LiveData<T>> LifecycleOwner.observe(liveData: L, body: (T?) -> Unit) {
    // Tied to this owner's lifecycle, so observation ends when it is destroyed.
    liveData.observe(this, CallbackObserver(body))
}
