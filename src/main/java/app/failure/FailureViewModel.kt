/*
 * Base view model that posts feature failures, unforced, to a single-event live data that
 * observers watch.
 */
package app.failure

import androidx.lifecycle.ViewModel
import app.result.FeatureFailure

open class FailureViewModel : ViewModel() {
    var failure: SingleEventLiveData<FeatureFailure> = SingleEventLiveData()

    fun handleFailure(failure: FeatureFailure) {
        this.failure.setValueInternal(failure, false)
    }
}
