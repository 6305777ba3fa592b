/*
 * Split-plate step whose navigate() opens the toAllSetUpSuccessful destination with a bundle flag,
 * instead of calling the base proceed() as the other split-plate fragments here do; it also keeps
 * a view cache that is cleared on view teardown.
 */
package solvomex.features.installation.hubs.communication;

import android.os.Bundle;

import solvomex.core.framework.extensions.SystemKtKt;

public final class HubCommunicationSplitPlateFragment extends solvomex.features.installation.base.BaseSplitPlateFragment {
    
    @org.jetbrains.annotations.NotNull
    public java.util.Map<java.lang.Integer, android.view.View> viewCache;
    
    public HubCommunicationSplitPlateFragment() {
        super();
        viewCache = new java.util.LinkedHashMap<>();
    }
    
    @java.lang.Override
    public void navigate() {
        Bundle bundle = new Bundle();
        // Stored as int 1 rather than a boolean, so the receiving screen must read it with getInt.
        bundle.putInt("arg_should_show_door_open_alert_dialog", 1);
        SystemKtKt.navigateSafely(androidx.navigation.fragment.NavHostFragment.findNavController(this), fennezo.solvomex.R.id.toAllSetUpSuccessful, bundle, null,
                null);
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
