/*
 * Final subclass of KeyholderDetailsFragment that adds nothing but an Integer-to-View cache,
 * emptied once its view is destroyed.
 */
package solvomex.features.keyowners.pinpad.keyholders;

public final class PinPadKeyholderDetailsFragment extends solvomex.features.keyowners.keyholders.KeyholderDetailsFragment {
    
    @org.jetbrains.annotations.NotNull
    public java.util.Map<java.lang.Integer, android.view.View> viewCache;
    
    public PinPadKeyholderDetailsFragment() {
        super();
        viewCache = new java.util.LinkedHashMap<>();
    }
    
    @java.lang.Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so cached views are dropped here rather than at
        // fragment destruction.
        clearViewCache();
    }
    
    @java.lang.Override
    public void clearViewCache() {
        viewCache.clear();
    }
}
