/*
 * Builds a DeliveryTimelineViewModel for Koin, with the delivery repository resolved by type from
 * whichever scope invokes this definition.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.inhome.details.timeline.DeliveryTimelineViewModel
import org.koin.core.parameter.ParametersHolder
object DeliveryTimelineViewModelDefinition : Function2<Scope, ParametersHolder, DeliveryTimelineViewModel> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): DeliveryTimelineViewModel {
    return DeliveryTimelineViewModel(
      deliveryRepository = scope.get()
    )
  }
}
