package solvomex.features.home;

import androidx.lifecycle.u_2;

import app.failure.FailureViewModel;

public final class HomeCountViewModel extends FailureViewModel {
    /**
     * Boxed Integer, so null is representable here, unlike a primitive count.
     */
    private final u_2<java.lang.Integer> counts = new u_2<>();
    
    public final u_2<java.lang.Integer> getCounts() {
        return counts;
    }
}
