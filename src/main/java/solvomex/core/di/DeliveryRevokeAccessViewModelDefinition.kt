/*
 * Builds a DeliveryRevokeAccessViewModel for Koin; the scope passed in supplies the delivery
 * repository, which it resolves from the constructor parameter's type.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.inhome.details.information.DeliveryRevokeAccessViewModel
import org.koin.core.parameter.ParametersHolder
object DeliveryRevokeAccessViewModelDefinition : Function2<Scope, ParametersHolder, DeliveryRevokeAccessViewModel> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): DeliveryRevokeAccessViewModel {
    return DeliveryRevokeAccessViewModel(
      deliveryRepository = scope.get()
    )
  }
}
