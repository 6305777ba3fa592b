package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.inhome.approval.DeliveryApprovalViewModel
import org.koin.core.parameter.ParametersHolder as a_2

/**
 * Creation fails with a Koin error if the argument's type isn't registered.
 */
internal object DeliveryApprovalViewModelDefinition : (Scope, a_2) -> DeliveryApprovalViewModel {
    override fun invoke(scope: Scope, parameters: a_2) = DeliveryApprovalViewModel(
        scope.get()
    )
}
