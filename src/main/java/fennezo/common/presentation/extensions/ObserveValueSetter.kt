package fennezo.common.presentation.extensions

import app.failure.SingleEventLiveData

/**
 * Passes a value and its force flag on to [SingleEventLiveData.setValueInternal].
 */
internal class ObserveValueSetter<in T>(
    private val liveData: SingleEventLiveData<T>
) : (T, Boolean) -> Unit {

    /**
     * Takes a (value, force) pair, so it can stand in as a two-argument function.
     */
    override fun invoke(value: T, force: Boolean) {
        liveData.setValueInternal(value, force)
    }
}
