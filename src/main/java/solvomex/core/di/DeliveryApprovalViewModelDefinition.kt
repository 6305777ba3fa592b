/*
 * Koin factory that builds DeliveryApprovalViewModel, resolving its single constructor dependency
 * from the scope passed in.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.inhome.approval.DeliveryApprovalViewModel
import org.koin.core.parameter.ParametersHolder
internal object DeliveryApprovalViewModelDefinition : (Scope, ParametersHolder) -> DeliveryApprovalViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = DeliveryApprovalViewModel(
        scope.get()
    )
}
