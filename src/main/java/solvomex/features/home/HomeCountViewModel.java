/*
 * Failure-aware view model exposing one mutable LiveData integer; callers both post to and observe
 * it through getCounts.
 */
package solvomex.features.home;

import androidx.lifecycle.MutableLiveData;

import app.failure.FailureViewModel;

public final class HomeCountViewModel extends FailureViewModel {
    private final MutableLiveData<java.lang.Integer> counts = new MutableLiveData<>();
    
    public final MutableLiveData<java.lang.Integer> getCounts() {
        return counts;
    }
}
