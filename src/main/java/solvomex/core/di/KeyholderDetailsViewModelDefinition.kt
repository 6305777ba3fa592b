/*
 * Creates KeyholderDetailsViewModel with two dependencies resolved from the scope by type, taking
 * nothing from ParametersHolder.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.keyowners.keyholders.KeyholderDetailsViewModel
import org.koin.core.parameter.ParametersHolder
val KeyholderDetailsViewModelDefinition: Scope.(ParametersHolder) -> KeyholderDetailsViewModel =
    {
        KeyholderDetailsViewModel(get(), get())
    }
