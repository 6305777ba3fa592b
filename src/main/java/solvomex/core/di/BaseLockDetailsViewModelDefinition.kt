package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.home.BaseLockDetailsViewModel
import org.koin.core.parameter.ParametersHolder as a_2

/**
 * Fails when created if no binding matches the constructor's parameter type.
 */
val BaseLockDetailsViewModelDefinition: Scope.(a_2) -> BaseLockDetailsViewModel =
    {
        BaseLockDetailsViewModel(get())
    }
