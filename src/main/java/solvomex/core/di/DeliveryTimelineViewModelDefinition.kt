package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.inhome.details.timeline.DeliveryTimelineViewModel
import org.koin.core.parameter.ParametersHolder as a_2

/**
 * The repository comes from scope, and a new view model is returned on every invocation.
 */
object DeliveryTimelineViewModelDefinition : Function2<Scope, a_2, DeliveryTimelineViewModel> {
  override fun invoke(scope: Scope, parameters: a_2): DeliveryTimelineViewModel {
    return DeliveryTimelineViewModel(
      deliveryRepository = scope.get()
    )
  }
}
