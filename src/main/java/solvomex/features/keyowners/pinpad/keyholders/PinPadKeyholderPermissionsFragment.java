/*
 * Open, non-final subclass of KeyholderPermissionsFragment adding only an Integer-to-View cache
 * that is emptied when the view is destroyed.
 */
package solvomex.features.keyowners.pinpad.keyholders;

public class PinPadKeyholderPermissionsFragment extends solvomex.features.keyowners.keyholders.KeyholderPermissionsFragment {
    
    @org.jetbrains.annotations.NotNull
    public java.util.Map<java.lang.Integer, android.view.View> viewCache;
    
    public PinPadKeyholderPermissionsFragment() {
        super();
        viewCache = new java.util.LinkedHashMap<>();
    }
    
    @java.lang.Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after the base teardown releases views that the fragment would otherwise keep
        // holding.
        clearViewCache();
    }
    
    @java.lang.Override
    public void clearViewCache() {
        viewCache.clear();
    }
}
