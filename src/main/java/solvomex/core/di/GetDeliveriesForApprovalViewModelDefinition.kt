package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.inhome.approval.GetDeliveriesForApprovalViewModel
import org.koin.core.parameter.ParametersHolder as a_2

/**
 * All three arguments are found by type, so reordering constructor parameters needs no change
 * here.
 */
internal object GetDeliveriesForApprovalViewModelDefinition : (Scope, a_2) -> GetDeliveriesForApprovalViewModel {
    override fun invoke(scope: Scope, parameters: a_2) = GetDeliveriesForApprovalViewModel(
        scope.get(),
        scope.get(),
        scope.get(),
    )
}
