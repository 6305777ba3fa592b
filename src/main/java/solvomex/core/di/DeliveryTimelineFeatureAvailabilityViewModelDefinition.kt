package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.inhome.details.DeliveryTimelineFeatureAvailabilityViewModel
import org.koin.core.parameter.ParametersHolder as a_2

/**
 * The constructor takes no dependencies, so nothing is resolved from scope here.
 */
object DeliveryTimelineFeatureAvailabilityViewModelDefinition : Function2<Scope, a_2, DeliveryTimelineFeatureAvailabilityViewModel> {
  override fun invoke(scope: Scope, parameters: a_2): DeliveryTimelineFeatureAvailabilityViewModel {
    return DeliveryTimelineFeatureAvailabilityViewModel()
  }
}
