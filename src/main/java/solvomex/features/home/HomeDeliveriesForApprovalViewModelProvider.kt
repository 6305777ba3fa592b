/*
 * Supplies GetDeliveriesForApprovalViewModel to a lazy delegate. Each invoke resolves it through
 * Koin's getViewModel on the given lifecycle owner, passes the nullable qualifier and parameters
 * through unchanged, and returns it as a plain ViewModel.
 */
package solvomex.features.home

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import solvomex.features.inhome.approval.GetDeliveriesForApprovalViewModel

public class HomeDeliveriesForApprovalViewModelProvider(
    private val viewModelStoreOwner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<ViewModel> {
    override fun invoke(): ViewModel = viewModelStoreOwner.getViewModel(GetDeliveriesForApprovalViewModel::class, qualifier,
                    parameters)
}
