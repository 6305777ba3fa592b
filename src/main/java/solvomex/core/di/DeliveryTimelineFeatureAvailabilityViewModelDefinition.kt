/*
 * Builds a DeliveryTimelineFeatureAvailabilityViewModel for Koin.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.inhome.details.DeliveryTimelineFeatureAvailabilityViewModel
import org.koin.core.parameter.ParametersHolder
object DeliveryTimelineFeatureAvailabilityViewModelDefinition : Function2<Scope, ParametersHolder, DeliveryTimelineFeatureAvailabilityViewModel> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): DeliveryTimelineFeatureAvailabilityViewModel {
    // The constructor takes no arguments, so this never asks the scope for anything and each call
    // returns a new instance.
    return DeliveryTimelineFeatureAvailabilityViewModel()
  }
}
