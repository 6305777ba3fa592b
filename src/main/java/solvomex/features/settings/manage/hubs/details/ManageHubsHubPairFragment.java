/*
 * Final subclass of BaseManageHubPairFragment whose only addition is an Integer-to-View cache,
 * emptied when the view is destroyed.
 */
package solvomex.features.settings.manage.hubs.details;

public final class ManageHubsHubPairFragment extends solvomex.features.settings.manage.base.BaseManageHubPairFragment {
    
    @org.jetbrains.annotations.NotNull
    public java.util.Map<java.lang.Integer, android.view.View> viewCache;
    
    public ManageHubsHubPairFragment() {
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
