/*
 * Builds RemoveKeyholderViewModel with its single dependency taken from the Koin scope, and
 * ParametersHolder is left unused.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.keyowners.keyholders.RemoveKeyholderViewModel
import org.koin.core.parameter.ParametersHolder
val RemoveKeyholderViewModelDefinition: Scope.(ParametersHolder) -> RemoveKeyholderViewModel =
    {
        RemoveKeyholderViewModel(get())
    }
