/*
 * Builds a DeliveryVideoViewModel for Koin from a delivery repository that the given scope
 * resolves by type.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.inhome.details.video.DeliveryVideoViewModel
import org.koin.core.parameter.ParametersHolder
/**
 * Being internal, this definition is visible only inside its own module.
 */
internal object DeliveryVideoViewModelDefinition : Function2<Scope, ParametersHolder, DeliveryVideoViewModel> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): DeliveryVideoViewModel {
    return DeliveryVideoViewModel(
      deliveryRepository = scope.get()
    )
  }
}
