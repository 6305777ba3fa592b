package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.home.BaseLockDetailsViewModel
import ud.a_2

/**
 * Fails when created if no binding matches the constructor's parameter type.
 */
val BaseLockDetailsViewModelDefinition: Scope.(a_2) -> BaseLockDetailsViewModel =
    {
        BaseLockDetailsViewModel(get())
    }
