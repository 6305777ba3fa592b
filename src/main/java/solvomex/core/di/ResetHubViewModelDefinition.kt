package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.settings.manage.base.ResetHubViewModel
import org.koin.core.parameter.ParametersHolder
/**
 * The dependency type comes from the constructor parameter, and ParametersHolder is never read.
 */
val ResetHubViewModelDefinition: Scope.(ParametersHolder) -> ResetHubViewModel =
    {
        ResetHubViewModel(get())
    }
