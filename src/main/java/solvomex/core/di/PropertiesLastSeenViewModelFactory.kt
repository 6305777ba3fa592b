package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.properties.PropertiesLastSeenViewModel
import org.koin.core.parameter.ParametersHolder as LottieAnimationHelper
import kotlin.Function2 as CoroutineBlock

/**
 * Builds the view model from four scope lookups; the value passed as params has no effect.
 */
internal object PropertiesLastSeenViewModelFactory : CoroutineBlock<Scope, LottieAnimationHelper, PropertiesLastSeenViewModel> {
    override fun invoke(scope: Scope, params: LottieAnimationHelper) = PropertiesLastSeenViewModel(scope.get(), scope.get(), scope.get(), scope.get())
}
