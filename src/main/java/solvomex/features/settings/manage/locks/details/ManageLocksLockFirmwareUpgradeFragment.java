/*
 * Final subclass of BaseManageLockFirmwareUpgradeFragment that adds only an Integer-to-View cache,
 * emptied in onDestroyView.
 */
package solvomex.features.settings.manage.locks.details;

public final class ManageLocksLockFirmwareUpgradeFragment extends solvomex.features.settings.manage.base.BaseManageLockFirmwareUpgradeFragment {
    
    @org.jetbrains.annotations.NotNull
    public java.util.Map<java.lang.Integer, android.view.View> viewCache;
    
    public ManageLocksLockFirmwareUpgradeFragment() {
        super();
        viewCache = new java.util.LinkedHashMap<>();
    }
    
    @java.lang.Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super.onDestroyView() so cached views do not outlive the view hierarchy.
        clearViewCache();
    }
    
    @java.lang.Override
    public void clearViewCache() {
        viewCache.clear();
    }
}
