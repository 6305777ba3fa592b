package app.failure

import androidx.lifecycle.ViewModel as d0_2
import app.result.FeatureFailure

open class FailureViewModel : d0_2() {
    var failure: SingleEventLiveData<FeatureFailure> = SingleEventLiveData()

    fun handleFailure(failure: FeatureFailure) {
        // Not forced, so delivery depends on the pending flag.
        this.failure.setValueInternal(failure, false)
    }
}
