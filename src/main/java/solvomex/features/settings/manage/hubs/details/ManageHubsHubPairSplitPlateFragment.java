/*
 * Split-plate step built on BaseSplitPlateFragment that adds a view cache, cleared on view
 * teardown, and defers navigation to the base.
 */
package solvomex.features.settings.manage.hubs.details;

public final class ManageHubsHubPairSplitPlateFragment extends solvomex.features.installation.base.BaseSplitPlateFragment {
    
    @org.jetbrains.annotations.NotNull
    public java.util.Map<java.lang.Integer, android.view.View> viewCache;
    
    public ManageHubsHubPairSplitPlateFragment() {
        super();
        viewCache = new java.util.LinkedHashMap<>();
    }
    
    @java.lang.Override
    public void navigate() {
        // No destination is chosen here; the base class's proceed() decides where to go.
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
