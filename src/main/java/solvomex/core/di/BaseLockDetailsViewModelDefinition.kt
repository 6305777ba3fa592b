/*
 * Builds BaseLockDetailsViewModel for Koin, resolving its one dependency by type and ignoring
 * ParametersHolder.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.home.BaseLockDetailsViewModel
import org.koin.core.parameter.ParametersHolder
val BaseLockDetailsViewModelDefinition: Scope.(ParametersHolder) -> BaseLockDetailsViewModel =
    {
        BaseLockDetailsViewModel(get())
    }
