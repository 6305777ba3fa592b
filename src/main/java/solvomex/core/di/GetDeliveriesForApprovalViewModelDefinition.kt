/*
 * Koin factory for GetDeliveriesForApprovalViewModel; each of its three constructor arguments is
 * resolved from the scope by its declared type.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.inhome.approval.GetDeliveriesForApprovalViewModel
import org.koin.core.parameter.ParametersHolder
internal object GetDeliveriesForApprovalViewModelDefinition : (Scope, ParametersHolder) -> GetDeliveriesForApprovalViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = GetDeliveriesForApprovalViewModel(
        scope.get(),
        scope.get(),
        scope.get(),
    )
}
