package app.failure

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A value reaches an observer only when forced, or once for each time pending is set.
 */
class SingleEventLiveData<T> : MutableLiveData<T>() {

    /**
     * The 2 following flags are used in various combinations to determine which Observers get told
     * of an updated live-data value
     */
    private val pending = AtomicBoolean(false)
    /**
     * Stays as set until the next setValueInternal call, so while true every dispatch is
     * delivered.
     */
    private val force = AtomicBoolean(false)

    /**
     * We override observe so that we can wrap the [Observer] that subscribers
     * pass in and then hand that wrapper to our superclass of [MutableLiveData].
     */
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Each call registers a new wrapper, so the same observer passed twice is added twice.
        super.observe(owner,
            Observer<T> { t ->
                /**
                 * As long as the forced, [force] flag is true then the observer is told
                 *
                 * OR
                 *
                 * If only pending is true then the observer is told and the [pending] flag is reset
                 */
                if (force.get() || pending.compareAndSet(true, false)) {
                    // With several observers, only the first to win compareAndSet gets a pending
                    // value; the others skip it unless forced.
                    observer.onChanged(t)
                }
            })
    }

    /**
     * Sets the value without forcing it, so the observers are only told when the [pending]
     * flag is set.
     */
    override fun postValue(t: T?) {
        // Always uses the default force of false.
        setValueInternal(t)
    }

    /**
     * Setting the [pending] flag instructs the logic in our [Observer] wrapper that
     * the observers should be told of the update, then the value is handed to the superclass.
     */
    override fun setValue(t: T?) {
        // Set before super.setValue so the flag is already true when the observers are called.
        pending.set(true)
        super.setValue(t)
    }

    /**
     * Sets the [force] flag and then the value in the superclass; a forced value is passed on
     * to the observers regardless of the [pending] flag.
     */
    /**
     * Sets the value on the main thread: at once when called there, else posted to it (each value
     * in turn, so none is lost as postValue would lose all but the last).
     */
    fun emit(t: T?) {
        if (Looper.myLooper() == Looper.getMainLooper()) setValue(t) else Handler(Looper.getMainLooper()).post { setValue(t) }
    }

    fun setValueInternal(t: T?, force: Boolean = false) {
        // sequence of flags here is important, get the flag right then perform the super operation
        // which is what will ultimately call the observer and depend on the flag state
        this.force.set(force)
        super.postValue(t)
    }
}
