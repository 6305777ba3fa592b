/*
 * Builds a DeliveryDetailsViewModel for Koin, with its delivery repository looked up by type in
 * the scope that invokes this definition.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.inhome.details.information.DeliveryDetailsViewModel
import org.koin.core.parameter.ParametersHolder
object DeliveryDetailsViewModelDefinition : Function2<Scope, ParametersHolder, DeliveryDetailsViewModel> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): DeliveryDetailsViewModel {
    return DeliveryDetailsViewModel(
      deliveryRepository = scope.get()
    )
  }
}
