package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.keyowners.keyholders.KeyholderPermissionsViewModel
import org.koin.core.parameter.ParametersHolder
/**
 * Builds from one scoped dependency and ignores any passed ParametersHolder value.
 */
internal val KeyholderPermissionsViewModelDefinition: Scope.(ParametersHolder) -> KeyholderPermissionsViewModel =
    {
        KeyholderPermissionsViewModel(get())
    }
