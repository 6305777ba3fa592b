/*
 * Final subclass of BaseManageHubPairFragment whose only addition is an Integer-to-View cache,
 * emptied when the view is destroyed.
 */
package solvomex.features.settings.manage.locks.details;

public final class ManageLocksHubPairFragment extends solvomex.features.settings.manage.base.BaseManageHubPairFragment {
    
    @org.jetbrains.annotations.NotNull
    public java.util.Map<java.lang.Integer, android.view.View> viewCache;
    
    public ManageLocksHubPairFragment() {
        super();
        viewCache = new java.util.LinkedHashMap<>();
    }
    
    @java.lang.Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base teardown so no destroyed view stays referenced.
        clearViewCache();
    }
    
    @java.lang.Override
    public void clearViewCache() {
        viewCache.clear();
    }
}
