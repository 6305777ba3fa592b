package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.settings.manage.base.ResetHubViewModel
import org.koin.core.parameter.ParametersHolder as a_2

/**
 * The dependency type comes from the constructor parameter, and a_2 is never read.
 */
val ResetHubViewModelDefinition: Scope.(a_2) -> ResetHubViewModel =
    {
        ResetHubViewModel(get())
    }
