/*
 * Split-plate step that adds only a view cache, emptied in onDestroyView, to
 * BaseSplitPlateFragment.
 */
package solvomex.features.installation.locks.glue.calibration;

public final class CalibrationSplitPlateFragment extends solvomex.features.installation.base.BaseSplitPlateFragment {
    
    @org.jetbrains.annotations.NotNull
    public java.util.Map<java.lang.Integer, android.view.View> viewCache;
    
    public CalibrationSplitPlateFragment() {
        super();
        viewCache = new java.util.LinkedHashMap<>();
    }
    
    @java.lang.Override
    public void navigate() {
        // Hands navigation back to the base class's proceed() rather than naming a destination
        // here.
        proceed();
    }
    
    @java.lang.Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
    
    @java.lang.Override
    public void clearViewCache() {
        viewCache.clear();
    }
}
