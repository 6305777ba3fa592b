package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.profile.overview.ProfileOverviewViewModel
import org.koin.core.parameter.ParametersHolder
/**
 * Four lookups are made in the constructor's parameter order, and the ParametersHolder argument goes unused.
 */
val ProfileOverviewViewModelDefinition: Scope.(ParametersHolder) -> ProfileOverviewViewModel =
    {
        ProfileOverviewViewModel(get(), get(), get(), get())
    }
