package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.profile.overview.ProfileOverviewViewModel
import org.koin.core.parameter.ParametersHolder as a_2

/**
 * Four lookups are made in the constructor's parameter order, and the a_2 argument goes unused.
 */
val ProfileOverviewViewModelDefinition: Scope.(a_2) -> ProfileOverviewViewModel =
    {
        ProfileOverviewViewModel(get(), get(), get(), get())
    }
